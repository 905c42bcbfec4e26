/*
 * Builds the preset high elves patrol army through BuilderHelper and installs it as the player's
 * army, showing the wait cursor meanwhile.
 */
package bao.client2d.gui.buildermask.action;

import bao.client.facade.Player;
import bao.client2d.gui.buildermask.BuilderHelper;
import bao.game.boc.model.battle.Army;

import java.awt.event.ActionEvent;
import java.util.logging.Logger;

import javax.swing.Action;

public class CreateHighElvesPatrolArmyAction extends LongRunningAction {
   private static final Logger LOG = Logger.getLogger(CreateHighElvesPatrolArmyAction.class.getName());

   public CreateHighElvesPatrolArmyAction() {
      super();
      super.putValue(Action.NAME, "Create high elves patrol army");
   }
   
   @Override
   public void actionPerformed(ActionEvent actionEvent) {
      LOG.finer("createHighElvesPatrolArmy");
      // The wait cursor goes back to the saved one only after setArmy returns; an exception on the
      // way leaves it in place.
      this.showWaitCursor();
      Army army = BuilderHelper.createHighElvesPatrolArmy();
      Player.getInstance().setArmy(army);
      this.hideWaitCursor();
   }
}
