/*
 * Builds a preset dwarf army through BuilderHelper and makes it the player's army, with the wait
 * cursor shown while the build runs.
 */
package bao.client2d.gui.buildermask.action;

import bao.client.facade.Player;
import bao.client2d.gui.buildermask.BuilderHelper;
import bao.game.boc.model.battle.Army;

import java.awt.event.ActionEvent;
import java.util.logging.Logger;

import javax.swing.Action;

public class CreateDwarfArmyAction extends LongRunningAction {
   private static final Logger LOG = Logger.getLogger(CreateDwarfArmyAction.class.getName());

   public CreateDwarfArmyAction() {
      super();
      super.putValue(Action.NAME, "Create dwarf army");
   }
   
   @Override
   public void actionPerformed(ActionEvent actionEvent) {
      LOG.finer("createDwarfArmy");
      // If createDwarfArmy or setArmy throws, hideWaitCursor is not reached and the wait cursor
      // remains.
      this.showWaitCursor();
      Army army = BuilderHelper.createDwarfArmy();
      Player.getInstance().setArmy(army);
      this.hideWaitCursor();
   }
}
