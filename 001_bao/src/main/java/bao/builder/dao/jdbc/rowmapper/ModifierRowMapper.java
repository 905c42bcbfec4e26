/*
 * Maps a row onto a new ModifierRdo with id, name, description and class name.
 */
package bao.builder.dao.jdbc.rowmapper;

import bao.builder.dao.rdo.ModifierRdo;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * Maps result set rows to Modifier objects for retrieval from the database
 */
public class ModifierRowMapper implements RowMapper {
	
	@Override
	public Object mapRow(ResultSet resultSet, int row) throws SQLException {

		ModifierRdo modifierRdo = new ModifierRdo();
		modifierRdo.setId( resultSet.getInt("Id") );
		modifierRdo.setName( resultSet.getString("Name") );
		// Unlike the item and composite model mappers, a NULL description stays null here.
		modifierRdo.setDescription( resultSet.getString("Description") );
		modifierRdo.setClassName( resultSet.getString("ClassName") );
		
		return modifierRdo;
	}
			
}
