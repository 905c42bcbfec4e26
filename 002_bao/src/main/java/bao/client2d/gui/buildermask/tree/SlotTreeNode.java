/*
 * Wraps a Slot as a tree node, exposing the slot's item and labelling the node with the slot type,
 * item name and item points.
 */
package bao.client2d.gui.buildermask.tree;

import bao.game.boc.model.armylist.Item;
import bao.game.boc.model.armylist.Slot;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A tree node containing a slot.
 */
public class SlotTreeNode extends DefaultMutableTreeNode {

	/**
	 * Constructor.
	 * 
	 * @param slot
	 *            the slot
	 */
	public SlotTreeNode(Slot slot) {
		super(slot);
	}

	public Item getItem() {

		Slot slot;

		slot = (Slot) this.getUserObject();

		return slot.getItem();
	}

	public String toString() {

		Slot slot;
		Item item;

		slot = (Slot) this.getUserObject();

		item = slot.getItem();

		// For example, slot type Weapon holding item Spear worth 5 points reads "Weapon: Spear
		// (5)"; the slot must hold an item for this text to be built.
		return new StringBuilder().append(slot.getSlotType().getName())
				.append(": ").append(item.getName()).append(" (")
				.append(item.getPoints()).append(")").toString();
	}

}
