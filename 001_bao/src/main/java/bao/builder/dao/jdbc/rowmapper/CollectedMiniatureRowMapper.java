/*
 * Maps a row's Id and CompositeModelId columns onto a new CollectedMiniature and reads no other
 * column.
 */
package bao.builder.dao.jdbc.rowmapper;

import bao.game.boc.model.battle.CollectedMiniature;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * Maps result set rows to <code>CollectedMiniature</code> objects for retrieval from the database
 */
public class CollectedMiniatureRowMapper implements RowMapper {
	
	@Override
	public Object mapRow(ResultSet resultSet, int row) throws SQLException {
		CollectedMiniature collectedMiniature = new CollectedMiniature();
		
		// getInt returns 0 for a SQL NULL, so a missing composite model id reads as 0.
		collectedMiniature.setId( resultSet.getInt("Id") );
		collectedMiniature.setCompositeModelId( resultSet.getInt("CompositeModelId") );
		
		return collectedMiniature;
	}
}
