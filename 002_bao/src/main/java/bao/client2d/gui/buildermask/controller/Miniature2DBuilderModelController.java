/*
 * Feeds a miniature view with the composite model currently held by the shared BuilderModel. The
 * controller observes the builder model and re-broadcasts each change, so the view re-reads
 * getCompositeModel after any builder update.
 */
package bao.client2d.gui.buildermask.controller;

import bao.client2d.gui.buildermask.model.BuilderModel;
import bao.game.boc.model.armylist.CompositeModel;

import java.util.Observable;

/**
 * Miniature controller that controls a BuilderModel.
 */
public class Miniature2DBuilderModelController extends Observable implements MiniatureController {

	private BuilderModel builderModel;

	/**
	 * Constructor.
	 */
	public Miniature2DBuilderModelController(BuilderModel model) {
		super();
		this.builderModel = model;
		builderModel.addObserver(this);
	}

	public CompositeModel getCompositeModel() {
		// May return null when the builder model holds no composite model.
		return builderModel.getCompositeModel();
	}

	public void update(Observable arg0, Object arg1) {
		fireEvent();
	}

	private void fireEvent() {
		setChanged();
		notifyObservers();
	}
}
