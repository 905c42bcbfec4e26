/*
 * Wraps an Army as a tree node. toString gives the bare army name, getDisplayText gives a labelled
 * summary, and a String passed to setUserObject renames the wrapped army instead of replacing it.
 */
package bao.client2d.gui.buildermask.tree;

import bao.client2d.gui.buildermask.model.BuilderModel;
import bao.game.boc.model.battle.Army;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A tree node containing an army.
 */
public class ArmyTreeNode extends DefaultMutableTreeNode
		implements EditableArmyTreeNode {

	/**
	 * Constructor.
	 * 
	 * @param army
	 *            the army
	 */
	public ArmyTreeNode(Army army) {
		super(army);
	}

	@Override
	public String getDisplayText() {

		String modified;

		Army army = (Army) this.getUserObject();

		// The asterisk follows the modified flag of the BuilderModel singleton, not a flag kept on
		// this army.
		if (BuilderModel.getInstance().isModified()) {
			modified = "*";
		} else {
			modified = "";
		}

		// For example, army Orcs from list Horde with 500 total points, while the model is
		// modified, gives "Orcs [Horde] (500)*".
		return new StringBuilder().append(army.getName()).append(" [")
				.append(army.getArmyList().getName()).append("] (")
				.append(army.getWarChest().getTotalPoints()).append(")")
				.append(modified).toString();
	}

	public String toString() {

		String name;
		Object userObject;

		Army army;

		userObject = this.getUserObject();

		army = (Army) userObject;

		name = army.getName();

		return name;
	}

	public void setUserObject(Object userObject) {

		Army army;
		String name;
		Object nodeObject;

		if (userObject instanceof String) {
			// an edited name renames the army instead of replacing it
			nodeObject = this.getUserObject();
			if (nodeObject != null && nodeObject instanceof Army) {
				army = (Army) nodeObject;
				name = (String) userObject;
				army.setName(name);
			}
		} else {
			// normal behaviour
			super.setUserObject(userObject);
		}
	}
}
