/*
 * Swing action that, from a button, pops up a menu with one RemoveUnitAction item per unit of the
 * player's current army. It registers as an army listener on the Player singleton, and each army
 * notification re-runs checkData, which enables it only while an army with at least one unit
 * exists.
 */
package bao.client2d.gui.buildermask.action;

import bao.client.facade.ArmyListener;
import bao.client.facade.Player;
import bao.game.boc.model.battle.Army;
import bao.game.boc.model.battle.Unit;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class ShowRemoveUnitPopupAction extends AbstractAction implements
        ArmyListener {
    
    public ShowRemoveUnitPopupAction() {
        putValue(Action.NAME, "Remove unit");
        
        Player.getInstance().addArmyListener(this);
        
        // Starts disabled and turns on only after an army notification reaches checkData.
        setEnabled(false);
    }
    
    public void actionPerformed(ActionEvent event) {
        showPopup(event);
    }
    
    private void showPopup(final ActionEvent event) {
        JPopupMenu popup = new JPopupMenu();
        
        Army army = Player.getInstance().getArmy();
        for (Unit unit : army.getUnits()) {
            JMenuItem menuItem = new JMenuItem();
            menuItem.setAction(new RemoveUnitAction(unit));
            popup.add(menuItem);
        }
        
        // Assumes the event source is a JButton; any other source throws ClassCastException.
        JButton button = (JButton) event.getSource();
        // An x equal to the button width and a y of 0 put the popup's top-left corner at the
        // button's top-right corner.
        int x = button.getWidth();
        int y = 0;
        popup.show(button, x, y);
    }
    
    private void checkData() {
        // Disabling first means both early-return cases, no army or zero units, leave the action
        // off.
        setEnabled(false);
        
        Army army = Player.getInstance().getArmy();
        if (army == null || army.getUnits().size() < 1) {
            return;
        }
        
        setEnabled(true);
    }
    
    public void changedArmy(Army army) {
        checkData();
    }
    
    public void clearArmy() {
        checkData();
    }
    
    public void newArmy(Army army) {
        checkData();
    }
}
