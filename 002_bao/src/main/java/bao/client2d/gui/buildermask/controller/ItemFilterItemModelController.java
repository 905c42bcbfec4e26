/*
 * Exposes the filter settings of one ItemModel to a filter panel. The controller observes the
 * model from construction onward and relays every change as an argument-less notification. The
 * panel can then re-read the flags and the point value, all of which are delegated to the model.
 */
package bao.client2d.gui.buildermask.controller;

import bao.client2d.gui.buildermask.model.ItemModel;

import java.util.Observable;
import java.util.Observer;

public class ItemFilterItemModelController extends Observable implements ItemFilterController, Observer {

	private ItemModel itemModel;

	public ItemFilterItemModelController(ItemModel itemModel) {
		this.itemModel = itemModel;
		itemModel.addObserver(this);
	}

	/**
	 * The point value is passed through unchanged; the model turns it into an ItemPointFilter.
	 */
	public int getPoints() {
		return itemModel.getPoints();
	}

	public boolean isMagicItems() {
		return itemModel.isMagicItems();
	}

	public boolean isNonMagicItems() {
		return itemModel.isNonMagicItems();
	}

	public boolean isOwnedItems() {
		return itemModel.isOwnedItems();
	}

	public boolean isUniqueItems() {
		return itemModel.isUniqueItems();
	}

	/* (non-Javadoc)
	 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
	 */
	public void update(Observable arg0, Object arg1) {
		fireEvent();
	}

	private void fireEvent() {
		setChanged();
		notifyObservers();
	}
}
