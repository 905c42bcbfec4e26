/*
 * Action that removes the selected model from its unit through ArmyService. It observes
 * BuilderModel and re-runs checkData on each notification, so it is enabled only while a unit and
 * a model are selected and that selection belongs to the army. It is the reverse of the add
 * actions, which require the selection not to be part of the army.
 */
package bao.client2d.gui.buildermask.action;

import bao.client.facade.Player;
import bao.client.service.ArmyService;
import bao.client2d.gui.buildermask.model.BuilderModel;
import bao.core.manager.ServiceLocator;
import bao.game.boc.model.armylist.CompositeModel;
import bao.game.boc.model.battle.Army;
import bao.game.boc.model.battle.Unit;

import java.awt.event.ActionEvent;
import java.util.Observable;
import java.util.Observer;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class RemoveCompositeModelAction extends AbstractAction implements Observer {
   public RemoveCompositeModelAction() {
      super();
      super.putValue(Action.NAME, "Remove model");
      this.checkData();
      BuilderModel.getInstance().addObserver(this);
   }
   
   @Override
   public void actionPerformed(ActionEvent actionEvent) {
      ArmyService armyService = (ArmyService)ServiceLocator.getService(ArmyService.class);
      // Unit and model come from the builder selection at click time; the enabled check has
      // already ensured neither is null.
      Unit unit = BuilderModel.getInstance().getUnit();
      CompositeModel compositeModel = BuilderModel.getInstance().getCompositeModel();
      armyService.remove(unit, compositeModel);
   }
   
   private void checkData() {
      // Stays disabled unless all checks below pass.
      super.setEnabled(false);
      Army army = Player.getInstance().getArmy();
      Unit unit = BuilderModel.getInstance().getUnit();
      CompositeModel compositeModel = BuilderModel.getInstance().getCompositeModel();
      if (army == null || unit == null || compositeModel == null) {
         // Already checked on super.setEnabled(false);
         return;
      }
      // Only a model already in the army can be removed, so a model picked from the army list
      // keeps this disabled.
      if (!BuilderModel.getInstance().isPartOfArmy()) {
         // Already checked on super.setEnabled(false);
         return;
      }
      super.setEnabled(true);
   }

   @Override
   public void update(Observable observable, Object o) {
      this.checkData();
   }
}
