/*
 * List model showing the labels of the composite-model entries that the BuilderModel yields for
 * one ArmyCategory. It observes the BuilderModel and listens to the player's collections, and
 * either source replaces the entry list and fires a contents change. A BuilderModel update also
 * sends a bare update(null, null) to this controller's own observers. It skips that call when the
 * current composite model belongs to this category and is not part of the army. Because the list
 * is replaced rather than edited, indexes taken before an update may not match it afterwards.
 */
package bao.client2d.gui.buildermask.controller;

import bao.builder.feo.CompositeModelEntry;
import bao.client.facade.Player;
import bao.client2d.gui.buildermask.model.BuilderModel;
import bao.game.boc.model.armylist.ArmyCategory;
import bao.game.boc.model.armylist.CompositeModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultListModel;

public class ArmyCategoryBuilderModelController extends DefaultListModel
        implements Observer, ArmyCategoryController {

    private static final Logger LOGGER = Logger
            .getLogger(ArmyCategoryBuilderModelController.class.getName());

    private BuilderModel builderModel;

    private ArmyCategory armyCategory;

    /**
     * Backs getSize, getElementAt and getCompositeModelEntry; it starts empty, so the list shows
     * nothing until the first refresh.
     */
    private List<CompositeModelEntry> compositeModelEntries = new ArrayList<CompositeModelEntry>();

    /**
     * Observers kept apart from Swing list-data listeners and notified only by fireEvent.
     */
    private Collection<Observer> observers = new LinkedList<Observer>();

    public ArmyCategoryBuilderModelController(BuilderModel builderModel,
            ArmyCategory armyCategory) {

        this.builderModel = builderModel;
        this.armyCategory = armyCategory;

        builderModel.addObserver(this);

        Player.getInstance().addCollectionListener(this);
    }

    public int getSize() {
        return compositeModelEntries.size();
    }

    /**
     * The list displays the entry's label, while getCompositeModelEntry returns the entry itself
     * at the same index.
     */
    public Object getElementAt(int index) {
        return compositeModelEntries.get(index).getLabel();
    }

    public CompositeModelEntry getCompositeModelEntry(int index) {
        return compositeModelEntries.get(index);
    }

    public ArmyCategory getArmyCategory() {
        return armyCategory;
    }

    public void update(Observable observable, Object object) {
        LOGGER.fine("update");

        // Without a miniature collection the list is emptied and this controller's observers are
        // not notified.
        if (Player.getInstance().getMiniatureCollection() == null) {
            compositeModelEntries = new LinkedList<CompositeModelEntry>();
            fireContentsChanged(this, 0, 0);
            return;
        }
        compositeModelEntries = builderModel.getCompositeModels(armyCategory);
        LOGGER.finer("compositeModelEntries.size(): "
                + compositeModelEntries.size());
        // The range 0 to size covers the new entries; for an empty list it is 0 to 0.
        fireContentsChanged(this, 0, compositeModelEntries.size());

        CompositeModel compositeModel = BuilderModel.getInstance()
                .getCompositeModel();
        if (LOGGER.isLoggable(Level.FINER)) {
            LOGGER.finer("armyCategory: " + armyCategory);
            LOGGER.finer("compositeModel: " + compositeModel);
        }

        // Skips notifying when the selected composite model is outside the army and of this same
        // category, e.g. a model of category A just picked in A's list; any other state notifies.
        if (compositeModel != null
                && !BuilderModel.getInstance().isPartOfArmy()
                && compositeModel.getArmyCategory().equals(armyCategory)) {
            return;
        }
        fireEvent();
    }

    private void fireEvent() {
        for (Observer observer : observers) {
            // Observers get null for both arguments, so they must reread state from this
            // controller.
            observer.update(null, null);
        }
    }

    public void addObserver(Observer observer) {
        observers.add(observer);
    }

    /**
     * Item collection changes do not alter this list.
     */
    public void itemCollectionChanged() {

    }

    public void miniatureCollectionChanged() {

        // Needs both a selected army list and a miniature collection; unlike update, it keeps the
        // old entries when either is missing.
        if (builderModel.getSelectedArmyList() == null
                || Player.getInstance().getMiniatureCollection() == null) {
            return;
        }

        compositeModelEntries = builderModel.getCompositeModels(armyCategory);
        LOGGER.finer("compositeModelEntries.size(): "
                + compositeModelEntries.size());
        fireContentsChanged(this, 0, compositeModelEntries.size());
    }
}
