/*
 * Loads the single-model entries for one army list and army category from database views and turns
 * each into a complete model. Each public getter builds a query against its own view and passes
 * it, with a matching row mapper, to retrieveSingleModels. That method maps the rows to
 * SingleModelRdo holders and then fills in base profile, slot profile and items, in that order.
 * Profiles and slot profiles come from injected DAOs, while item ids are queried here directly.
 * All four collaborators arrive through setters and must be set before any getter runs.
 */
package bao.builder.dao.jdbc;

import bao.builder.dao.SingleModelDao;
import bao.builder.dao.jdbc.rowmapper.ChariotRowMapper;
import bao.builder.dao.jdbc.rowmapper.FighterRowMapper;
import bao.builder.dao.jdbc.rowmapper.MonsterRowMapper;
import bao.builder.dao.jdbc.rowmapper.TrooperRowMapper;
import bao.builder.dao.jdbc.rowmapper.WarMachineRowMapper;
import bao.builder.dao.jdbc.rowmapper.WizardRowMapper;
import bao.builder.dao.rdo.SingleModelRdo;
import bao.builder.dao.util.ItemHelper;
import bao.game.boc.model.armylist.ArmyCategory;
import bao.game.boc.model.armylist.ArmyList;
import bao.game.boc.model.armylist.Item;
import bao.game.boc.model.armylist.Profile;
import bao.game.boc.model.armylist.SingleModel;
import bao.game.boc.model.armylist.Slot;
import bao.game.boc.model.armylist.SlotProfile;

import java.util.Collection;
import java.util.logging.Logger;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.RowMapperResultReader;

public class SingleModelDaoImpl implements SingleModelDao {

	private static final Logger LOG = Logger.getLogger(SingleModelDaoImpl.class.getName());	

	private JdbcTemplate jdbcTemplate;
	
	private ProfileDaoImpl profileDao;
	
	private SlotProfileDaoImpl slotProfileDao;
	
