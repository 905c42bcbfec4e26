/*
 * Builds the File and Edit menus of the army builder. Most items are backed by action objects that
 * handle their own clicks. Only the plain "Close Army Builder" item is wired to this bar; its
 * event, carrying the command "cmdCloseBuilder", is relayed through actionPerformed to every
 * registered listener. BuilderMask registers itself here and passes such events on to its own
 * listeners.
 */
package bao.client2d.gui.buildermask.view;

import bao.client2d.gui.buildermask.action.CreateHighElvesChargerArmyAction;
import bao.client2d.gui.buildermask.action.CreateHighElvesOfTheThunderMountainArmyAction;
import bao.client2d.gui.buildermask.action.CreateHighElvesPatrolArmyAction;
import bao.client2d.gui.buildermask.action.LoadArmyAction;
import bao.client2d.gui.buildermask.action.NewArmyAction;
import bao.client2d.gui.buildermask.action.SaveArmyAction;
import bao.client2d.gui.buildermask.action.ShowArmyPrinterAction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Represents the menu of the builder mask.
 */
public class BuilderMenuBar extends JMenuBar implements ActionListener
{
    /**
     * Listeners that receive the relayed close event, in registration order.
     */
    private List<ActionListener> listeners = new LinkedList<ActionListener>();

    public BuilderMenuBar()
    {
        add(createFileMenu());
        add(createEditMenu());
    }

    private JMenu createFileMenu()
    {
        JMenuItem itmFileCreateNewArmy = new JMenuItem(new NewArmyAction());
        JMenuItem itmLoadArmyAction    = new JMenuItem(new LoadArmyAction());
        // Save and Save as use the same action class with a different label and flag. Only plain
        // Save gets the Ctrl+S shortcut.
        JMenuItem itmSaveArmyAction    = new JMenuItem(new SaveArmyAction("Save", false));
    	itmSaveArmyAction.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
        JMenuItem itmSaveAsArmyAction  = new JMenuItem(new SaveArmyAction("Save as...", true));
        JMenuItem itmFilePrint         = new JMenuItem(new ShowArmyPrinterAction());
        JMenuItem itmFileClose         = new JMenuItem("Close Army Builder");
        // Listeners can recognize this item by this command string.
        itmFileClose.setActionCommand("cmdCloseBuilder");
        // The only item registered with this bar, so it is the only one whose events reach the
        // bar's own listeners.
        itmFileClose.addActionListener(this);

        JMenu mnuFile = new JMenu("File");
        mnuFile.add(itmFileCreateNewArmy);
        mnuFile.add(itmLoadArmyAction);
        mnuFile.add(itmSaveArmyAction);
        mnuFile.add(itmSaveAsArmyAction);
        // Separators split the menu into file handling, printing and closing groups.
        mnuFile.addSeparator();
        mnuFile.add(itmFilePrint);
        mnuFile.addSeparator();
        mnuFile.add(itmFileClose);

        return mnuFile;
    }

    private JMenu createEditMenu()
    {
        // The Edit items are backed only by their actions, so none of their events pass through
        // this bar's listeners.
        JMenuItem itmEditCreateHighElvesChargerArmy = new JMenuItem(new CreateHighElvesChargerArmyAction());
        JMenuItem itmEditCreateHighEvlesOfTheThunderMountainArmy = new JMenuItem(new CreateHighElvesOfTheThunderMountainArmyAction());
        JMenuItem itmEditCreateHighElvesPatrolArmy = new JMenuItem(new CreateHighElvesPatrolArmyAction());

        JMenu mnuEdit = new JMenu("Edit");
        mnuEdit.add(itmEditCreateHighElvesChargerArmy);
        mnuEdit.add(itmEditCreateHighEvlesOfTheThunderMountainArmy);
        mnuEdit.add(itmEditCreateHighElvesPatrolArmy);

        return mnuEdit;
    }

    /**
     * Registers the specified action listener to this menu bar.
     *
     * @param actionListener
     *        is the action listener to register.
     */
    public void addActionListener(ActionListener actionListener)
    {
        listeners.add(actionListener);
    }

    /**
     * Removes the specified action listener from this menu bar.
     *
     * @param actionListener
     *        is the action listener to remove.
     */
    public void removeActionListener(ActionListener actionListener)
    {
        listeners.remove(actionListener);
    }

    /**
     * @param actionEvent
     *        contains the action specific data.
     */
    public void actionPerformed(ActionEvent actionEvent)
    {
        // Passes the unchanged close event to each registered listener.
        for(ActionListener listener: listeners)
        {
            listener.actionPerformed(actionEvent);
        }
    }
}
