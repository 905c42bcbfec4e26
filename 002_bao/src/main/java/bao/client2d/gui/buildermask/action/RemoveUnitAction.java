/*
 * Popup menu action that removes one given unit from the player's army through ArmyService. If the
 * builder's selection is part of the army, the selection is then cleared.
 */
package bao.client2d.gui.buildermask.action;

import bao.client.facade.Player;
import bao.client.service.ArmyService;
import bao.client2d.gui.buildermask.model.BuilderModel;
import bao.core.manager.ServiceLocator;
import bao.game.boc.model.battle.Army;
import bao.game.boc.model.battle.Unit;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class RemoveUnitAction extends AbstractAction {
   private Unit unit;
   
   public RemoveUnitAction(Unit unit) {
      super();
      super.putValue(Action.NAME, unit.getName());
      this.unit = unit;
      // Always enabled; the unit it was built for is assumed to still be in the army when clicked.
      super.setEnabled(true);
   }
   
   @Override
   public void actionPerformed(ActionEvent actionEvent) {
      Army army = Player.getInstance().getArmy();
      ArmyService armyService = (ArmyService)ServiceLocator.getService(ArmyService.class);
      armyService.remove(army, this.unit);
      // The selection is cleared whenever it is part of the army, whether or not the selected
      // model was in the removed unit.
      if (BuilderModel.getInstance().isPartOfArmy()) {
         BuilderModel.getInstance().setCompositeModel(null, false);
      }
   }
}
