package bao.builder.dao.jdbc.rowmapper;

import bao.game.boc.model.battle.CollectedItem;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * Maps result set rows to <code>CollectedItem</code> objects for retrieval from the database
 */
public class CollectedItemRowMapper implements RowMapper {
	
	@Override
	public Object mapRow(ResultSet resultSet, int row) throws SQLException {
		CollectedItem collectedItem = new CollectedItem();
		
		collectedItem.setId( resultSet.getInt("Id") );
		collectedItem.setItemId( resultSet.getInt("ItemId") );
		
		return collectedItem;
	}
}
