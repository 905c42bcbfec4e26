package bao.client2d.gui.hostmask.controller;

import bao.client2d.gui.hostmask.model.BattlefieldModel;

import java.awt.Dimension;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JLabel;

/**
 * The BattlefieldSizeLabelViewController sets the current size of a given battlefields in the battlefield size label.
 */
public class BattlefieldSizeLabelController implements Observer {

    // the label whose content is managed
    private JLabel view;

    // the model which manages the underlying size information
    private BattlefieldModel battlefieldModel;

    /**
     * Consturctor.
     * <p/>
     * @param view the label whose content is managed
     * @param battlefieldModel the model which manages the underlying size information
     */
    public BattlefieldSizeLabelController(JLabel view, BattlefieldModel battlefieldModel) {
        this.view = view;
        this.battlefieldModel = battlefieldModel;
        this.battlefieldModel.addObserver(this);
        initView();
    }

    /**
     * Reties the size information from the battlefield and sets it to the view.
     */
    private void initView() {
        view.setText(getDisplayText(battlefieldModel.getBattlefield().getSize()));
    }

    /**
     * Retrieves the display name for a given size.
     * <p/>
     * @param size the size
     * <p/>
     * @return the display text for the given size
     */
    private String getDisplayText(Dimension size) {
        StringBuilder displayText = new StringBuilder(String.valueOf(size.width));
        displayText.append(" x ");
        displayText.append(size.height);
        return displayText.toString();
    }

    /**
     * Updates the view with the new battlefield information.
     * <p/>
     * @param observable the observed instance
     * @param obj an object which resembles the changes in the observed instance
     */
    public void update(Observable observable, Object obj) {
        view.setText(getDisplayText(battlefieldModel.getBattlefield().getSize()));
    }
}
