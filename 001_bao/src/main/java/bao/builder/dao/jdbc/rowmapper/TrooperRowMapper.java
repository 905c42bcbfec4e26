/*
 * Creates an empty Trooper for each row and lets SingleModelRowMapper.map fill it, so the row
 * result is a SingleModelRdo wrapping the Trooper.
 */
package bao.builder.dao.jdbc.rowmapper;

import bao.game.boc.model.armylist.clazz.Trooper;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Logger;

public class TrooperRowMapper extends SingleModelRowMapper {
	private static final Logger LOG = Logger.getLogger(TrooperRowMapper.class.getName());

	public Object mapRow(final ResultSet rs, final int rowNum) throws SQLException {
		LOG.fine("mapRow");
		final Trooper trooper = new Trooper();
		return super.map(trooper, rs, rowNum);
	}
}
