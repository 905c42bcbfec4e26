package bao.client2d.gui.buildermask.view;

import bao.client.facade.ArmyListener;
import bao.client2d.gui.buildermask.controller.ArmyListFilterController;
import bao.client2d.gui.buildermask.model.BuilderModel;
import bao.game.boc.model.armylist.ArmyList;
import bao.game.boc.model.battle.Army;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Filter panel for selecting the ArmyList and whether only owned models are
 * shown. The ArmyList selection is synchronized when a new army is set.
 */
@SuppressWarnings("unchecked")
public class ArmyListFilterPanel extends JPanel implements ActionListener,
		ArmyListener {

	/** The logger. */
	private static final Logger LOG = Logger
			.getLogger(ArmyListFilterPanel.class.getName());

	private static final String CMD_ARMY_LIST = "cmdArmyList";

	private static final String CMD_OWNED_MODELS = "cmdOwnedModels";

	// ##### GUI
	// ##### ArmyList combo box
	/** Contains all available ArmyLists. */
	private JComboBox cboArmyList;

	/** Decides whether only owned models shall be shown. */
	private JCheckBox cbxOwnedModels;

	// ##### Controller
	/** Controller for this view. */
	private ArmyListFilterController controller;

	/**
	 * Constructor.
	 */
	public ArmyListFilterPanel() {

		super();

		setBorder(BorderFactory.createTitledBorder("Armylist Filter"));

		setLayout(new GridLayout(2, 1));

		add(createArmyListComboBox());
		add(createOwnedModelsCheckbox());
	}

	public void setController(ArmyListFilterController controller) {
		cboArmyList.setModel(controller);
		this.controller = controller;
	}

	/**
	 * Creates the armylist combo box.
	 * 
	 * @return the armylist combo box
	 */
	private JComponent createArmyListComboBox() {

		JComboBox cboArmyList;
		JPanel panel;

		cboArmyList = new JComboBox();
		this.cboArmyList = cboArmyList;
		cboArmyList.setActionCommand(CMD_ARMY_LIST);
		cboArmyList.addActionListener(this);

		panel = new JPanel();

		panel.add(new JLabel("Armylist"));
		panel.add(cboArmyList);

		return panel;
	}

	/**
	 * Creates the checkbox for filtering the owned models.
	 * 
	 * @return the checkbox for filtering the owned models
	 */
	private JComponent createOwnedModelsCheckbox() {

		JCheckBox cbxOwnedModels;

		cbxOwnedModels = new JCheckBox("Owned models");
		this.cbxOwnedModels = cbxOwnedModels;
		// default value for checkbox
		cbxOwnedModels.setSelected(BuilderModel.getInstance()
				.isOwnedModels());
		cbxOwnedModels.setActionCommand(CMD_OWNED_MODELS);
		cbxOwnedModels.addActionListener(this);

		return cbxOwnedModels;
	}

	// ##### ArmyListener
	public void changedArmy(Army army) {
	}

	public void clearArmy() {
	}

	public void newArmy(Army army) {

		int index;

		LOG.fine( "armyChanged");

		index = controller.getIndexOf(army.getArmyList());
		LOG.finer( new StringBuilder().append("index: ").append(index).toString());

		// synchronize JComboBox
		cboArmyList.setSelectedIndex(index);
	}

	// ##### ActionListener
	public void actionPerformed(ActionEvent actionEvent) {

		String command;

		command = actionEvent.getActionCommand();

		if (CMD_ARMY_LIST.equals(command)) {
			// update singleton instance
			BuilderModel.getInstance()
					.setSelectedArmyList((ArmyList) controller.getSelectedItem());
		} else if (CMD_OWNED_MODELS.equals(command)) {
			// update owned models filter
			BuilderModel.getInstance()
					.setOwnedModels(cbxOwnedModels.isSelected());
		}

		// set composite model to null
		BuilderModel.getInstance().setCompositeModel(null, false);
	}
}
