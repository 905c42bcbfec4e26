/*
 * Lays out a model's slots in a two-column grid, with one SlotPanel per slot. Each slot panel is
 * wired to its own controller over the shared BuilderModel. Enabling or disabling this panel is
 * passed down to every slot panel.
 */
package bao.client2d.gui.buildermask.view;

import bao.client2d.gui.buildermask.controller.SlotBuilderModelController;
import bao.client2d.gui.buildermask.model.BuilderModel;
import bao.game.boc.model.armylist.SingleModel;
import bao.game.boc.model.armylist.Slot;
import bao.game.boc.model.armylist.SlotProfile;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * Represents the slots (at the moment the weapons and sometimes armours) of single model.
 */
public class SlotProfilePanel extends JPanel
{
    private GridBagConstraints gridBagConstraints = new GridBagConstraints();
    public SlotProfilePanel(SlotProfile slotProfile, SingleModel singleModel)
    {
        this.setLayout(new GridBagLayout());
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        // Copied into a list so that slots can be reached by index.
        List<Slot> slots = new ArrayList<Slot>(slotProfile.getSlots());
        int nrOfSlots = slots.size();
        // Rounds up. 3 slots give 1 + 1 = 2 rows, and 0 slots give no rows, so nothing is added.
        int rows = (nrOfSlots / 2) + (nrOfSlots % 2);  
        int counter = 0;
        for (int i = 0; i < rows; i++)
        {
            for (int j = 0; j < 2; j++)
            {
                gridBagConstraints.gridy = i;
                gridBagConstraints.gridx = j;
                Slot slot = slots.get(counter);
                SlotPanel pnl = new SlotPanel(slot);
                pnl.setController(new SlotBuilderModelController(BuilderModel.getInstance(), slot));
                this.add(pnl, gridBagConstraints);
                // Stops after the last slot. With 3 slots, the second row places slot 2 in column
                // 0 and breaks, leaving column 1 empty; without the break, slots.get would run
                // past the end.
                if (counter + 1 == slots.size()) break;
                counter++;
            }
        }
    }
    
    @Override
    public void setEnabled(boolean b)
    {
        super.setEnabled(b);
        Component[] components = this.getComponents();
        for (int i = 0; i < components.length; i++)
        {
            // The cast holds because the constructor adds only SlotPanels.
            SlotPanel slotPnl = (SlotPanel)components[i];
            slotPnl.setEnabled(b);
        }
    }
}
