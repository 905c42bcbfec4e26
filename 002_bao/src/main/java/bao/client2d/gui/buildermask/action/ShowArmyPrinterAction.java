/*
 * Print action that opens an ArmyPrinter for the player's army. It listens to army events and is
 * enabled exactly when the player has an army.
 */
package bao.client2d.gui.buildermask.action;

import bao.client.facade.ArmyListener;
import bao.client.facade.Player;
import bao.client2d.print.view.ArmyPrinter;
import bao.game.boc.model.battle.Army;

import java.awt.event.ActionEvent;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class ShowArmyPrinterAction extends AbstractAction implements ArmyListener {
   private static final Logger LOGGER = Logger.getLogger(ShowArmyPrinterAction.class.getName());

   public ShowArmyPrinterAction() {
      super();
      super.putValue(Action.NAME, "Print");
      this.checkData();
      Player.getInstance().addArmyListener(this);
   }
   
   /**
    * Sets the enabled state both ways, so unlike the other checks it needs no initial disable.
    */
   private void checkData() {
      Army army = Player.getInstance().getArmy();
      if (army == null) {
         super.setEnabled(false);
      }
      else {
         super.setEnabled(true);
      }
   }

   @Override
   public void actionPerformed(ActionEvent actionEvent) {
      LOGGER.info("actionPerformed");
      // A new printer is made on each click for the army at that moment; no reference to it is
      // kept.
      new ArmyPrinter(Player.getInstance().getArmy());
   }

   @Override
   public void changedArmy(Army army) {
      this.checkData();
   }

   @Override
   public void clearArmy() {
      this.checkData();
   }

   @Override
   public void newArmy(Army army) {
      this.checkData();
   }
}
