package bao.client2d.gui.hostmask.controller;

import bao.client2d.gui.hostmask.model.BattlefieldModel;

import java.util.LinkedList;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataListener;

/**
 * Controller needed to manage the combo box model of the battlefield combo box.
 */
public class BattlefieldComboBoxController implements ComboBoxModel {

    // the listeners to all the list data changes
    private List<ListDataListener> listeners = new LinkedList<ListDataListener>();

    // the model which contains the battlefields
    private BattlefieldModel battlefieldModel;

    /**
     * Constructor.
     * <p/>
     * @param battlefieldModel the model which contains the battlefields
     */
    public BattlefieldComboBoxController(BattlefieldModel battlefieldModel) {
        this.battlefieldModel = battlefieldModel;
    }

    /**
     * Sets the current battlefield which appears in the combo box and causes other views like the image viewer to also
     * modify themselves.
     * <p/>
     * @param obj Object selected
     */
    public void setSelectedItem(final Object obj) {
        battlefieldModel.setBattlefieldByName((String) obj);
    }

    /**
     * Retrieves the current battlefield.
     * <p/>
     * @return battlefield
     */
    public Object getSelectedItem() {
        return battlefieldModel.getBattlefield().getName();
    }

    /**
     * Returns the length of the list.
     * <p/>
     * @return the length of the list
     */
    public int getSize() {
        return battlefieldModel.getNumberOfBattlefields();
    }

    /**
     * Returns the value at the specified index.
     * <p/>
     * @param index the requested index
     * <p/>
     * @return the value at <code>index</code>
     */
    public Object getElementAt(final int index) {
        return battlefieldModel.getBattlefield(index).getName();
    }

    /**
     * Adds a listener to the list that is notified each time a change to the data model occurs.
     * <p/>
     * @param l the <code>ListDataListener</code> to be added
     */
    public void addListDataListener(final ListDataListener l) {
        listeners.add(l);
    }

    /**
     * Removes a listener from the list that is notified each time a change to the data model occurs.
     * <p/>
     * @param l the <code>ListDataListener</code> to be removed
     */
    public void removeListDataListener(final ListDataListener l) {
        listeners.remove(l);
    }
}
