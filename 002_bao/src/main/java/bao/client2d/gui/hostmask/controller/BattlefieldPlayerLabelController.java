package bao.client2d.gui.hostmask.controller;

import bao.client2d.gui.hostmask.model.BattlefieldModel;

import java.util.Observable;
import java.util.Observer;

import javax.swing.JLabel;

/**
 * The BattlefieldPlayerLabelCOntroller updates the view when the battlefield model is changed by setting the new 
 * number of deployment areas whose value as taken from the battlefield instance.
 */
public class BattlefieldPlayerLabelController implements Observer {

    // the view for which the controller is responsible
    private JLabel view;

    // the model which holds the number of deployment areas
    private BattlefieldModel battlefieldModel;

    /**
     * Constructor.
     * <p/>
     * @param view the view for which the controller is responsible
     * @param battlefieldModel the model which holds the number of deployment areas
     */
    public BattlefieldPlayerLabelController(JLabel view, BattlefieldModel battlefieldModel) {
        this.view = view;
        this.battlefieldModel = battlefieldModel;
        this.battlefieldModel.addObserver(this);
        initView();
    }

    /**
     * Performs the initial setup of the view.
     */
    private void initView() {
        view.setText(getDisplayText(battlefieldModel.getBattlefield().getNumberOfDeploymentAreas()));
    }

    /**
     * Retrieves the display text for a given number of deployment areas.
     * <p/>
     * @param numberOfDeploymentAreas the number of depyloment areas
     * <p/>
     * @return the display text for the number of deployment areas
     */
    private String getDisplayText(int numberOfDeploymentAreas) {
        StringBuilder displayText = new StringBuilder();
        displayText.append(numberOfDeploymentAreas);
        return displayText.toString();
    }

    /**
     * Updates the view with the new battlefield information.
     * <p/>
     * @param observable the observed instance
     * @param obj an object which resembles the changes in the observed instance
     */
    public void update(Observable observable, Object obj) {
        view.setText(getDisplayText(battlefieldModel.getBattlefield().getNumberOfDeploymentAreas()));
    }
}
