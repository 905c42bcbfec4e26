/*
 * Adapts the shared BuilderModel for the cost panel. It registers itself on the model and
 * re-broadcasts every model change to its own observers. It derives the model count, the per-model
 * points and the total cost from whatever composite model the builder currently holds. Editability
 * is computed on each call rather than stored.
 */
package bao.client2d.gui.buildermask.controller;

import bao.client2d.gui.buildermask.model.BuilderModel;
import bao.game.boc.model.armylist.CompositeModel;
import bao.game.manager.CompositeModelManager;

import java.util.Observable;
import java.util.Observer;

/**
 * Controller for the cost panel.
 */
public class CostPanelBuilderModelController extends Observable implements Observer, CostPanelController {

    private BuilderModel builderModel;

    public CostPanelBuilderModelController(BuilderModel model) {
		    builderModel = model;
	    builderModel.addObserver(this);
    }

	/**
	 * Model changes carry no payload worth forwarding, so observers are told only that something
	 * changed and must re-read the getters.
	 */
	public void update(Observable observable, Object arg1) {
		setChanged();
		notifyObservers();
	}

	public int getNumber() {
		return builderModel.getNumber();
	}

	public float getPoints() {
    CompositeModel compositeModel = builderModel.getCompositeModel();
    if (compositeModel == null) return 0.0f;
		return compositeModel.getPoints();
	}

	/**
	 * Cost is count times points: for example, 3 models at 12.5 points give 37.5. With no
	 * composite model, points fall to 0, so cost is 0 for any count.
	 */
	public float getCost() {
		return getNumber() * getPoints();
	}

	public boolean isEditable() {
    CompositeModel compositeModel = builderModel.getCompositeModel();

    if (compositeModel == null) return false;

    if (!builderModel.isPartOfArmy()) {
      return false;
    }

    // True only when all three CompositeModelManager checks are false.
    return !(
      CompositeModelManager.isWarMachine(compositeModel) ||
      CompositeModelManager.isMonster(compositeModel) ||
      CompositeModelManager.isEditable(compositeModel)
    );

	}
}
