/*
 * Fills the character-only fields from a row and then delegates to the inherited single-model
 * mapping for the common fields, returning whatever that returns. The column names match those
 * selected by the fighter and wizard view queries.
 */
package bao.builder.dao.jdbc.rowmapper;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Logger;

/**
 * Maps result set rows to Character objects for retrieval from the database
 */
public abstract class CharacterRowMapper extends SingleModelRowMapper {
	
	private static final Logger LOG = Logger.getLogger(CharacterRowMapper.class.getName());	

	/**
	 * Takes the character to fill instead of creating one, so the concrete type is chosen by the
	 * caller.
	 */
	public Object map(bao.game.boc.model.armylist.clazz.Character character, ResultSet resultSet, int row) throws SQLException {
		LOG.fine("map");	
		character.setGeneral( resultSet.getBoolean("General") );
		character.setUnique( resultSet.getBoolean("Unique") );
		character.setNumberOfMagicItems( resultSet.getInt("NumberOfMagicItems") );
		character.setLevel( resultSet.getInt("Lev") );
		return super.map(character, resultSet, row);
	} 
	
}
