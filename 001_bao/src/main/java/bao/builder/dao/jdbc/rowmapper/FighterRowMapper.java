package bao.builder.dao.jdbc.rowmapper;

import bao.game.boc.model.armylist.clazz.Fighter;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Logger;

/**
 * Maps result set rows to Fighter objects for retrieval from the database
 */
public class FighterRowMapper extends CharacterRowMapper {

	private static final Logger LOG = Logger.getLogger(FighterRowMapper.class.getName());	

	public FighterRowMapper() {
	}

	@Override
	public Object mapRow(ResultSet resultSet, int row) throws SQLException {
		LOG.fine("mapRow");
		
		return super.map(new Fighter(), resultSet, row);
	}
	
}
