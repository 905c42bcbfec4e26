package bao.client2d.gui.buildermask.controller;

import bao.client2d.gui.buildermask.model.ItemModel;

import java.util.Observable;
import java.util.Observer;

import javax.swing.DefaultListModel;

public class ItemListController extends DefaultListModel implements Observer {

	private ItemModel itemModel;

	public ItemListController(ItemModel itemModel) {
		this.itemModel = itemModel;
		this.itemModel.addObserver(this);
	}

	/* (non-Javadoc)
	 * @see javax.swing.ListModel#getSize()
	 */
	@Override
	public int getSize() {
		return itemModel.getItems().size();
	}

	/* (non-Javadoc)
	 * @see javax.swing.ListModel#getElementAt(int)
	 */
	@Override
	public Object getElementAt(int index) {
		return itemModel.getItemEntry(index);
	}

	// the list content comes from the item model, so refresh the whole range on any change
  public void update(Observable arg0, Object arg1) {
    fireContentsChanged(this, 0, itemModel.getItems().size());
  }
}
