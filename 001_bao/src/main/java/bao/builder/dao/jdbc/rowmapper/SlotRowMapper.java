/*
 * Maps one row to a Slot carrying its Editable and Magic flags, wrapped in a SlotRdo that also
 * holds the slot type id read from the same row.
 */
package bao.builder.dao.jdbc.rowmapper;

import bao.builder.dao.rdo.SlotRdo;
import bao.game.boc.model.armylist.Slot;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class SlotRowMapper implements RowMapper {
	public Object mapRow(final ResultSet rs, final int rowNum) throws SQLException {
		final Slot slot = new Slot();
		slot.setEditable(rs.getBoolean("Editable"));
		slot.setMagic(rs.getBoolean("Magic"));
		
		final SlotRdo slotRdo = new SlotRdo();
		slotRdo.setSlot(slot);
		slotRdo.setSlotTypeId(rs.getByte("SlotTypeId"));
		return slotRdo;
	}
}
