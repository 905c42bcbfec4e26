/*
 * Backs one SingleModel panel inside the builder. The controller keeps the SingleModel it was
 * given and reads army membership live from the BuilderModel. It observes the builder's current
 * composite model, not the builder itself, and re-broadcasts each of that model's changes to its
 * own observers.
 */
package bao.client2d.gui.buildermask.controller;

import bao.client2d.gui.buildermask.model.BuilderModel;
import bao.game.boc.model.armylist.SingleModel;

import java.util.Observable;
import java.util.Observer;
import java.util.logging.Logger;

/**
 * Controller for a SingleModel panel
 * in the BuilderModel.
 */
public class SingleModelBuilderModelController extends Observable implements
		SingleModelController, Observer {
  private static final Logger LOGGER = Logger.getLogger(SingleModelBuilderModelController.class.getName());

	private BuilderModel builderModel;

	private SingleModel singleModel;

	/**
	 * Constructor.
	 */
	public SingleModelBuilderModelController(BuilderModel model, SingleModel sm) {
    LOGGER.fine("SingleModelBuilderModelController");
		this.builderModel = model;

		this.singleModel = sm;

		// Requires the builder model to already hold a composite model, since it is dereferenced
		// here. BuilderModel.setCompositeModel deletes all observers of the composite model it
		// replaces, which ends these notifications.
		model.getCompositeModel().addObserver(this);
	}

	public void update(Observable arg0, Object arg1) {
		fireEvent();
	}

	private void fireEvent() {
		setChanged();
		notifyObservers();
	}

	public boolean isPartOfArmy() {
		return builderModel.isPartOfArmy();
	}

	public SingleModel getSingleModel() {
		return singleModel;
	}
}
