package bao.builder.dao.jdbc.rowmapper;

import bao.game.boc.model.armylist.item.Armor;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Maps result set rows to Armor items for retrieval from the database
 */
public class ArmorRowMapper extends ItemRowMapper {

	@Override
	public Object mapRow(ResultSet resultSet, int row) throws SQLException {
		
		Armor armor = new Armor();
		armor.setSavingThrow( resultSet.getInt("SavingThrow") );
				
		return super.map(armor, resultSet, row);
	}

}
