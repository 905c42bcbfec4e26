/*
 * Shows item filter settings as four check boxes and eight mutually exclusive point buttons, and
 * pushes each user change straight into the ItemModel given by setModel. The reverse direction
 * runs through the controller: when it notifies, update copies its four flags and its point value
 * back into the widgets. The model must be set before the user can click, because actionPerformed
 * uses it directly.
 */
package bao.client2d.gui.buildermask.view;

import bao.client2d.gui.buildermask.controller.ItemFilterController;
import bao.client2d.gui.buildermask.model.ItemModel;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * View for an item filter.
 * 
 */
@SuppressWarnings("serial")
public class ItemFilterPanel extends JPanel implements Observer, ActionListener {
    private static final Logger LOGGER = Logger.getLogger(ItemFilterPanel.class.getName());

    private JCheckBox cbxOwnedItems = new JCheckBox();
    private JCheckBox cbxMagicItems = new JCheckBox();
    private JCheckBox cbxNonMagicItems = new JCheckBox();
    private JCheckBox cbxUniqueItems = new JCheckBox();

    /**
     * Point filter buttons; each one's action command carries its point value, and None uses
     * Integer.MAX_VALUE.
     */
    private JToggleButton btnPoints10 = new JToggleButton();
    private JToggleButton btnPoints20 = new JToggleButton();
    private JToggleButton btnPoints30 = new JToggleButton();
    private JToggleButton btnPoints40 = new JToggleButton();
    private JToggleButton btnPoints50 = new JToggleButton();
    private JToggleButton btnPoints75 = new JToggleButton();
    private JToggleButton btnPoints100 = new JToggleButton();
    private JToggleButton btnPointsNone = new JToggleButton();

    /**
     * Source of the state shown by update; changes made through the widgets go to model instead.
     */
    private ItemFilterController controller;

    private ItemModel model;

    /**
     * Default constructor.
     */
    public ItemFilterPanel() {
        super();
        setBorder(BorderFactory.createTitledBorder("Item Filter"));
        // Two rows: the check box grid above the point buttons.
        setLayout(new GridLayout(2, 1));
        add(createItemFilterPanel());
        add(createPointFilterPanel());
    }

    /**
     * Sets the controller.
     * 
     * @param controller
     *            The controller.
     */
    public void setController(ItemFilterController controller) {
        this.controller = controller;
        controller.addObserver(this);
    }

    /**
     * Sets the model for the affected data.
     * 
     * @param model
     *            The model.
     */
    public void setModel(ItemModel model) {
        this.model = model;
    }

    private JComponent createItemFilterPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new GridLayout(2, 2));
        panel.add(createCheckbox(cbxOwnedItems, "Owned items"));
        panel.add(createCheckbox(cbxMagicItems, "Magic items"));
        panel.add(createCheckbox(cbxNonMagicItems, "Non magic items"));
        panel.add(createCheckbox(cbxUniqueItems, "Unique items"));
        return panel;
    }

    private JComponent createCheckbox(JCheckBox checkbox, String text) {
        checkbox.setText(text);
        // All check boxes share this panel as listener, and actionPerformed tells them apart by
        // identity.
        checkbox.addActionListener(this);
        return checkbox;
    }

    private JComponent createPointFilterPanel() {
        // The group keeps at most one point button selected, so selecting one, by click or in
        // update, deselects the previous one.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(btnPoints10);
        buttonGroup.add(btnPoints20);
        buttonGroup.add(btnPoints30);
        buttonGroup.add(btnPoints40);
        buttonGroup.add(btnPoints50);
        buttonGroup.add(btnPoints75);
        buttonGroup.add(btnPoints100);
        buttonGroup.add(btnPointsNone);

        // The eight buttons are split four and four over two flow-laid-out rows.
        JPanel upperPanel = new JPanel();
        upperPanel.add(createToggleButton(btnPoints10, "10", 10));
        upperPanel.add(createToggleButton(btnPoints20, "20", 20));
        upperPanel.add(createToggleButton(btnPoints30, "30", 30));
        upperPanel.add(createToggleButton(btnPoints40, "40", 40));

        JPanel lowerPanel = new JPanel();
        lowerPanel.add(createToggleButton(btnPoints50, "50", 50));
        lowerPanel.add(createToggleButton(btnPoints75, "75", 75));
        lowerPanel.add(createToggleButton(btnPoints100, "100", 100));
        // None maps to Integer.MAX_VALUE, which the last case in update maps back to this button.
        lowerPanel.add(createToggleButton(btnPointsNone, "None", Integer.MAX_VALUE));

        JPanel panel = new JPanel();
        panel.setLayout(new GridLayout(2, 1));
        panel.add(upperPanel);
        panel.add(lowerPanel);
        return panel;
    }

    private Component createToggleButton(JToggleButton toggleButton, String text, int points) {
        toggleButton.setText(text);
        toggleButton.addActionListener(this);
        // The value travels as a decimal string: 75 becomes "75", and actionPerformed parses it
        // back to 75.
        toggleButton.setActionCommand(Integer.toString(points));
        return toggleButton;
    }

    @Override
    public void update(Observable observable, Object object) {
        // Pulls all filter state from the controller on every notification; the observable and its
        // argument are ignored.
        cbxOwnedItems.setSelected(controller.isOwnedItems());
        cbxMagicItems.setSelected(controller.isMagicItems());
        cbxNonMagicItems.setSelected(controller.isNonMagicItems());
        cbxUniqueItems.setSelected(controller.isUniqueItems());

        int points = controller.getPoints();
        // Only the eight listed values select a button; any other value leaves the group's current
        // selection as it was.
        switch (points) {
            case 10:
                btnPoints10.setSelected(true);
                break;
            case 20:
                btnPoints20.setSelected(true);
                break;
            case 30:
                btnPoints30.setSelected(true);
                break;
            case 40:
                btnPoints40.setSelected(true);
                break;
            case 50:
                btnPoints50.setSelected(true);
                break;
            case 75:
                btnPoints75.setSelected(true);
                break;
            case 100:
                btnPoints100.setSelected(true);
                break;
            case Integer.MAX_VALUE:
                btnPointsNone.setSelected(true);
                break;
        }
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        Object source = actionEvent.getSource();
        // A check box sets the matching boolean filter in the model from its new selected state.
        if (source instanceof JCheckBox) {
            JCheckBox checkBox = (JCheckBox) source;
            if (source == cbxOwnedItems) {
                model.setOwnedItems(checkBox.isSelected());
            } else if (source == cbxMagicItems) {
                model.setMagicItems(checkBox.isSelected());
            } else if (source == cbxNonMagicItems) {
                model.setNonMagicItems(checkBox.isSelected());
            } else if (source == cbxUniqueItems) {
                model.setUniqueItems(checkBox.isSelected());
            }
        } else if (source instanceof JToggleButton) {
            // A toggle button passes its point value, parsed back from its action command, to the
            // model.
            JToggleButton button = (JToggleButton) source;
            String actionCommand = button.getActionCommand();
            int points = Integer.valueOf(actionCommand);
            LOGGER.finer(new StringBuilder().append("points: ").append(points).toString());
            model.setPoints(points);
        }
    }
}
