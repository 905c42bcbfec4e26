/*
 * Access to the builder's current composite model, plus registration of observers told when it may
 * have changed.
 */
package bao.client2d.gui.buildermask.controller;

import bao.game.boc.model.armylist.CompositeModel;

import java.util.Observer;

public interface CompositeModelController {

    void addObserver(Observer observer);

    CompositeModel getCompositeModel();
}
