/*
 * Static queries and clean-up over one army. The single models of all its units are gathered first
 * through UnitManager, and the item and character queries filter that flattened list, while
 * composite models are collected directly from each unit. removeCasualty walks the units, lets
 * UnitManager remove casualties from each, and drops units that are then destroyed. Each query
 * builds a new LinkedList, so adding to or removing from a result does not change the army's
 * units.
 */
package bao.game.manager;

import bao.game.boc.model.armylist.CompositeModel;
import bao.game.boc.model.armylist.Item;
import bao.game.boc.model.armylist.SingleModel;
import bao.game.boc.model.armylist.Slot;
import bao.game.boc.model.armylist.clazz.Character;
import bao.game.boc.model.battle.Army;
import bao.game.boc.model.battle.Unit;

import java.util.Collection;
import java.util.LinkedList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ArmyManager {

    private static final Logger LOGGER =
            Logger.getLogger(ArmyManager.class.getName());

    /**
     * The result follows unit order and nothing is de-duplicated; an army with no units gives an
     * empty list.
     */
    public static Collection<SingleModel> getSingleModels(Army army) {
        Collection<SingleModel> singleModels = new LinkedList<SingleModel>();
        for (Unit unit : army.getUnits()) {
            singleModels.addAll(UnitManager.getSingleModels(unit));
        }
        return singleModels;
    }

    public static Collection<CompositeModel> getCompositeModels(Army army) {
        Collection<CompositeModel> compositeModels =
                new LinkedList<CompositeModel>();
        for (Unit unit : army.getUnits()) {
            compositeModels.addAll(unit.getCompositeModels());
        }
        return compositeModels;
    }

    /**
     * Walks every slot of every single model, so an item is added once per slot that holds it and
     * can appear more than once.
     */
    public static Collection<Item> getMagicItems(Army army) {
        LOGGER.fine("getMagicItems");

        Collection<Item> items = new LinkedList<Item>();
        Collection<SingleModel> singleModels = getSingleModels(army);
        for (SingleModel singleModel : singleModels) {
            for (Slot slot : singleModel.getSlotProfile().getSlots()) {
                Item item = slot.getItem();
                // Precondition: every slot must hold an item, since isMagic is called with no null
                // check.
                if (item.isMagic()) {
                    items.add(item);
                }
            }
        }

        if (LOGGER.isLoggable(Level.FINER)) {
            LOGGER.finer(new StringBuilder("items: ").append(items).toString());
        }
        return items;
    }

    /**
     * Same walk as getMagicItems, filtered on isUnique, with the same need for a non-null item in
     * each slot and the same duplicates.
     */
    public static Collection<Item> getUniqueItems(Army army) {
        Collection<Item> items = new LinkedList<Item>();
        Collection<SingleModel> singleModels = getSingleModels(army);
        for (SingleModel singleModel : singleModels) {
            for (Slot slot : singleModel.getSlotProfile().getSlots()) {
                Item item = slot.getItem();
                if (item.isUnique()) {
                    items.add(item);
                }
            }
        }
        return items;
    }

    /**
     * Keeps only the single models that are Character instances, in the order getSingleModels
     * returns them.
     */
    public static Collection<Character> getCharacters(Army army) {
        Collection<Character> characters = new LinkedList<Character>();
        for (SingleModel singleModel : getSingleModels(army)) {
            if (singleModel instanceof Character) {
                Character character = (Character) singleModel;
                characters.add(character);
            }
        }
        return characters;
    }

    public static Collection<Character> getUniqueCharacters(Army army) {
        Collection<Character> characters = new LinkedList<Character>();
        for (SingleModel singleModel : getSingleModels(army)) {
            if (singleModel instanceof Character) {
                Character character = (Character) singleModel;
                if (character.isUnique()) {
                    characters.add(character);
                }
            }
        }
        return characters;
    }

    public static void removeCasualty(Army army) {
        // The size is cached and adjusted by hand because units are removed from the list being
        // indexed. Example: with units A, B, C and B destroyed at i=1, the count drops to 2 and i
        // goes back to 0, so the next pass reads i=1, which is now C.
        int numberOfUnits = army.getUnits().size();
        for (int i = 0; i < numberOfUnits; i++) {
            Unit unit = army.getUnits().get(i);
            UnitManager.removeCasualty(unit);
            // The check comes after the casualties are removed, so it sees the unit in its reduced
            // state.
            if (UnitManager.isDestoryed(unit)) {
                army.removeUnit(unit);
                numberOfUnits--;
                i--;
            }
        }
    }

}
