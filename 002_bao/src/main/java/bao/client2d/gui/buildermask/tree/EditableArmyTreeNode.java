package bao.client2d.gui.buildermask.tree;

/**
 * ArmyTreeNodes that can be edited should implement this interface to provide
 * the text values for the editors.
 */
public interface EditableArmyTreeNode {

	public String getDisplayText();
}
