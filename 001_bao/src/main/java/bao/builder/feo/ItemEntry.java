/*
 * Pairs an army-list item with a count and renders a label of name and points, such as "Sword
 * [10]", which toString returns for display.
 */
package bao.builder.feo;

import bao.game.boc.model.armylist.Item;

public class ItemEntry {
	
	private Item item;
	private int count;

	public ItemEntry(Item item) {
		
		this.item = item;
	}

	public int getCount() {
		
		return count;
	}

	public void setCount(int count) {
		
		this.count = count;
	}

	public Item getItem() {
		
		return item;
	}

	public String getLabel() {
		
		StringBuilder buff = new StringBuilder();
		
		buff.append(item.getName());
		buff.append(" [");
		buff.append(item.getPoints());
		buff.append("]");
		
		// The count is appended only for magic items, giving "Name [points] (count)"; other items
		// omit it.
		if (item.isMagic()) {
			buff.append(" (");
			buff.append(getCount());
			buff.append(")");
		}
		
		return buff.toString();
	}

	public String toString() {

		return getLabel();
	}
}
