/*
 * Opens NewArmyDialog and, if the user confirms with OK, has ArmyService create an army from the
 * entered name and chosen army list. The new army replaces the player's army and the builder's
 * selected model is cleared.
 */
package bao.client2d.gui.buildermask.action;

import bao.client.facade.Player;
import bao.client.service.ArmyService;
import bao.client2d.gui.buildermask.model.BuilderModel;
import bao.client2d.gui.buildermask.view.NewArmyDialog;
import bao.core.manager.ServiceLocator;
import bao.game.boc.model.armylist.ArmyList;
import bao.game.boc.model.battle.Army;

import java.awt.event.ActionEvent;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

public class NewArmyAction extends AbstractAction {
   private static final Logger LOG = Logger.getLogger(NewArmyAction.class.getName());
   
   public NewArmyAction() {
      super();
      super.putValue(Action.NAME, "New army...");
   }
   
   @Override
   public void actionPerformed(ActionEvent actionEvent) {
      LOG.finer("actionPerformed");
      ArmyService armyService = (ArmyService)ServiceLocator.getService(ArmyService.class);
      NewArmyDialog newArmyDialog = new NewArmyDialog();
      // The result is compared with JOptionPane.OK_OPTION, so any other button or closing the
      // dialog leaves the current army as it is.
      int buttonHit = newArmyDialog.showDialog();
      LOG.finer("buttonHit: " + buttonHit);
      if (buttonHit == JOptionPane.OK_OPTION) {
         String armyName = newArmyDialog.getArmyName();
         ArmyList armyList = newArmyDialog.getArmyList();
         Army army = armyService.create(armyName, armyList);
         
         Player.getInstance().setArmy(army);
         // Clears the builder's selected model, with false as the second argument, so nothing
         // picked for the previous army stays selected.
         BuilderModel.getInstance().setCompositeModel(null, false);
      }
   }
}
