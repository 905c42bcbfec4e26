/*
 * Adapts the BuilderModel to ArmyFilterController: the compressed flag is read straight from the
 * model, and each BuilderModel notification is passed on to this Observable's observers with no
 * argument.
 */
package bao.client2d.gui.buildermask.controller;

import bao.client2d.gui.buildermask.model.BuilderModel;

import java.util.Observable;
import java.util.Observer;

public class ArmyFilterBuilderModelController extends Observable implements
        ArmyFilterController, Observer {

    private BuilderModel builderModel;

    public ArmyFilterBuilderModelController(BuilderModel builderModel) {
        this.builderModel = builderModel;

        builderModel.addObserver(this);
    }

    public boolean isCompressed() {
        return builderModel.isCompressed();
    }

    public void update(Observable observable, Object object) {
        fireEvent();
    }

    private void fireEvent() {
        // Required first, because Observable.notifyObservers does nothing while the changed flag
        // is clear.
        setChanged();
        notifyObservers();
    }
}
