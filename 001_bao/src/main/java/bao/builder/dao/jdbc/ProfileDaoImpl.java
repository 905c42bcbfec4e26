/*
 * Reads profiles from the Profile table over JDBC. getProfiles runs the query on every call.
 * getProfileById builds an id-keyed map from the result of its first call and answers from that
 * map afterwards.
 */
package bao.builder.dao.jdbc;

import bao.builder.dao.ProfileDao;
import bao.builder.dao.jdbc.rowmapper.ProfileRowMapper;
import bao.game.boc.model.armylist.Profile;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapperResultReader;

public class ProfileDaoImpl implements ProfileDao {

	private JdbcTemplate jdbcTemplate;

	private Map<Integer, Profile> profiles;

	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see bao.builder.dao.ProfileDao#getProfiles()
	 */
	public Collection<Profile> getProfiles() {

		String sql = "SELECT Id, Movement, WeaponSkill, BallisticSkill, Strength, Toughness, Wounds, Initiative, Attacks, Morale, BaseWidth, BaseHeight, Points FROM Profile";
		return (Collection<Profile>) jdbcTemplate.query(sql, new RowMapperResultReader(new ProfileRowMapper()));
	}

	/**
	 * 
	 * @see bao.builder.dao.ProfileDao#getProfileById(java.lang.Integer)
	 */
	public Profile getProfileById(Integer profileId) {

		// Because the map is built once, rows added to the table later show up through getProfiles
		// but not through getProfileById; a duplicate Id keeps the last row.
		if(profiles == null) {
			profiles = new HashMap<Integer, Profile>();
			for(Profile profile : getProfiles()) {
				profiles.put(profile.getId(), profile);
			}
		}
		return profiles.get(profileId);
	}

}
