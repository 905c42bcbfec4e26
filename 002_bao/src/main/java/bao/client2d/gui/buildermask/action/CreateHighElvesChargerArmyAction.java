/*
 * Builds the preset high elves chargers army through BuilderHelper and installs it as the player's
 * army, showing the wait cursor during the work.
 */
package bao.client2d.gui.buildermask.action;

import bao.client.facade.Player;
import bao.client2d.gui.buildermask.BuilderHelper;
import bao.game.boc.model.battle.Army;

import java.awt.event.ActionEvent;
import java.util.logging.Logger;

import javax.swing.Action;

public class CreateHighElvesChargerArmyAction extends LongRunningAction {
   private static final Logger LOG = Logger.getLogger(CreateHighElvesChargerArmyAction.class.getName());

   public CreateHighElvesChargerArmyAction() {
      super();
      super.putValue(Action.NAME, "Create high elves chargers army");
   }
   
   @Override
   public void actionPerformed(ActionEvent actionEvent) {
      LOG.finer("createHighElvesChargersArmy");
      // The cursor is swapped before the build and restored only after the army is set; an
      // exception in between skips the restore.
      this.showWaitCursor();
      Army army = BuilderHelper.createHighElvesChargerArmy();
      Player.getInstance().setArmy(army);
      this.hideWaitCursor();
   }
}
