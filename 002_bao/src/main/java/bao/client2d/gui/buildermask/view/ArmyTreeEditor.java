package bao.client2d.gui.buildermask.view;

import bao.client2d.gui.buildermask.tree.EditableArmyTreeNode;

import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.logging.Logger;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * <class>ArmyTreeEditor</class> component from view for
 * <class>BuilderMask</class>. Only editable nodes can be edited by mouse.
 */
public class ArmyTreeEditor extends DefaultCellEditor {

	/** The logger. */
	private static final Logger LOGGER = Logger
			.getLogger(ArmyTreeEditor.class.getName());

	/** The tree. */
	private JTree tree;

	/**
	 * Constructor.
	 * 
	 * @param tree
	 *            tree for this editor
	 */
	public ArmyTreeEditor(JTree tree) {
		super(new JTextField());

		LOGGER.fine( new StringBuilder().append("tree: ").append(tree).toString());

		this.tree = tree;
	}

	@Override
	public boolean isCellEditable(EventObject event) {

		if (event instanceof MouseEvent) {
			MouseEvent mouseEvent = (MouseEvent) event;
			if (mouseEvent.getClickCount() == getClickCountToStart()) {
				TreePath hitPath = tree.getPathForLocation(mouseEvent.getX(),
						mouseEvent.getY());
				// no node at the click location
				if (hitPath == null) {
					return false;
				}
				Object hitObject = hitPath.getLastPathComponent();
				if (hitObject instanceof EditableArmyTreeNode) {
					return true;
				}
			}
		}

		return false;
	}
}
