/*
 * Bridges one ItemModel to an item dialog. The controller registers on the model in its
 * constructor and turns each model notification into a bare notification of its own. Reads
 * delegate straight to the model, so the dialog always sees the model's current slot, item and
 * index.
 */
package bao.client2d.gui.buildermask.controller;

import bao.client2d.gui.buildermask.model.ItemModel;
import bao.game.boc.model.armylist.Item;
import bao.game.boc.model.armylist.Slot;

import java.util.Observable;
import java.util.Observer;

public class ItemDialogItemModelController extends Observable implements ItemDialogController, Observer {

	private ItemModel itemModel;

	public ItemDialogItemModelController(ItemModel itemModel) {
		this.itemModel = itemModel;
		itemModel.addObserver(this);
	}

	public Item getItem() {
		return itemModel.getItem();
	}

	public Slot getSlot() {
		return itemModel.getSlot();
	}

	public void update(Observable arg0, Object arg1) {
		fireEvent();
	}

  /**
   * The index comes from the model's full sorted entry list, not from its filtered view.
   */
  public int getItemIndex() {
    return itemModel.getItemIndex();
  }

  private void fireEvent() {
    setChanged();
    notifyObservers();
  }
}
