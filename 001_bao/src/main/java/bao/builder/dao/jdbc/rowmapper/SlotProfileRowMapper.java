/*
 * Maps one row to a SlotProfile holding only its byte Id and Name, and returns the domain object
 * directly with no Rdo wrapper.
 */
package bao.builder.dao.jdbc.rowmapper;

import bao.game.boc.model.armylist.SlotProfile;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class SlotProfileRowMapper implements RowMapper {
	public Object mapRow(final ResultSet rs, final int rowNum) throws SQLException {
		final SlotProfile slotProfile = new SlotProfile();
		slotProfile.setId(rs.getByte("Id"));
		slotProfile.setName(rs.getString("Name"));
		return slotProfile;
	}
}
