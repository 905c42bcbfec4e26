/*
 * Swing action that adds the model selected in the shared BuilderModel, with its count, to the
 * player's current army through ArmyService. Its enabled state comes from checkData, which runs
 * once when the action is built and again on every BuilderModel notification, so a button bound to
 * it follows the selection.
 */
package bao.client2d.gui.buildermask.action;

import bao.client.facade.Player;
import bao.client.service.ArmyService;
import bao.client2d.gui.buildermask.model.BuilderModel;
import bao.core.manager.ServiceLocator;
import bao.game.boc.model.armylist.CompositeModel;
import bao.game.boc.model.battle.Army;
import bao.game.manager.CompositeModelManager;

import java.awt.event.ActionEvent;
import java.util.Observable;
import java.util.Observer;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class AddToArmyAction extends AbstractAction implements Observer {
   private static final Logger LOG = Logger.getLogger(AddToArmyAction.class.getName());
   
   public AddToArmyAction() {
      super();
      super.putValue(Action.NAME, "Add to army");
      // Sets the enabled state before registering as an observer, so the action is right from the
      // start even if no notification ever arrives.
      this.checkData();
      BuilderModel.getInstance().addObserver(this);
   }
   
   @Override
   public void actionPerformed(ActionEvent actionEvent) {
      LOG.finer("addToArmy");
      ArmyService armyService = (ArmyService)ServiceLocator.getService(ArmyService.class);
      Army army = Player.getInstance().getArmy();
      CompositeModel compositeModel = BuilderModel.getInstance().getCompositeModel();
      // Army, model and count are read again at click time rather than cached, so the add uses
      // whatever is selected when clicked.
      int number = BuilderModel.getInstance().getNumber();
      armyService.add(army, compositeModel, number);
   }
   
   private void checkData() {
      // Starts disabled, and each failing check below only returns; the action is enabled only
      // when every check passes.
      super.setEnabled(false);
      Army army = Player.getInstance().getArmy();
      CompositeModel compositeModel = BuilderModel.getInstance().getCompositeModel();
      int number = BuilderModel.getInstance().getNumber();
      if (army == null || compositeModel == null || number <= 0) {
         // Already checked on super.setEnabled(false);
         return;
      }
      if (BuilderModel.getInstance().isPartOfArmy()) {
         // Already checked on super.setEnabled(false);
         return;
      }
      // War machines and monsters may only be added one at a time: with a monster selected and
      // number 3 the action stays disabled, with number 1 it is enabled.
      if ((CompositeModelManager.isWarMachine(compositeModel) ||
            CompositeModelManager.isMonster(compositeModel)) && number != 1) {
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
