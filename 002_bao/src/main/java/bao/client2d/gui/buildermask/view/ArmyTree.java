/*
 * A JTree that passes node selections to an ArmyTreeController and redraws when that controller
 * notifies it. Setting a controller as the tree model also stores it and subscribes this tree as
 * its observer, and both valueChanged and update rely on that. Selection changes are dispatched by
 * the type of the selected node; controller updates may clear the selection and always trigger a
 * repaint.
 */
package bao.client2d.gui.buildermask.view;

import bao.client2d.gui.buildermask.controller.ArmyTreeController;
import bao.client2d.gui.buildermask.tree.ArmyTreeNode;
import bao.client2d.gui.buildermask.tree.CompositeModelTreeNode;
import bao.client2d.gui.buildermask.tree.SingleModelTreeNode;
import bao.client2d.gui.buildermask.tree.SlotTreeNode;
import bao.client2d.gui.buildermask.tree.UnitTreeNode;

import java.util.Observable;
import java.util.Observer;
import java.util.logging.Logger;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * <class>ArmyTree</class> component from view for <class>BuilderMask</class>.
 */
public class ArmyTree extends JTree implements TreeSelectionListener, Observer {

	private static final Logger LOGGER = Logger.getLogger(ArmyTree.class
			.getName());

	// ##### helper fields

	/** Controller for this view. */
	private ArmyTreeController controller;

	/**
	 * Constructor.
	 */
	public ArmyTree() {

		super();

		// evaluate user selection of tree node
		addTreeSelectionListener(this);
	}

	/**
	 * Sets the model and registers as observer.
	 * 
	 * @param model
	 *            the model
	 */
	@Override
	public void setModel(TreeModel model) {

		ArmyTreeController controller;

		super.setModel(model);

		// Other models are installed but leave the stored controller and the observer registration
		// unchanged.
		if (model instanceof ArmyTreeController) {
			// this view now observes the model
			controller = (ArmyTreeController) model;
			this.controller = controller;
			controller.addObserver(this);
		}
	}

	// ##### TreeSelectionListener
	public void valueChanged(TreeSelectionEvent treeSelectionEvent) {

		TreeNode lastPathComponent;
		TreePath selectionPath;

		LOGGER.fine( "valueChanged");

		selectionPath = super.getSelectionPath();
		// A cleared selection, including one caused by update, gives a null path and is ignored;
		// node types not listed below are ignored too.
		if (selectionPath != null) {
			lastPathComponent = (TreeNode) selectionPath.getLastPathComponent();
			if (lastPathComponent instanceof ArmyTreeNode) {
				controller.selectArmy(selectionPath);
			} else if (lastPathComponent instanceof UnitTreeNode) {
				controller.selectUnit(selectionPath, lastPathComponent);
			} else if (lastPathComponent instanceof CompositeModelTreeNode) {
				controller.selectCompositeModel(selectionPath, lastPathComponent);
			} else if (lastPathComponent instanceof SingleModelTreeNode) {
				controller.selectSingleModel(selectionPath, lastPathComponent);
			} else if (lastPathComponent instanceof SlotTreeNode) {
				controller.selectSlot(selectionPath);
			}
		}
	}

	// ##### Observer
	public void update(Observable observable, Object argument) {

		LOGGER.fine( "update");

		// When the controller's isPartOfArmy check fails, the selection is cleared, which fires
		// valueChanged with a null path.
		if (!controller.isPartOfArmy()) {
			LOGGER.finer( "clearSelection");

			clearSelection();
		}

		repaint();
	}
}
