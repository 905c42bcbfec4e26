/*
 * Declares item operations: getting a shared item collection and clearing it, listing items by
 * slot type and army list or listing all items, finding an item by name or id, applying a
 * collection to items, and adding an item to a model's slot.
 */
package bao.client.service;

import bao.builder.feo.ItemEntry;
import bao.game.boc.model.armylist.ArmyList;
import bao.game.boc.model.armylist.Item;
import bao.game.boc.model.armylist.SingleModel;
import bao.game.boc.model.armylist.Slot;
import bao.game.boc.model.armylist.SlotType;
import bao.game.boc.model.battle.ItemCollection;

import java.util.Collection;

public interface ItemService {
	ItemCollection		getItemCollection		();

	Collection<Item>					getItems			(SlotType slotType, ArmyList armyList);
	Collection<ItemEntry>	applyItemCollection	(ItemCollection itemCollection, Collection<Item> items);
	void				addItem					(SingleModel singleModel, Slot slot, Item item);
	Collection<Item>	getItems					();
	void				clearItemCollection	();
	Item				getItemByName			(String name);
	Item				getItemById				(int id);
}
