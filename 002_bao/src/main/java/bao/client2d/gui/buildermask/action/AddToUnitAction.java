/*
 * Menu action tied to one unit of the player's army; clicking it adds the BuilderModel's selected
 * model and count to that unit through ArmyService. It does not observe BuilderModel, so its
 * enabled state is decided once, in the constructor, by checkData. ShowAddUnitPopupAction creates
 * a fresh instance for each unit every time its popup opens, which keeps that state current.
 */
package bao.client2d.gui.buildermask.action;

import bao.client.facade.Player;
import bao.client.service.ArmyService;
import bao.client2d.gui.buildermask.model.BuilderModel;
import bao.core.manager.ServiceLocator;
import bao.game.boc.model.armylist.CompositeModel;
import bao.game.boc.model.battle.Army;
import bao.game.boc.model.battle.Unit;
import bao.game.manager.CompositeModelManager;
import bao.game.manager.UnitManager;

import java.awt.event.ActionEvent;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class AddToUnitAction extends AbstractAction {
   private static final Logger LOG = Logger.getLogger(AddToUnitAction.class.getName());

   /**
    * Target unit, fixed for the life of the action.
    */
   private Unit unit;
   
   public AddToUnitAction(Unit unit) {
      super.putValue(Action.NAME, unit.getName());
      this.checkData(unit);
      this.unit = unit;
   }
   
   @Override
   public void actionPerformed(ActionEvent actionEvent) {
      LOG.finer("addtoUnit");
      ArmyService armyService = (ArmyService)ServiceLocator.getService(ArmyService.class);
      CompositeModel compositeModel = BuilderModel.getInstance().getCompositeModel();
      int number = BuilderModel.getInstance().getNumber();
      armyService.add(unit, compositeModel, number);
   }
   
   private void checkData(Unit unit) {
      super.setEnabled(false);
      Army army = Player.getInstance().getArmy();
      CompositeModel compositeModel = BuilderModel.getInstance().getCompositeModel();
      int number = BuilderModel.getInstance().getNumber();
      // An army with no units leaves nothing to add to, so the action stays disabled.
      if (army == null || army.getUnits().size() < 1 || unit == null || compositeModel == null || number <= 0) {
         // Already checked on super.setEnabled(false);
         return;
      }
      if (BuilderModel.getInstance().isPartOfArmy()) {
         // Already checked on super.setEnabled(false);
         return;
      }
      // A trooper fits a unit that has no regiment model id yet, or one whose id equals the
      // trooper's base composite model id; any other unit keeps the item disabled.
      if (CompositeModelManager.isTrooper(compositeModel) &&
          unit.getRegimentModelId() != null && !unit.getRegimentModelId().equals(compositeModel.getBaseCompositeModelId())) {
         // Already checked on super.setEnabled(false);
         return;
      }
      // Troopers and characters may not join a unit that is a war machine or monster unit.
      if ((CompositeModelManager.isTrooper(compositeModel) ||
            CompositeModelManager.isCharacter(compositeModel)) &&
            (UnitManager.isWarMachineUnit(unit) || UnitManager.isMonsterUnit(unit))) {
         // Already checked on super.setEnabled(false);
         return;
      }
      // War machines and monsters never join an existing unit here; AddToArmyAction is where they
      // can be added, one at a time.
      if ((CompositeModelManager.isWarMachine(compositeModel) ||
            CompositeModelManager.isMonster(compositeModel))) {
         // Already checked on super.setEnabled(false);
         return;
      }
      super.setEnabled(true);
   }
}
