/*
 * Pairs a Slot with its slot type id as read by SlotRowMapper; the Slot itself is built without
 * that id.
 */
package bao.builder.dao.rdo;

import bao.game.boc.model.armylist.Slot;

public class SlotRdo {
	private Slot slot;
	private Byte slotTypeId;
	
	public Slot getSlot() {
		return slot;
	}

	public void setSlot(final Slot slot) {
		this.slot = slot;
	}

	public Byte getSlotTypeId() {
		return slotTypeId;
	}

	public void setSlotTypeId(final Byte slotTypeId) {
		this.slotTypeId = slotTypeId;
	}
}
