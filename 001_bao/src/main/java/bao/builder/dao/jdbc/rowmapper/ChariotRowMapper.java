package bao.builder.dao.jdbc.rowmapper;

import bao.game.boc.model.armylist.clazz.Chariot;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Logger;

/**
 * Maps result set rows to Chariot objects for retrieval from the database
 */
public class ChariotRowMapper extends WarMachineRowMapper {

	private static final Logger LOG = Logger.getLogger(ChariotRowMapper.class.getName());	

	@Override
	public Object mapRow(ResultSet resultSet, int row) throws SQLException {
		LOG.fine("mapRow");

		return super.map( new Chariot(), resultSet, row);
	}

}
