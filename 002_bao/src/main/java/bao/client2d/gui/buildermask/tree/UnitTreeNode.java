/*
 * Wraps a Unit as a tree node. toString gives the unit name, getDisplayText adds its points, and a
 * String passed to setUserObject renames the unit rather than replacing it.
 */
package bao.client2d.gui.buildermask.tree;

import bao.game.boc.model.battle.Unit;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A tree node containing a unit.
 */
public class UnitTreeNode extends DefaultMutableTreeNode implements
		EditableArmyTreeNode {

	/**
	 * Constructor.
	 * 
	 * @param unit
	 *            the unit
	 */
	public UnitTreeNode(Unit unit) {
		super(unit);
	}

	public Unit getUnit() {
		return (Unit) this.getUserObject();
	}

	public void setUserObject(Object userObject) {
		// A String value is treated as a new name and is dropped when no unit is held; any other
		// value replaces the user object.
		if (userObject instanceof String) {
			if (getUnit() != null) {
				getUnit().setName((String) userObject);
			}
		} else
		// normal behaviour
		{
			super.setUserObject(userObject);
		}
	}

	public String getDisplayText() {
		Unit unit;

		unit = (Unit) this.getUserObject();

		return new StringBuilder().append(unit.getName()).append(" (")
				.append(unit.getPoints()).append(")").toString();

	}

	public String toString() {
		Unit unit;

		unit = (Unit) this.getUserObject();

		return unit.getName();

	}

}
