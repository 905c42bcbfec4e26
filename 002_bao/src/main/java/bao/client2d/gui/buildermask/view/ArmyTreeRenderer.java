/*
 * Renders army tree rows: the DefaultTreeCellRenderer base sets up the label, then the text is
 * replaced for editable nodes and the text color is set for composite-model and slot nodes. The
 * same renderer instance is returned for every row.
 */
package bao.client2d.gui.buildermask.view;

import bao.client2d.gui.buildermask.tree.CompositeModelTreeNode;
import bao.client2d.gui.buildermask.tree.EditableArmyTreeNode;
import bao.client2d.gui.buildermask.tree.SlotTreeNode;
import bao.game.boc.model.armylist.CompositeModel;
import bao.game.boc.model.armylist.Item;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * 
 * Renders an ArmyTree. Handles following nodes types: <code>
 * - EditableArmyTreeNode
 * - CompositeModelTreeNode
 * - SlotTreeNode.
 * </code>
 */
public class ArmyTreeRenderer extends DefaultTreeCellRenderer
{
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
        boolean leaf, int row, boolean hasFocus)
    {
        // The base call sets this row's text, icon and selection colors. The text and color
        // overrides below are applied on top of that.
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        // This text check is separate from the color chain below, so a node matching it can also
        // receive a color.
        if(value instanceof EditableArmyTreeNode)
        {
            EditableArmyTreeNode armyTreeNode = (EditableArmyTreeNode)value;
            setText(armyTreeNode.getDisplayText());
        }
        if(value instanceof CompositeModelTreeNode)
        {
            // set foreground color, depending on if the composite model is owned
            CompositeModelTreeNode node = (CompositeModelTreeNode)value;
            CompositeModel compositeModel = node.getCompositeModel();
            // An owned composite model is drawn blue and an unowned one red.
            if(compositeModel.isOwned())
            {
                setForeground(Color.BLUE);
            }
            else
            {
                setForeground(Color.RED);
            }
        }
        else if (value instanceof SlotTreeNode)
        {
            SlotTreeNode node = (SlotTreeNode)value;
            Item item = node.getItem();

            // set foreground color, depending on if magical items are owned
            if(item.isMagic() && !item.isOwned())
                setForeground(Color.RED);
            else
                setForeground(Color.BLUE);

        }
        // Swing paints the returned component and then reuses it for the next row. Every row's
        // settings therefore have to be set anew on each call.
        return this;
    }
}
