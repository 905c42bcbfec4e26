package bao.builder.dao.jdbc.rowmapper;

import bao.game.boc.model.armylist.item.Misc;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Maps result set rows to Misc items for retrieval from the database
 */
public class MiscRowMapper extends ItemRowMapper {

	@Override
	public Object mapRow(ResultSet resultSet, int row) throws SQLException {
		Misc misc = new Misc();
		
		return super.map(misc, resultSet, row);
	}

}
