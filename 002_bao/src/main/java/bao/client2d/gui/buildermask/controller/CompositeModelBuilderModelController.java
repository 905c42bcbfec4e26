/*
 * Adapts the BuilderModel to CompositeModelController. The current composite model is read from
 * the model on request, and each BuilderModel notification is passed on to this Observable's
 * observers without an argument, so they reread getCompositeModel.
 */
package bao.client2d.gui.buildermask.controller;

import bao.client2d.gui.buildermask.model.BuilderModel;
import bao.game.boc.model.armylist.CompositeModel;

import java.util.Observable;
import java.util.Observer;

public class CompositeModelBuilderModelController extends Observable implements
        CompositeModelController, Observer {

    private BuilderModel builderModel;

    public CompositeModelBuilderModelController(BuilderModel builderModel) {
        this.builderModel = builderModel;

        builderModel.addObserver(this);
    }

    public CompositeModel getCompositeModel() {
        return builderModel.getCompositeModel();
    }

    public void update(Observable observable, Object object) {
        fireEvent();
    }

    private void fireEvent() {
        // Marks the change first, since Observable.notifyObservers ignores calls while the changed
        // flag is clear.
        setChanged();
        notifyObservers();
    }
}
