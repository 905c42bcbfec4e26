/*
 * Shows the points spent per category as six stacked rows: total, command, regiment, war machine,
 * monster and allies. Each row is a nested panel with a description on the left and a
 * right-aligned value. The values stay empty until setController registers the panel as an
 * observer and the controller notifies it. update then copies each category's already-formatted
 * string from the controller.
 */
package bao.client2d.gui.buildermask.view;

import bao.client2d.gui.buildermask.controller.WarChestController;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Observable;
import java.util.Observer;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class WarChestPanel extends JPanel implements Observer
{
    private final static Logger LOGGER = Logger.getLogger(WarChestPanel.class.getName());
    private JLabel labTotal = new JLabel();
    private JLabel labCommand = new JLabel();
    private JLabel labRegiment = new JLabel();
    private JLabel labWarMachine = new JLabel();
    private JLabel labMonster = new JLabel();
    private JLabel labAllies = new JLabel();
    /**
     * Outer constraints for placing each row. Only gridx and gridy change per row.
     */
    private GridBagConstraints gridBagConstraints = new GridBagConstraints();
    /**
     * Inner constraints shared by every row's nested panel and changed within each addPanel call.
     */
    private GridBagConstraints panelGridBagConstraints = new GridBagConstraints();
    private WarChestController controller;

    public WarChestPanel()
    {
        this.setLayout(new GridBagLayout());
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        addPanel("Total:", labTotal, 0, 0);
        addPanel("Command:", labCommand, 0, 1);
        addPanel("Regiment:", labRegiment, 0, 2);
        addPanel("War Machine:", labWarMachine, 0, 3);
        addPanel("Monster:", labMonster, 0, 4);
        addPanel("Allies:", labAllies, 0, 5);
    }
    
    public void setController(WarChestController controller)
    {
        this.controller = controller;
        controller.addObserver(this);
    }
    
    private void addPanel(String description, JLabel text, int x, int y)
    {
        // The reset is needed because the previous call left gridx at 1 and anchor at EAST.
        // Without it, the next row's description would land in column 1.
        panelGridBagConstraints.gridx = 0;
        panelGridBagConstraints.gridy = 0;
        panelGridBagConstraints.weightx = 1.0;
        panelGridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        panelGridBagConstraints.anchor = GridBagConstraints.WEST;
        JPanel result = new JPanel();        
        result.setLayout(new GridBagLayout());
        
        result.add(new JLabel(description), panelGridBagConstraints);
        panelGridBagConstraints.gridx = 1;
        panelGridBagConstraints.anchor = GridBagConstraints.EAST;
        // Right alignment, together with the EAST anchor and horizontal fill, keeps the values
        // flush right so the numbers line up across rows.
        text.setHorizontalAlignment(SwingConstants.RIGHT);
        result.add(text, panelGridBagConstraints);
        // Every caller passes x = 0, so the rows stack in a single column at y 0 to 5.
        gridBagConstraints.gridx = x;
        gridBagConstraints.gridy = y;
        this.add(result, gridBagConstraints);
    }

    public void update(Observable o, Object arg)
    {
        LOGGER.fine("update");
        // The controller returns ready-made strings, so formatting of the points lives in the
        // controller, not here.
        labTotal.setText(controller.getTotalPoints());
        labCommand.setText(controller.getCommandPoints());
        labRegiment.setText(controller.getRegimentPoints());
        labWarMachine.setText(controller.getWarMachinePoints());
        labMonster.setText(controller.getMonsterPoints());
        labAllies.setText(controller.getAllyPoints());
    }
}
