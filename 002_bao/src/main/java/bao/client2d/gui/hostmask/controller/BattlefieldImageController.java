package bao.client2d.gui.hostmask.controller;

import bao.client2d.gui.hostmask.model.BattlefieldModel;
import bao.client2d.gui.hostmask.view.Battlefield2DViewer;
import bao.game.boc.model.battle.battlefield.Battlefield2D;

import java.util.Observable;
import java.util.Observer;

/**
 * The controller which is needed to manage the image information and operations from the model to the view.
 */
public class BattlefieldImageController implements Observer {

    // the view which is managed
    private Battlefield2DViewer view;

    // the model which contains the image
    private BattlefieldModel battlefieldModel;

    /**
     * Constructor.
     * <p/>
     * @param view the view which is managed
     * @param battlefieldModel the model which contains the image
     */
    public BattlefieldImageController(Battlefield2DViewer view, BattlefieldModel battlefieldModel) {
        this.view = view;
        this.battlefieldModel = battlefieldModel;
        battlefieldModel.addObserver(this);
        this.view.setBattlefield2d((Battlefield2D) battlefieldModel.getBattlefield());
    }

    /**
     * Updates the view if the battlefield changes.
     * <p/>
     * @param observable the observed object
     * @param arg an change record object
     */
    public void update(Observable observable, Object arg) {
        view.setBattlefield2d((Battlefield2D) battlefieldModel.getBattlefield());
        view.repaint();
    }
}
