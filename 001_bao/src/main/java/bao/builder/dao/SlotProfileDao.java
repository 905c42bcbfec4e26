/*
 * Declares retrieval of all slot profiles and lookup of one by its byte id.
 */
package bao.builder.dao;

import bao.game.boc.model.armylist.SlotProfile;

import java.util.Collection;

public interface SlotProfileDao {

	Collection<SlotProfile> getSlotProfiles();

	SlotProfile getSlotProfileById(Byte slotProfileId);

}
