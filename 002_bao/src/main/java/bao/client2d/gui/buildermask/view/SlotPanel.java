/*
 * Shows one slot as its type name followed by the item's name and points. Editable slots also get
 * a "..." button that opens an ItemDialog for picking another item. A chosen item is written back
 * to the slot held by the controller. The label itself changes only when the controller notifies
 * this observer and update re-reads the slot.
 */
package bao.client2d.gui.buildermask.view;

import bao.client2d.gui.buildermask.controller.ItemDialogItemModelController;
import bao.client2d.gui.buildermask.controller.SlotController;
import bao.client2d.gui.buildermask.model.BuilderModel;
import bao.client2d.gui.buildermask.model.ItemModel;
import bao.game.boc.model.armylist.ArmyList;
import bao.game.boc.model.armylist.Item;
import bao.game.boc.model.armylist.Slot;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Represents one slot (eg. melee weapon: clone blade).
 * 
 */
public class SlotPanel extends JPanel implements ActionListener, Observer
{
    private static final Logger LOG = Logger.getLogger(SlotPanel.class.getName());
    private JLabel labItemName;
    /**
     * Stays null for slots that are not editable, which is why setEnabled checks it.
     */
    private JButton button;
    private SlotController controller;
    
    public SlotPanel(Slot slot)
    {
        this.setLayout(new FlowLayout(FlowLayout.LEFT));
        this.add(new JLabel(slot.getSlotType().getName() + ":"));
        labItemName = new JLabel(getLabel(slot.getItem()));
        if (slot.isEditable())
        {
            JPanel pnl = new JPanel();
            pnl.setLayout(new FlowLayout(FlowLayout.LEFT));
            pnl.add(labItemName);
            button = new JButton("...");
            button.addActionListener(this);
            pnl.add(button);
            this.add(pnl);
        }
        else            
        {
            this.add(labItemName);
        }
    }
    
    public void setController(SlotController controller)
    {
        this.controller = controller;
        controller.addObserver(this);
    }
    
    public void actionPerformed(ActionEvent ee)
    {
        LOG.fine("actionPerformed");
        
        // The item model is built from the controller's slot and the army list currently loaded in
        // the shared BuilderModel's composite model.
        ArmyList currentArmyList = BuilderModel.getInstance().getCompositeModel().getArmyList();
        ItemModel itemModel = new ItemModel(controller.getSlot(), currentArmyList);        
        ItemDialog dlg = new ItemDialog();
        dlg.setModel(itemModel);
        dlg.setController(new ItemDialogItemModelController(itemModel));
        itemModel.setItem(controller.getSlot().getItem());
        itemModel.setPoints(Integer.MAX_VALUE);
        int buttonHit = dlg.showDialog();
        // Read even when the dialog is cancelled, but used only after OK.
        Item selectedItem = dlg.getItem();
        LOG.finer("buttonHit: " + buttonHit);
        if (buttonHit == JOptionPane.OK_OPTION)
        {
            // Compares ids, not objects, so picking the same item again leaves the slot untouched
            // and setItem runs only on a real change.
            if (!controller.getSlot().getItem().getId().equals(selectedItem.getId()))
            {
                controller.getSlot().setItem(selectedItem);
            }            
        }
    }

    @Override
    public void setEnabled(boolean b)
    {
        super.setEnabled(b);
        if (button != null)
        {
            button.setEnabled(b);
        }
    }
    
    /**
     * For example, an item named "Sword" worth 5 points gives "Sword (5)". The item must be
     * non-null.
     */
    private String getLabel(Item item)
    {
        return item.getName() + " (" + item.getPoints() + ")";
    }

    /**
     * Ignores both arguments and always re-reads the slot's current item through the controller.
     */
    public void update(Observable o, Object arg)
    {
        labItemName.setText(getLabel(controller.getSlot().getItem()));       
    }
}
