/*
 * Action behind the "Add to unit" button: clicking it opens a popup with one AddToUnitAction for
 * each unit of the player's army. It listens both to BuilderModel and to army events, so its
 * enabled state follows changes to the selection and to the army. It is enabled only when the army
 * has at least one unit and a model from outside the army is selected with a positive count.
 */
package bao.client2d.gui.buildermask.action;

import bao.client.facade.ArmyListener;
import bao.client.facade.Player;
import bao.client2d.gui.buildermask.model.BuilderModel;
import bao.game.boc.model.armylist.CompositeModel;
import bao.game.boc.model.battle.Army;
import bao.game.boc.model.battle.Unit;

import java.awt.event.ActionEvent;
import java.util.Observable;
import java.util.Observer;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class ShowAddUnitPopupAction extends AbstractAction implements Observer, ArmyListener {
   public ShowAddUnitPopupAction() {
      super();
      super.putValue(Action.NAME, "Add to unit");
      this.checkData();
      BuilderModel.getInstance().addObserver(this);
      Player.getInstance().addArmyListener(this);
   }
   
   private void checkData() {
      // Starts disabled and is enabled only if the combined check below passes.
      super.setEnabled(false);
      Army army = Player.getInstance().getArmy();
      CompositeModel compositeModel = BuilderModel.getInstance().getCompositeModel();
      boolean partOfArmy = BuilderModel.getInstance().isPartOfArmy();
      // Unlike AddToUnitAction, this does not check model type or regiment, so the button can be
      // enabled while every item in the popup is disabled.
      int number = BuilderModel.getInstance().getNumber();
      // TODO: Controllare stessa cosa per AddToUnitAction
      if (army == null || army.getUnits().size() < 1 || compositeModel == null
            || number <= 0 || partOfArmy) {
         // Already checked on super.setEnabled(false);
         return;
      }
      super.setEnabled(true);
   }
   
   @Override
   public void actionPerformed(ActionEvent e) {
      this.showPopup(e);      
   }
   
   private void showPopup(ActionEvent e) {
      // The popup is built fresh on each click, so it lists the army's current units and each
      // item's enabled state reflects the current selection.
      JPopupMenu popup = new JPopupMenu();
      Army army = Player.getInstance().getArmy();
      for (Unit unit : army.getUnits()) {
         JMenuItem menuItem = new JMenuItem();
         // Each AddToUnitAction decides in its constructor whether its own unit can take the
         // selected model.
         menuItem.setAction(new AddToUnitAction(unit));
         popup.add(menuItem);
      }
      // Assumes the event came from a JButton; any other source throws ClassCastException.
      JButton source = (JButton)e.getSource();
      // x at the button's width and y at 0 open the popup level with the button's top edge, just
      // to its right.
      int x = source.getWidth();  
      int y = 0;
      popup.show(source, x, y);
   }

   @Override
   public void update(Observable observable, Object o) {
      this.checkData();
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
