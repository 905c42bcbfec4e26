/*
 * List-model contract for one army category's composite-model entries, joining Swing ListModel and
 * collection callbacks with a plain Observer registry.
 */
package bao.client2d.gui.buildermask.controller;

import bao.builder.feo.CompositeModelEntry;
import bao.client.facade.CollectionListener;
import bao.game.boc.model.armylist.ArmyCategory;

import java.util.Observer;

import javax.swing.ListModel;

public interface ArmyCategoryController extends ListModel, CollectionListener {

    ArmyCategory getArmyCategory();

    CompositeModelEntry getCompositeModelEntry(int index);

    void addObserver(Observer observer);
}
