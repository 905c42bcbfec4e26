/*
 * Shows a points × number = costs row for the army list being built, with + and - buttons that
 * change the number. update pulls the number, points and cost from the controller registered in
 * setController and writes them into the value labels. The buttons write the new number straight
 * into the BuilderModel singleton rather than going through the controller. Both buttons start
 * disabled and are only switched on by update or an outside setEnabled call.
 */
package bao.client2d.gui.buildermask.view;

import bao.client2d.gui.buildermask.controller.CostPanelBuilderModelController;
import bao.client2d.gui.buildermask.controller.CostPanelController;
import bao.client2d.gui.buildermask.model.BuilderModel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Panel to display the costs of an armylist in the builder.
 * 
 */
@SuppressWarnings("serial")
public class CostPanel extends JPanel implements ActionListener, Observer {
    private static final Logger LOG = Logger.getLogger(CostPanel.class.getName());

    private static final String CMD_INCREASE = "cmdIncrease";
    private static final String CMD_DECREASE = "cmdDecrease";

    /**
     * Value labels of row 1: update fills them and clear empties them.
     */
    private JLabel labPoints = new JLabel();
    private JLabel labNumber = new JLabel();
    private JLabel labCosts = new JLabel();

    private JButton btnIncrease = new JButton();
    private JButton btnDecrease = new JButton();

    /**
     * One constraints object is reused for every add; GridBagLayout stores its own copy per
     * component, so changing gridx and gridy for the next add does not move components already
     * placed.
     */
    private GridBagConstraints gridBagConstraints = new GridBagConstraints();

    private CostPanelController controller;

    /**
     * Default constructor.
     */
    public CostPanel() {
        super();
        setLayout(new GridBagLayout());
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1;

        // Row 0 is the header; the two empty labels in columns 3 and 4 sit above the + and -
        // buttons so the columns line up.
        addLabel("Points", 0, 0);
        addLabel("x", 1, 0);
        addLabel("Number", 2, 0);
        addLabel("", 3, 0);
        addLabel("", 4, 0);
        addLabel("=", 5, 0);
        addLabel("Costs", 6, 0);

        labPoints.setHorizontalAlignment(SwingConstants.RIGHT);
        addLabel(labPoints, 0, 1);

        addLabel("x", 1, 1);

        labNumber.setHorizontalAlignment(SwingConstants.RIGHT);
        addLabel(labNumber, 2, 1);

        addButton(btnIncrease, "+", CMD_INCREASE, 3, 1);
        addButton(btnDecrease, "-", CMD_DECREASE, 4, 1);

        addLabel("=", 5, 1);

        labCosts.setHorizontalAlignment(SwingConstants.RIGHT);
        addLabel(labCosts, 6, 1);
    }

    private void addLabel(String label, int x, int y) {
        gridBagConstraints.gridx = x;
        gridBagConstraints.gridy = y;
        JLabel jLabel = new JLabel(label);
        add(jLabel, gridBagConstraints);
    }

    private void addLabel(JLabel label, int x, int y) {
        gridBagConstraints.gridx = x;
        gridBagConstraints.gridy = y;
        add(label, gridBagConstraints);
    }

    private void addButton(JButton button, String label, String command, int x, int y) {
        gridBagConstraints.gridx = x;
        gridBagConstraints.gridy = y;
        button.setText(label);
        button.setActionCommand(command);
        button.addActionListener(this);
        // Buttons start disabled, so the number cannot change until setEnabled(true) runs,
        // normally from update.
        button.setEnabled(false);
        add(button, gridBagConstraints);
    }

    /**
     * Sets the controller.
     * 
     * @param costController
     *            The controller.
     */
    public void setController(CostPanelBuilderModelController costController) {
        controller = costController;
        costController.addObserver(this);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the two buttons are toggled; super.setEnabled is not called, so the labels and the
        // panel itself keep their enabled state.
        btnIncrease.setEnabled(enabled);
        btnDecrease.setEnabled(enabled);
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        LOG.fine("actionPerformed");
        String command = actionEvent.getActionCommand();
        LOG.finer(new StringBuilder().append("command: ").append(command).toString());
        // Commands matching neither constant are ignored.
        if (CMD_INCREASE.equals(command)) {
            increase();
        } else if (CMD_DECREASE.equals(command)) {
            decrease();
        }
    }

    private void decrease() {
        LOG.finer("decrease");
        BuilderModel armyBuilderModel = BuilderModel.getInstance();
        // Keeps the number at least 1: a number of 3 becomes 2, while 1 stays 1, and a number
        // already below 1 is left unchanged.
        if (armyBuilderModel.getNumber() > 1) {
            armyBuilderModel.setNumber(armyBuilderModel.getNumber() - 1);
        }
    }

    private void increase() {
        LOG.finer("increase");
        BuilderModel armyBuilderModel = BuilderModel.getInstance();
        armyBuilderModel.setNumber(armyBuilderModel.getNumber() + 1);
    }

    /**
     * Clears the data.
     */
    public void clear() {
        // Only the texts are emptied; the buttons keep whatever enabled state update last gave
        // them.
        labPoints.setText("");
        labNumber.setText("");
        labCosts.setText("");
    }

    @Override
    public void update(Observable observable, Object object) {
        // Reads all three values from the controller on any notification and ignores the
        // observable and its argument; the buttons end up enabled exactly when isEditable returns
        // false.
        int number = controller.getNumber();
        float points = controller.getPoints();
        float cost = controller.getCost();
        labPoints.setText(String.valueOf(points));
        labNumber.setText(String.valueOf(number));
        labCosts.setText(String.valueOf(cost));

        setEnabled(!controller.isEditable());
    }
}
