/*
 * Turns one row into a RangeWeapon. It reads the four weapon columns, then passes the weapon to
 * the inherited map method, whose return value becomes the row result.
 */
package bao.builder.dao.jdbc.rowmapper;

import bao.game.boc.model.armylist.item.RangeWeapon;

import java.sql.ResultSet;
import java.sql.SQLException;

public class RangeWeaponRowMapper extends ItemRowMapper {
	public Object mapRow(final ResultSet rs, final int rowNum)
			throws SQLException {
		final RangeWeapon rangeWeapon = new RangeWeapon();
		rangeWeapon.setStrength(rs.getInt("Strength"));
		rangeWeapon.setRange(rs.getInt("Range"));
		rangeWeapon.setDamage(rs.getInt("Damage"));
		rangeWeapon.setFireRate(rs.getFloat("FireRate"));
		return super.map(rangeWeapon, rs, rowNum);
	}
}
