package bao.client2d.gui.hostmask.controller;

import bao.client2d.gui.hostmask.model.TurnModel;

import java.util.LinkedList;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataListener;

/**
 * The turn combo box controller is a controller class, which ties the combo box model the the view of the turn combo 
 * box. Its only task is to manage the possible turns and to select a turn.
 */
public class TurnComboBoxController implements ComboBoxModel {

    // the listeners to all the list data changes
    private List<ListDataListener> listeners = new LinkedList<ListDataListener>();

    // the model which contains the turn model
    private TurnModel turnModel;

    /**
     * Constructor.
     * <p/>
     * @param turnModel the model which contains the turns
     */
    public TurnComboBoxController(TurnModel turnModel) {
        this.turnModel = turnModel;
    }

    /**
     * Returns the length of the list.
     * <p/>
     * @return the length of the list
     */
    public int getSize() {
        return turnModel.getNumberOfOptions();
    }

    /**
     * Returns the value at the specified index.
     * <p/>
     * @param index the requested index
     * <p/>
     * @return the value at <code>index</code>
     */
    public Object getElementAt(int index) {
        return turnModel.getLabel(index);
    }

    /**
     * Adds a listener to the list that is notified each time a change to the data model occurs.
     * <p/>
     * @param l the <code>ListDataListener</code> to be added
     */
    public void addListDataListener(ListDataListener l) {
        listeners.add(l);
    }

    /**
     * Removes a listener from the list that is notified each time a change to the data model occurs.
     * <p/>
     * @param l the <code>ListDataListener</code> to be removed
     */
    public void removeListDataListener(ListDataListener l) {
        listeners.remove(l);
    }

    /**
     * Set the value of the selected item. The implementation of this method should notify all registered
     * <code>ListDataListener</code>s that the contents have changed.
     * <p/>
     * @param anItem the list object to select or <code>null</code> to clear the selection
     */
    public void setSelectedItem(Object anItem) {
        turnModel.setTurnOptionByLabel((String) anItem);
    }

    /**
     * Returns the selected item
     * <p/>
     * @return The selected item or <code>null</code> if there is no selection
     */
    public Object getSelectedItem() {
        return turnModel.getLabel();
    }
}
