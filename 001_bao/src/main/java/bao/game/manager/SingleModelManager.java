package bao.game.manager;

import bao.game.boc.model.armylist.Item;
import bao.game.boc.model.armylist.Profile;
import bao.game.boc.model.armylist.SingleModel;
import bao.game.boc.model.armylist.Slot;
import bao.game.boc.model.armylist.SlotType;
import bao.game.boc.model.armylist.clazz.Fighter;
import bao.game.boc.model.armylist.clazz.Monster;
import bao.game.boc.model.armylist.item.Armor;
import bao.game.boc.model.armylist.item.RangeWeapon;
import bao.game.boc.modifier.Modifier;
import bao.game.boc.modifier.attribute.AttributeModifier;
import bao.game.boc.modifier.attribute.AttributeSetter;

import java.util.Collection;
import java.util.LinkedList;

/**
 * Manager for easy access on {@link SingleModel}s
 */
public class SingleModelManager {

	public static Collection<Item> getMagicItems(SingleModel singleModel) {
		Collection<Item> items = new LinkedList<>();

		for (Item item : getItems(singleModel)) {
			if (item.isMagic()) {
				items.add(item);
			}
		}
		return items;
	}

	public static Collection<Item> getItems(SingleModel singleModel) {
		Collection<Item> items = new LinkedList<>();

		for (Slot slot : singleModel.getSlotProfile().getSlots()) {
			Item item = slot.getItem();
			if (!items.contains(item)) {
				items.add(item);
			}
		}
		return items;
	}

	/**
	 * @param singleModel
	 * @return a clone profile, which is modified
	 */
	public static Profile getModifiedProfile(SingleModel singleModel) {
		Profile modifiedProfile = singleModel.getProfile().copy();
        for (Item item : getItems(singleModel)) {
            apply(item, modifiedProfile);
        }
		return modifiedProfile;
	}

	private static void apply(Item item, Profile modifiedProfile) {
        for (Modifier modifier : item.getModifiers()) {
            if (modifier instanceof AttributeModifier) {
                AttributeModifier attributeModifier = (AttributeModifier) modifier;
                attributeModifier.setModifiedProfile(modifiedProfile);
            }
            if (modifier instanceof AttributeSetter) {
                AttributeSetter attributeSetter = (AttributeSetter) modifier;
                attributeSetter.setModifiedProfile(modifiedProfile);
            }
            modifier.apply();
        }
    }

    public static boolean isChampion(SingleModel singleModel) {
		if (singleModel instanceof Fighter) {
			Fighter fighter = (Fighter) singleModel;
			if (fighter.getLevel() == 1) {
				return true;
			}
		}
		return false;
	}

	public static boolean isShooting(SingleModel singleModel) {
		for (Item item : getItems(singleModel)) {
			if (item instanceof RangeWeapon) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * This method returns a range weapon which belongs to the given
	 * {@link SingleModel}
	 * 
	 * @param singleModel
	 *            single model to get the related range weapon
	 * @return the related range weapon of the single model or null
	 *         if there isn't any range weapon related to it
	 */
	public static RangeWeapon getRangeWeapon(SingleModel singleModel) {
		for (Item item : getItems(singleModel)) {
			if (item instanceof RangeWeapon) {
				return (RangeWeapon) item;
			}
		}
		return null;
	}

	public static int getSave(SingleModel singleModel) {
		int save = 7;
		for (Item item : getItems(singleModel)) {
			if (item instanceof Armor) {
				Armor armor = (Armor) item;
				save -= armor.getSavingThrow();
			}
		}
		return save;
	}

	public static boolean isMount(SingleModel singleModel) {
		if (singleModel instanceof Monster) {
			if (((Monster) singleModel).isMountable()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * This method checks, if the given {@link SingleModel} is dead.
	 * All models with a hitPoint value of zero or less are treated as dead.
	 * 
	 * @param singleModel to check
	 * @return true, if dead. Otherwise false.
	 */
	public static boolean isDead(SingleModel singleModel) {
		if (singleModel.getHitPoints() <= 0) {
			return true;
		} else {
			return false;
		}
	}

	public static Slot getSlot(SlotType slotType, SingleModel singleModel) {
		for (Slot slot : singleModel.getSlotProfile().getSlots()) {
			if (slot.getSlotType().equals(slotType)) {
				return slot;
			}
		}
		return null;
	}
}
