package bao.client2d.gui.buildermask.tree;

import bao.game.boc.model.armylist.SingleModel;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A tree node containing a single model.
 */
public class SingleModelTreeNode extends DefaultMutableTreeNode {

	/**
	 * Constructor.
	 * 
	 * @param singleModel
	 *            the single model
	 */
	public SingleModelTreeNode(SingleModel singleModel) {
		super(singleModel);
	}

	public String toString() {

		SingleModel singleModel;

		singleModel = (SingleModel) this.getUserObject();

		return new StringBuilder().append(singleModel.getName()).append(" (")
				.append(singleModel.getPoints()).append(")").toString();
	}
}
