/*
 * Declares item access: lookup by id, the full set, subsets grouped by kind, and a collection of
 * collected items that callers can clear.
 */
package bao.builder.dao;

import bao.game.boc.model.armylist.Item;
import bao.game.boc.model.battle.CollectedItem;

import java.util.Collection;

public interface ItemDao {

	Item getItemById(Integer itemId);

	Collection<Item> getItems();

	Collection<Item> getMeleeWeapons();
	
	Collection<Item> getRangeWeapons();
	
	Collection<Item> getArmors();
	
	Collection<Item> getStandards();
	
	Collection<Item> getInstruments();
	
	Collection<Item> getMiscs();

	Collection<CollectedItem> getItemCollection();
	
	void clearItemCollection();

}
