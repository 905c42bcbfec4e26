/*
 * Copies the columns shared by all items onto an item created by the caller and returns that same
 * item. The class declares no mapRow, so each concrete subclass must supply it.
 */
package bao.builder.dao.jdbc.rowmapper;

import bao.game.boc.model.armylist.Item;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * Maps result set rows to Item objects for retrieval from the database
 */
public abstract class ItemRowMapper implements RowMapper {
	
	public Object map(Item item, ResultSet resultSet, int row) throws SQLException {	
		
		item.setId( resultSet.getInt("Id") );
		item.setName( resultSet.getString("Name") );
		item.setPoints( resultSet.getFloat("Points") );
		String description = resultSet.getString("Description");
		// A NULL description becomes an empty string, so the item never holds null there.
		item.setDescription( description != null ? description : ""  ); 
		item.setUnique( resultSet.getBoolean("Unique") );
		item.setMagic( resultSet.getBoolean("Magic") );
		
		return item;
	} 
	
}
