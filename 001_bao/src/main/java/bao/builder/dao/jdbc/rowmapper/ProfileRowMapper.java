/*
 * Maps a row to a ProfileImpl carrying the nine integer characteristics, the points cost and a
 * base built from BaseWidth and BaseHeight, and returns it typed as Profile.
 */
package bao.builder.dao.jdbc.rowmapper;

import bao.game.boc.model.armylist.Base;
import bao.game.boc.model.armylist.Profile;
import bao.game.boc.model.armylist.ProfileImpl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Logger;

import org.springframework.jdbc.core.RowMapper;

/**
 * Maps result set rows to Profile objects for retrieval from the database
 */
public class ProfileRowMapper implements RowMapper {
	
	private static final Logger LOG = Logger.getLogger(ProfileRowMapper.class.getName());	
		
	@Override
	public Object mapRow(ResultSet resultSet, int row) throws SQLException {
		LOG.fine("mapRow");

		Profile profile = new ProfileImpl();
		// Each getInt turns a NULL column into 0, so a missing characteristic reads as zero.
		profile.setId( resultSet.getInt("Id") );
		profile.setMovement( resultSet.getInt("Movement") );
		profile.setWeaponSkill( resultSet.getInt("WeaponSkill") );
		profile.setBallisticSkill( resultSet.getInt("BallisticSkill") );
		profile.setStrength( resultSet.getInt("Strength") );
		profile.setToughness( resultSet.getInt("Toughness") );
		profile.setWounds( resultSet.getInt("Wounds") );
		profile.setInitiative( resultSet.getInt("Initiative") );
		profile.setAttacks( resultSet.getInt("Attacks") );
		profile.setMorale( resultSet.getInt("Morale") );
		// Points are read as a float, so fractional costs such as 2.5 are kept.
		profile.setPoints( resultSet.getFloat("Points") );
		profile.setBase( new Base(resultSet.getInt("BaseWidth"), resultSet.getInt("BaseHeight")) );

		return profile;
	}
	
}