	private ItemDaoImpl itemDao;

	
	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}
	
	public void setSlotProfileDao(SlotProfileDaoImpl slotProfileDao) {
		this.slotProfileDao = slotProfileDao;
	}
	
	public void setItemDao(ItemDaoImpl itemDao) {
		this.itemDao = itemDao;
	}
	
	public void setProfileDao(ProfileDaoImpl profileDao) {
		this.profileDao = profileDao;
	}
	
	/**
	 * Looks up each row's profile id in the profile DAO and attaches the result as the model's
	 * base profile; the rdo carries only the id, so the model has no profile until this runs.
	 */
	@SuppressWarnings("unchecked")
	private void applyProfiles(Collection<SingleModelRdo> singleModelRdos) {
		for (SingleModelRdo singleModelRdo : singleModelRdos) {
			Profile profile = profileDao.getProfileById( singleModelRdo.getProfileId() );
			singleModelRdo.getSingleModel().setBaseProfile(profile);
		}	
	}
	
	/**
	 * The model receives the result of copy(), not the instance held in the slot profile DAO's
	 * cache, which is shared by every model with the same SlotProfileId.
	 */
	private void applySlots(Collection<SingleModelRdo> singleModelRdos) {
		for (SingleModelRdo singleModelRdo : singleModelRdos) {			
			SlotProfile slotProfile = slotProfileDao.getSlotProfileById( singleModelRdo.getSlotProfileId() );
			singleModelRdo.getSingleModel().setSlotProfile( slotProfile.copy() );
		}	
	}
	
	/**
	 * For each model, fetches the linked item ids from SingleModelItem, filtered by the model's
	 * army-list id, and applies each item through ItemHelper. It then fills the remaining slots
	 * with the empty item. One query runs per model, so N models cost N extra round trips.
	 */
	private void applyItems(Collection<SingleModelRdo> singleModelRdos) {
		for (SingleModelRdo singleModelRdo : singleModelRdos) {
			String sql = new StringBuilder()
				.append("SELECT ItemId FROM SingleModelItem")
				.append(" WHERE singleModelId = ")
				.append(singleModelRdo.getSingleModel().getArmyListId())
				.toString();
			Collection<Integer> itemIds = jdbcTemplate.queryForList(sql, Integer.class);
			
			for (Integer itemId : itemIds) {
				Item item = itemDao.getItemById(itemId);
				ItemHelper.applyItem(item, singleModelRdo.getSingleModel());
			}
			
			// Runs after all real items are applied, so only slots that no item filled get the
			// placeholder.
			applyEmptyItem(singleModelRdo.getSingleModel());
		}
	}
	
	/**
	 * Replaces every null slot item with the shared Item.EMPTY_ITEM, so after this no slot of the
	 * model holds null; it reads the slot profile, so it can only run after applySlots.
	 */
	private void applyEmptyItem(SingleModel singleModel) {
		for (Slot slot : singleModel.getSlotProfile().getSlots()) {
			if (slot.getItem() == null) {
				slot.setItem(Item.EMPTY_ITEM);
			}
		}
	}
	
	/**
	 * Runs the query, maps each row with the given mapper, then fills in the results in place.
	 * Slots must be applied before items, because applyItems and applyEmptyItem walk the model's
	 * slot profile and would fail on a model that has none.
	 */
	@SuppressWarnings("unchecked")
	private Collection<SingleModelRdo> retrieveSingleModels(String sql, RowMapper rowMapper) {
		Collection<SingleModelRdo> singleModelRdos = jdbcTemplate.query(sql, new RowMapperResultReader(rowMapper));
		applyProfiles(singleModelRdos);
		applySlots(singleModelRdos);
		applyItems(singleModelRdos);
		return singleModelRdos;
	}	
	
	@Override
	public Collection<SingleModelRdo> getFighters(ArmyCategory armyCategory, ArmyList armyList) {
		LOG.fine("getFighters");
		// The enum ordinals serve as ArmyId and ArmyCategoryId, so the declaration order of the
		// ArmyList and ArmyCategory constants must stay in step with the ids stored in the
		// database. Reordering them would select another army. Fighter queries add the character
		// columns General, Unique, NumberOfMagicItems and Lev.
		String sql = new StringBuilder()
			.append("SELECT Id, CompositeModelId, Name, Description, SlotProfileId, ProfileId, MiniatureId,")
			.append(" General, Unique, StandardBearer, Musician, NumberOfMagicItems, Lev")
			.append(" FROM ViewFighter")
			.append(" WHERE ArmyId = ").append(armyList.ordinal())
			.append("   AND ArmyCategoryId = ").append(armyCategory.ordinal())
			.toString();
		return retrieveSingleModels(sql, new FighterRowMapper());
	}
	
	@Override
	public Collection<SingleModelRdo> getWizards(ArmyCategory armyCategory, ArmyList armyList) {
		LOG.fine("getWizards");
		// Same column list as the fighter query, read from ViewWizard instead.
		String sql = new StringBuilder()
			.append("SELECT Id, CompositeModelId, Name, Description, SlotProfileId, ProfileId, MiniatureId,")
			.append(" General, Unique, StandardBearer, Musician, NumberOfMagicItems, Lev")
			.append(" FROM ViewWizard")
			.append(" WHERE ArmyId = ").append(armyList.ordinal())
			.append("   AND ArmyCategoryId = ").append(armyCategory.ordinal())
			.toString();
		return retrieveSingleModels(sql, new WizardRowMapper());
	}
	
	@Override
	public Collection<SingleModelRdo> getTroopers(ArmyCategory armyCategory, ArmyList armyList) {
		LOG.fine("getTroopers");
		// Troopers carry StandardBearer and Musician but none of the character columns, so reading
		// General, Unique, NumberOfMagicItems or Lev from these rows would throw SQLException.
		String sql = new StringBuilder()
			.append("SELECT Id, CompositeModelId, Name, Description, SlotProfileId, ProfileId, MiniatureId,")
			.append(" StandardBearer, Musician")
			.append(" FROM ViewTrooper")
			.append(" WHERE ArmyId = ").append(armyList.ordinal())
			.append("   AND ArmyCategoryId = ").append(armyCategory.ordinal())
			.toString();
		return retrieveSingleModels(sql, new TrooperRowMapper());
	}

	@Override
	public Collection<SingleModelRdo> getWarMachines(ArmyCategory armyCategory, ArmyList armyList) {
		LOG.fine("getWarMachines");
		// War machines select only the columns common to every single-model view.
		String sql = new StringBuilder()
			.append("SELECT Id, CompositeModelId, Name, Description, SlotProfileId, ProfileId, MiniatureId")
			.append(" FROM ViewWarMachine")
			.append(" WHERE ArmyId = ").append(armyList.ordinal())
			.append("   AND ArmyCategoryId = ").append(armyCategory.ordinal())
			.toString();
		return retrieveSingleModels(sql, new WarMachineRowMapper());
	}
	
	@Override
	public Collection<SingleModelRdo> getChariots(ArmyCategory armyCategory, ArmyList armyList) {
		LOG.fine("getChariots");
		String sql = new StringBuilder()
			.append("SELECT Id, CompositeModelId, Name, Description, SlotProfileId, ProfileId, MiniatureId")
			.append(" FROM ViewChariot")
			.append(" WHERE ArmyId = ").append(armyList.ordinal())
			.append("   AND ArmyCategoryId = ").append(armyCategory.ordinal())
			.toString();
		return retrieveSingleModels(sql, new ChariotRowMapper());
	}
	
	@Override
	public Collection<SingleModelRdo> getMonsters(ArmyCategory armyCategory, ArmyList armyList) {
		LOG.fine("getMonsters");
		// Monsters add the Mountable column to the common ones.
		String sql = new StringBuilder()
			.append("SELECT Id, CompositeModelId, Name, Description, SlotProfileId, ProfileId, MiniatureId ,Mountable")
			.append(" FROM ViewMonster")
			.append(" WHERE ArmyId = ").append(armyList.ordinal())
			.append("   AND ArmyCategoryId = ").append(armyCategory.ordinal())
			.toString();
		return retrieveSingleModels(sql, new MonsterRowMapper());
	}	
	
}
