/*
 * Declares retrieval of all slot types and lookup of one by byte id.
 */
package bao.builder.dao;

import bao.game.boc.model.armylist.SlotType;

import java.util.Collection;

public interface SlotTypeDao {

	Collection<SlotType> getSlotTypes();
	
	SlotType getSlotTypeById(Byte slotId);

}
