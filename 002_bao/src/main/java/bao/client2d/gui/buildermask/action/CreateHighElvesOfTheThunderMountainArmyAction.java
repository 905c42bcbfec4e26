/*
 * Creates the preset high elves of the Thunder Mountain army through BuilderHelper and sets it as
 * the player's army, with the wait cursor shown until that is done.
 */
package bao.client2d.gui.buildermask.action;

import bao.client.facade.Player;
import bao.client2d.gui.buildermask.BuilderHelper;
import bao.game.boc.model.battle.Army;

import java.awt.event.ActionEvent;
import java.util.logging.Logger;

import javax.swing.Action;

public class CreateHighElvesOfTheThunderMountainArmyAction extends LongRunningAction {
   private static final Logger LOG = Logger.getLogger(CreateHighElvesOfTheThunderMountainArmyAction.class.getName());

   public CreateHighElvesOfTheThunderMountainArmyAction() {
      super();
      super.putValue(Action.NAME, "Create high elves of the Thunder Mountain army");
   }
   
   @Override
   public void actionPerformed(ActionEvent actionEvent) {
      LOG.finer("createHighElvesOfTheThunderMountainArmy");
      // The restore at the end runs only if the build and setArmy complete; an exception leaves
      // the wait cursor showing.
      this.showWaitCursor();
      Army army = BuilderHelper.createHighElvesOfTheThunderMountainArmy();
      Player.getInstance().setArmy(army);
      this.hideWaitCursor();
   }
}
