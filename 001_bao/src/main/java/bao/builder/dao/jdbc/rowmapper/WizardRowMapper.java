/*
 * Supplies a new Wizard for each row and delegates all column reading to the inherited
 * CharacterRowMapper.map, whose return value becomes the row result.
 */
package bao.builder.dao.jdbc.rowmapper;

import bao.game.boc.model.armylist.clazz.Wizard;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Logger;

public class WizardRowMapper extends CharacterRowMapper {
	private static final Logger LOG = Logger.getLogger(WizardRowMapper.class.getName());

	public Object mapRow(final ResultSet rs, final int rowNum) throws SQLException {
		LOG.fine("mapRow");
		final Wizard wizard = new Wizard();
		return super.map(wizard, rs, rowNum);
	}
}
