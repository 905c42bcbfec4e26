/*
 * Contract an item dialog reads: the slot being filled, its item and that item's index.
 */
package bao.client2d.gui.buildermask.controller;

import bao.game.boc.model.armylist.Item;
import bao.game.boc.model.armylist.Slot;

import java.util.Observer;

public interface ItemDialogController {
	public void addObserver(Observer observer);
	public Slot getSlot();
	public Item getItem();
	public int getItemIndex();
}
