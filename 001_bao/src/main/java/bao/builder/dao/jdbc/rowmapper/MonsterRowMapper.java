/*
 * Builds a Monster from one result set row by reading the Mountable column itself, then passing
 * the object to the SingleModelRowMapper parent's map call, whose result is returned.
 */
package bao.builder.dao.jdbc.rowmapper;

import bao.game.boc.model.armylist.clazz.Monster;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Logger;

/**
 * Maps result set rows to Monster objects for retrieval from the database
 */
public class MonsterRowMapper extends SingleModelRowMapper {

	private static final Logger LOG = Logger.getLogger(MonsterRowMapper.class.getName());	

	@Override
	public Object mapRow(ResultSet resultSet, int row) throws SQLException {
		LOG.fine("mapRow");

		Monster monster = new Monster();
		// Under JDBC rules, a NULL Mountable column reads as false.
		monster.setMountable( resultSet.getBoolean("Mountable") );
		
		return super.map(monster, resultSet, row);

	}

}
