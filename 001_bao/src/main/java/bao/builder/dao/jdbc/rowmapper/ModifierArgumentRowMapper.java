/*
 * Maps a row to a ModifierArgumentRdo holding the owning modifier id, the argument's position, a
 * class name and the value as raw text; the value is not converted here.
 */
package bao.builder.dao.jdbc.rowmapper;

import bao.builder.dao.rdo.ModifierArgumentRdo;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * Maps result set rows to ModifierArgumentRdo objects for retrieval from the database
 */
public class ModifierArgumentRowMapper implements RowMapper {
	
	@Override
	public Object mapRow(ResultSet resultSet, int row) throws SQLException {

		ModifierArgumentRdo modifierArgumentRdo = new ModifierArgumentRdo();
		modifierArgumentRdo.setId( resultSet.getInt("Id") );
		modifierArgumentRdo.setModifierId( resultSet.getInt("ModifierId") );
		// Like Id and ModifierId, a NULL position reads as 0 through getInt.
		modifierArgumentRdo.setPosition( resultSet.getInt("Position") );
		modifierArgumentRdo.setClassName( resultSet.getString("ClassName") );
		modifierArgumentRdo.setValue( resultSet.getString("Value") );
		
		return modifierArgumentRdo;
	}
			
}
