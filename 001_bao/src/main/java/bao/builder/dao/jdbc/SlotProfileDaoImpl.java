/*
 * Loads every slot profile with its slots once and keeps them in memory, serving later lookups
 * from that cache. getSlotProfiles fills the cache on its first call by querying the profile table
 * and then, for each profile, its slot rows. getSlotProfileById reuses that same list. The cache
 * is never refreshed, so database changes made after the first load are not seen.
 */
package bao.builder.dao.jdbc;

import bao.builder.dao.SlotProfileDao;
import bao.builder.dao.jdbc.rowmapper.SlotProfileRowMapper;
import bao.builder.dao.jdbc.rowmapper.SlotRowMapper;
import bao.builder.dao.rdo.SlotRdo;
import bao.game.boc.model.armylist.SlotProfile;
import bao.game.boc.model.armylist.SlotType;

import java.util.Collection;
import java.util.logging.Logger;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.RowMapperResultReader;

public class SlotProfileDaoImpl implements SlotProfileDao {

	private static final Logger LOG = Logger.getLogger(SlotProfileDaoImpl.class.getName());	
	
	private JdbcTemplate jdbcTemplate;
	
	/**
	 * Created once and reused for every query this DAO runs.
	 */
	@SuppressWarnings("unchecked")
	private RowMapper slotRowMapper = new SlotRowMapper();
	@SuppressWarnings("unchecked")
	private RowMapper slotProfileRowMapper = new SlotProfileRowMapper();

	/**
	 * Null until the first load; after that the same collection is returned to every caller.
	 */
	private Collection<SlotProfile> slotProfiles;
	
	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}
		
	@SuppressWarnings("unchecked")
	@Override
	public Collection<SlotProfile> getSlotProfiles() {
		
		if (slotProfiles == null) {
		
			String sql = "SELECT Id, Name FROM SlotProfile";

			// One query loads the profiles and one more runs per profile, so three profiles cost
			// four queries in all, and only on the first call.
			slotProfiles = jdbcTemplate.query(sql, new RowMapperResultReader(slotProfileRowMapper));
	
			// Add the slots to the profile
			for (SlotProfile slotProfile : slotProfiles) {
				sql = new StringBuilder().append("SELECT SlotTypeId, SlotTypeName, Editable, Magic FROM ViewSlotProfile WHERE SlotProfileId = ").append(slotProfile.getId()).toString();
				Collection<SlotRdo> slotRdos = jdbcTemplate.query(sql, new RowMapperResultReader(slotRowMapper));
					
				for (SlotRdo slotRdo : slotRdos) {
					// The view returns the slot type as an id, which is narrowed to a byte and
					// resolved to its SlotType constant before the slot joins its profile.
					SlotType slotType = SlotType.getById(slotRdo.getSlotTypeId().byteValue());
					slotRdo.getSlot().setSlotType(slotType);
					slotProfile.addSlot(slotRdo.getSlot());				
				}	
				
			}
			
		}
		
		return slotProfiles;
	}

	/**
	 * Searches the cached profiles linearly and returns null when no profile has the given id.
	 */
	@Override
	public SlotProfile getSlotProfileById(Byte id) {
		LOG.fine("getSlotProfileById");		
		if (slotProfiles == null) {
			slotProfiles = getSlotProfiles();
		}
		for (SlotProfile slotProfile : slotProfiles) {
			if (slotProfile.getId().equals(id)) {
				return slotProfile;
			}
		}
		return null;
	}
	
}
