package bao.client2d.gui.buildermask.view;

import bao.builder.feo.CompositeModelEntry;
import bao.client2d.gui.buildermask.controller.ArmyCategoryController;
import bao.client2d.gui.buildermask.model.BuilderModel;

import java.awt.BorderLayout;
import java.util.Observable;
import java.util.Observer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * View for <class>ArmyCategory</class>.
 */
public class ArmyCategoryPanel extends JPanel implements
		ListSelectionListener, Observer {

	/** The logger. */
	private static final Logger LOGGER = Logger
			.getLogger(ArmyCategoryPanel.class.getName());

	// ##### JList
	/** List shown to user. */
	private JList lstArmyCategory;

	/** Heading of panel. */
	private JLabel labHeading;

	// ##### Controller
	/** Controller for this view. */
	private ArmyCategoryController controller;

	/**
	 * Constructor.
	 */
	public ArmyCategoryPanel() {
		super();
		setLayout(new BorderLayout());
		add(createHeading(), BorderLayout.NORTH);
		add(createArmyCategoryList(), BorderLayout.CENTER);
	}

	/**
	 * Sets the controller.
	 * 
	 * @param controller
	 *            the controller to be set
	 */
	public void setController(ArmyCategoryController controller) {

		this.controller = controller;
		controller.addObserver(this);
		lstArmyCategory.setModel(controller);
		lstArmyCategory.addListSelectionListener(this);
		labHeading.setText(controller.getArmyCategory().getName());
	}

	/**
	 * Creates the heading of panel.
	 * 
	 * @return the heading of panel
	 */
	private JComponent createHeading() {

		JLabel labHeading;

		labHeading = new JLabel();
		this.labHeading = labHeading;

		return labHeading;
	}

	/**
	 * Creates the JList shown to user.
	 * 
	 * @return the JList shown to user
	 */
	private JComponent createArmyCategoryList() {
		JList jlist;
		JScrollPane scrollPane;

		jlist = new JList();
		lstArmyCategory = jlist;
		scrollPane = new JScrollPane(jlist);

		return scrollPane;
	}

	/**
	 * Handles changes in JList selection.
	 * 
	 * @param listSelectionEvent
	 *            the <class>ListSelectionEvent</class>
	 */
	public void valueChanged(ListSelectionEvent listSelectionEvent) {

		CompositeModelEntry compositeModelEntry;

		LOGGER.fine("valueChanged");

		if (LOGGER.isLoggable(Level.FINER)) {
			LOGGER.finer(new StringBuilder().append("controller.getArmyCategory(): ").append(controller.getArmyCategory()).toString());
		}

		if (lstArmyCategory.isSelectionEmpty()) {
			// nothing selected
		} else {
			// selection written to model
			compositeModelEntry = controller.getCompositeModelEntry(lstArmyCategory.getSelectedIndex());
			BuilderModel.getInstance().setCompositeModel(compositeModelEntry.getCompositeModel().copy(), false);
		}
	}

	// ##### Observer

	/**
	 * Receives update from Observable.
	 * 
	 * @param observable
	 *            the observable
	 * @param arg
	 *            an argument
	 */
	public void update(Observable observable, Object arg) {

		LOGGER.fine("update");

		lstArmyCategory.clearSelection();
	}
}
