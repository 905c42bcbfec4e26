/*
 * Maps a row to a Standard, which reads no columns of its own; every field comes from the
 * inherited item mapping.
 */
package bao.builder.dao.jdbc.rowmapper;

import bao.game.boc.model.armylist.item.Standard;

import java.sql.ResultSet;
import java.sql.SQLException;

public class StandardRowMapper extends ItemRowMapper {
	public Object mapRow(final ResultSet rs, final int rowNum)
			throws SQLException {
		final Standard item = new Standard();
		return super.map(item, rs, rowNum);
	}

}
