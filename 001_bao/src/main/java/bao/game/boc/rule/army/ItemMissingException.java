/*
 * Checked exception that holds the collection of items found missing; the getter hands back the
 * same collection reference given to the constructor.
 */
package bao.game.boc.rule.army;

import bao.game.boc.model.armylist.Item;

import java.util.Collection;

public class ItemMissingException extends Exception {
	
	private Collection<Item> missingItems;

	public ItemMissingException(Collection<Item> missingItems) {
		this("", missingItems);
	}
	
	public ItemMissingException(String message, Collection<Item> missingItems) {
		super(message);
		this.missingItems = missingItems;
	}

	public Collection<Item> getMissingItems() {
		return missingItems;
	}
	

	
}
