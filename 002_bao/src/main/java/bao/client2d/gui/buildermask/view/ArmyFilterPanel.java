package bao.client2d.gui.buildermask.view;

import bao.client2d.gui.buildermask.controller.ArmyFilterController;
import bao.client2d.gui.buildermask.model.BuilderModel;
import bao.core.util.CompressedFilter;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.LinkedList;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.commons.collections.Predicate;

/**
 * <code>ArmyFilterPanel</code> reacts on changes in
 * <code>ArmyFilterController</code>.
 */
public class ArmyFilterPanel extends JPanel implements Observer,
		ActionListener {

	// ##### Controls
	/** Whether compressed army is visible. */
	private JCheckBox cbxCompressed;

	// ##### Controller
	/** Controller for this view. */
	private ArmyFilterController controller;

	/**
	 * Constructor.
	 */
	public ArmyFilterPanel() {
		super();
		cbxCompressed = new JCheckBox();

		setBorder(BorderFactory.createTitledBorder("ArmyFilter"));
		setLayout(new GridLayout(1, 1));

		add(createCheckbox(cbxCompressed, "Compressed army"));
	}

	/**
	 * Sets the controller.
	 * 
	 * @param controller
	 *            the controller to be set
	 */
	public void setController(ArmyFilterController controller) {
		this.controller = controller;
		controller.addObserver(this);
	}

	/**
	 * Creates checkbox.
	 * 
	 * @param cbxCompressed
	 *            the checkbox to set up
	 * @param string
	 *            the text of the checkbox
	 * @return the checkbox
	 */
	private JComponent createCheckbox(JCheckBox cbxCompressed, String string) {

		cbxCompressed.setText(string);
		cbxCompressed.addActionListener(this);

		return cbxCompressed;
	}

	/**
	 * @return the filters selected by the checkboxes
	 */
	protected Collection<Predicate> getFilters() {

		Collection<Predicate> predicateList;

		predicateList = new LinkedList<Predicate>();

		// add filters dependent on checkboxes
		if (cbxCompressed.isSelected()) {
			predicateList.add(new CompressedFilter());
		}

		return predicateList;
	}

	// ##### Observer
	public void update(Observable observable, Object obj) {

		// update checkboxes accordingly
		cbxCompressed.setSelected(controller.isCompressed());
	}

	// ##### ActionListener
	public void actionPerformed(ActionEvent actionEvent) {

		BuilderModel.getInstance().setCompressed(cbxCompressed.isSelected());
	}
}
