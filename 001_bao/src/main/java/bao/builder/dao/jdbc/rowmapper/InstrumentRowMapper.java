package bao.builder.dao.jdbc.rowmapper;

import bao.game.boc.model.armylist.item.Instrument;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Maps result set rows to Instrument items for retrieval from the database
 */
public class InstrumentRowMapper extends ItemRowMapper {

	@Override
	public Object mapRow(ResultSet resultSet, int row) throws SQLException {
		Instrument instrument = new Instrument();
				
		return super.map(instrument, resultSet, row);
	}

}
