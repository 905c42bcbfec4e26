/*
 * Wraps a CompositeModel as a tree node whose text is the model's name followed by its points in
 * parentheses.
 */
package bao.client2d.gui.buildermask.tree;

import bao.game.boc.model.armylist.CompositeModel;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A tree node containing a composite model.
 */
public class CompositeModelTreeNode extends DefaultMutableTreeNode {

	/**
	 * Constructor.
	 * 
	 * @param compositeModel
	 *            the composite model
	 */
	public CompositeModelTreeNode(CompositeModel compositeModel) {
		super(compositeModel);
	}

	/**
	 * Both this getter and toString cast the user object, so it must remain a CompositeModel.
	 */
	public CompositeModel getCompositeModel() {
		return (CompositeModel) this.getUserObject();
	}

	public String toString() {

		CompositeModel compositeModel;

		compositeModel = (CompositeModel) this.getUserObject();

		// For example, Riders with 120 points reads "Riders (120)".
		return new StringBuilder().append(compositeModel.getName())
				.append(" (").append(compositeModel.getPoints()).append(")")
				.toString();
	}
}
