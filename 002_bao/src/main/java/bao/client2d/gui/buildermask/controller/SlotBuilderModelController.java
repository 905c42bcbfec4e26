/*
 * Backs one Slot panel by holding that slot and echoing change notifications from the builder's
 * current composite model. Registration is on the composite model, so notifications end when
 * BuilderModel swaps in another composite model and deletes the old one's observers.
 */
package bao.client2d.gui.buildermask.controller;

import bao.client2d.gui.buildermask.model.BuilderModel;
import bao.game.boc.model.armylist.Slot;

import java.util.Observable;

public class SlotBuilderModelController extends Observable implements SlotController {

	private Slot slot;

	/**
	 * Constructor.
	 * @param slot
	 */
	public SlotBuilderModelController(BuilderModel model, Slot slot) {
		super();
		this.slot = slot;
		// Dereferences the builder's composite model, so one must be set before construction.
		model.getCompositeModel().addObserver(this);
	}

	public Slot getSlot() {
		return slot;
	}

	public void update(Observable arg0, Object arg1) {
		fireEvent();
	}

	private void fireEvent() {
		setChanged();
		notifyObservers();
	}
}
