/*
 * Places an item on a model by finding one distinct empty slot in the model's slot profile for
 * each slot type the item requires. Only if every required type found a slot does it store the
 * item in all the chosen slots; otherwise it logs a warning and changes nothing. Calls run
 * applyItem, getFreeSlots, getFreeSlot, isFree.
 */
package bao.builder.dao.util;

import bao.game.boc.model.armylist.Item;
import bao.game.boc.model.armylist.SingleModel;
import bao.game.boc.model.armylist.Slot;
import bao.game.boc.model.armylist.SlotType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.logging.Logger;

public class ItemHelper {
	private static final Logger LOG = Logger.getLogger(ItemHelper.class.getName());
	public static void applyItem(final Item item, final SingleModel singleModel) {
		final Collection<Slot> freeSlots = getFreeSlots(item, singleModel);
		// At most one slot is collected per required type, so this holds only when every
		// requirement matched; an item needing two slots of one type, with one empty, fails 2 <=
		// 1.
		if(item.getSlotTypes().size() <= freeSlots.size() ) {
			for(final Slot slot : freeSlots) {
				slot.setItem(item);
			}
		} else {
			LOG.warning(new StringBuilder()
				.append("*** Can't apply ")
				.append(item.getName())
				.append(" [")
				.append(item.getId())
				.append("] to ")
				.append(singleModel.getName())
				.append(" [")
				.append(singleModel.getArmyListId())
				.append("] no free slots ***")
				.toString()
			);
		}
	}

	private static Collection<Slot> getFreeSlots(final Item item, final SingleModel singleModel) {
		// Works on a copy so that removing claimed slots below leaves the profile's own collection
		// as it was.
		final Collection<Slot> availableSlots = new ArrayList<Slot>(singleModel.getSlotProfile().getSlots());
		final Collection<Slot> freeSlots = new ArrayList<Slot>();
		for(final SlotType requiredSlotType : item.getSlotTypes()) {
			if(requiredSlotType == null) {
				throw new IllegalStateException("***  requiredSlotType is null ***");
			}
			final Slot freeSlot = getFreeSlot(requiredSlotType, availableSlots);
			if(freeSlot != null) {
				freeSlots.add(freeSlot);
				// Removing the claimed slot stops a second requirement of the same type from
				// picking it again.
				availableSlots.remove(freeSlot);
			}
		}
		return freeSlots;
	}

	private static Slot getFreeSlot(
		final SlotType requiredSlotType,
		final Collection<Slot> availableSlots
	) {
		for(final Slot availableSlot : availableSlots) {
			if(availableSlot.getSlotType().equals(requiredSlotType)) {
				if(isFree(availableSlot)) {
					return availableSlot;
				}
			}
		}
		// No empty slot of this type; the caller skips the requirement, and the size check then
		// fails.
		return null;
	}

	private static boolean isFree(final Slot slot) {
		if(slot.getItem() == null) {
			return true;
		} else {
			return false;
		}
	}
}
