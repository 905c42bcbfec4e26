/*
 * Modal dialog for picking an item: a filter panel and item list on the left, the current item's
 * read-only properties on the right, and OK and Cancel below. setModel passes the ItemModel to the
 * filter panel and wraps it as the list's model, while setController registers the dialog as an
 * observer. Selecting a row writes that item into the model, and update reads the item, slot and
 * index back from the controller to fill the labels and move the selection. showDialog blocks
 * until a button hides the dialog, then returns which button was pressed.
 */
package bao.client2d.gui.buildermask.view;

import bao.client2d.gui.buildermask.controller.ItemDialogController;
import bao.client2d.gui.buildermask.controller.ItemFilterItemModelController;
import bao.client2d.gui.buildermask.controller.ItemListController;
import bao.client2d.gui.buildermask.model.ItemModel;
import bao.client2d.gui.buildermask.view.util.DialogHelper;
import bao.game.boc.model.armylist.ArmyList;
import bao.game.boc.model.armylist.Item;
import bao.game.boc.model.armylist.Slot;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observable;
import java.util.Observer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The Item Dialog.
 * 
 */
@SuppressWarnings("serial")
public class ItemDialog extends JDialog implements ActionListener, ListSelectionListener, Observer {
    private static final Logger LOGGER = Logger.getLogger(ItemDialog.class.getName());

    private static final String CMD_OK = "cmdOk";
    private static final String CMD_CANCEL = "cmdCancel";

    private JList lstItems;

    private JLabel labId = new JLabel();
    private JLabel labCollectedItemId = new JLabel();
    private JLabel labSlotTypeName = new JLabel();
    private JLabel labName = new JLabel();
    private JTextArea txaDescription = new JTextArea();
    private JLabel labArmyList = new JLabel();
    private JLabel labPoints = new JLabel();

    private JCheckBox cbxUnique = new JCheckBox();
    private JCheckBox cbxMagic = new JCheckBox();
    private JCheckBox cbxOwned = new JCheckBox();

    private ItemFilterPanel itemFilterPanel;

    private ItemModel itemModel;

    /**
     * Result of showDialog; stays -1, the value of JOptionPane.CLOSED_OPTION, if the dialog is
     * closed without pressing OK or Cancel.
     */
    private int buttonHit = -1;

    private ItemDialogController controller;

    /**
     * Default constructor.
     */
    public ItemDialog() {
        super(DialogHelper.getTopFrame());
        // Modal, so setVisible(true) in showDialog does not return until actionPerformed hides the
        // dialog.
        setModal(true);
        setTitle("Items");
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // createLayout calls setSize(600, 400) before the centering below, so getWidth and
        // getHeight already hold the final size; on a 1920 x 1080 screen the dialog lands at (660,
        // 340).
        createLayout();
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        int screenWidth = (int) toolkit.getScreenSize().getWidth();
        int screenHeight = (int) toolkit.getScreenSize().getHeight();
        setLocation((screenWidth - getWidth()) / 2, (screenHeight - getHeight()) / 2);
    }

    /**
     * Sets the model.
     * 
     * @param itemModel
     *            The model.
     */
    public void setModel(ItemModel itemModel) {
        this.itemModel = itemModel;
        // The filter panel gets the model before its controller, so its check boxes and point
        // buttons have somewhere to write once they fire.
        itemFilterPanel.setModel(itemModel);
        itemFilterPanel.setController(new ItemFilterItemModelController(itemModel));
        // valueChanged treats a list index as an index into itemModel.getItem, so this list model
        // and the item model must order the items the same way.
        lstItems.setModel(new ItemListController(itemModel));
    }

    /**
     * Sets the controller.
     * 
     * @param controller
     *            The Controller.
     */
    public void setController(ItemDialogController controller) {
        this.controller = controller;
        controller.addObserver(this);
    }

    private void createLayout() {
        // The left side holds the filter and the list, the right side the property view; the
        // buttons sit below both.
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, createSelectionPanel(), createPropertyPanel());
        getContentPane().add(splitPane, BorderLayout.CENTER);
        getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);
        setSize(600, 400);
    }

    private JComponent createSelectionPanel() {
        LOGGER.fine("createSelectionPanel");
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(createFilterPanel(), BorderLayout.NORTH);
        panel.add(createItemPanel(), BorderLayout.CENTER);
        return panel;
    }

    private JComponent createFilterPanel() {
        itemFilterPanel = new ItemFilterPanel();
        return itemFilterPanel;
    }

    private JComponent createItemPanel() {
        // The list is only created here, so createLayout must run before setModel or any other use
        // of lstItems.
        lstItems = new JList<Item>();
        lstItems.addListSelectionListener(this);
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(labSlotTypeName, BorderLayout.NORTH);
        panel.add(new JScrollPane(lstItems), BorderLayout.CENTER);
        return panel;
    }

    private JComponent createPropertyPanel() {
        JPanel upperPanel = new JPanel();
        // Eight rows: five label and value rows followed by three check boxes.
        upperPanel.setLayout(new GridLayout(8, 1));
        upperPanel.add(createLabelAndText("Id:", labId));
        upperPanel.add(createLabelAndText("CollectedItemId:", labCollectedItemId));
        upperPanel.add(createLabelAndText("Name:", labName));
        upperPanel.add(createLabelAndText("ArmyList:", labArmyList));
        upperPanel.add(createLabelAndText("Points:", labPoints));
        upperPanel.add(createCheckBox("Unique", cbxUnique));
        upperPanel.add(createCheckBox("Magic", cbxMagic));
        upperPanel.add(createCheckBox("Owned", cbxOwned));

        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(upperPanel, BorderLayout.NORTH);
        // The description goes in CENTER so it takes whatever height the fixed rows leave.
        panel.add(createLabelAndTextArea("Description:", txaDescription), BorderLayout.CENTER);

        return panel;
    }

    private JComponent createLabelAndText(String label, JLabel text) {
        JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.LEFT));
        panel.add(new JLabel(label));
        panel.add(text);
        return panel;
    }

    private JComponent createLabelAndTextArea(String label, JTextArea text) {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(new JLabel(label), BorderLayout.NORTH);
        panel.add(new JScrollPane(text), BorderLayout.CENTER);
        text.setLineWrap(true);
        text.setWrapStyleWord(true);
        // The text area is display-only and wraps at word boundaries.
        text.setEditable(false);
        return panel;
    }

    private JComponent createCheckBox(String label, JCheckBox checkBox) {
        checkBox.setText(label);
        // Check boxes are disabled: they only show the item's flags and cannot be toggled by the
        // user.
        checkBox.setEnabled(false);
        return checkBox;
    }

    private JComponent createButtonPanel() {
        JButton btnOk = new JButton("OK");
        btnOk.setActionCommand(CMD_OK);
        btnOk.addActionListener(this);
        JButton btnCancel = new JButton("Cancel");
        btnCancel.setActionCommand(CMD_CANCEL);
        btnCancel.addActionListener(this);

        JPanel panel = new JPanel();
        panel.add(btnOk);
        panel.add(btnCancel);
        return panel;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        LOGGER.fine("actionPerformed");
        String command = actionEvent.getActionCommand();
        LOGGER.finer(new StringBuilder().append("command: ").append(command).toString());
        if (CMD_OK.equals(command)) {
            buttonHit = JOptionPane.YES_OPTION;
        } else if (CMD_CANCEL.equals(command)) {
            buttonHit = JOptionPane.CANCEL_OPTION;
        }
        // The dialog is hidden for any command, which lets showDialog return; buttonHit only
        // changes for the two known commands.
        this.setVisible(false);
    }

    @Override
    public void valueChanged(ListSelectionEvent listSelectionEvent) {
        LOGGER.fine("valueChanged");
        // An empty selection is skipped, so itemModel.getItem never receives index -1.
        if (!lstItems.isSelectionEmpty()) {
            int index = lstItems.getSelectedIndex();
            Item item = itemModel.getItem(index);
            if (LOGGER.isLoggable(Level.FINER)) {
                LOGGER.finer(new StringBuilder().append("index: ").append(index).toString());
                LOGGER.finer(new StringBuilder().append("item: ").append(item).toString());
            }
            // Writes the selection into the model; the labels on the right are refreshed by
            // update, not here.
            itemModel.setItem(item);
        }
    }

    /**
     * Shows the dialog. The return value is
     * JOptionPane.YES_OPTION = okay pressed
     * JOptionPane.CANCEL_OPTION = cancel pressed
     * 
     * @return The hit Button.
     */
    public int showDialog() {
        // Blocks here because the dialog is modal; the return value is whatever actionPerformed
        // stored before hiding it.
        super.setVisible(true);
        LOGGER.finer(new StringBuilder().append("cbxMagic.isSelected(): ").append(cbxMagic.isSelected()).toString());
        return buttonHit;
    }

    @Override
    public void update(Observable observable, Object object) {
        LOGGER.fine("update");
        Item item = controller.getItem();
        Slot slot = controller.getSlot();
        labSlotTypeName.setText(slot.getSlotType().getName());
        labId.setText(item.getId().toString());
        // An item without a collected item id shows an empty label instead of calling toString on
        // null.
        if (item.getCollectedItemId() == null) {
            labCollectedItemId.setText("");
        } else {
            labCollectedItemId.setText(item.getCollectedItemId().toString());
        }
        labName.setText(item.getName());
        txaDescription.setText(item.getDescription());
        LOGGER.finer(new StringBuilder().append("item.getArmyLists(): ").append(item.getArmyLists()).toString());
        // An item whose army lists equal the full ArmyList.asList() shows All; otherwise each name
        // is followed by a space, so lists named A and B give "A B ".
        if (!item.getArmyLists().equals(ArmyList.asList())) {
            StringBuffer itemArmyLists = new StringBuffer();
            for (ArmyList armyList : item.getArmyLists()) {
                itemArmyLists.append(armyList.getName());
                itemArmyLists.append(" ");
            }
            LOGGER.finer(new StringBuilder().append("itemArmyLists: ").append(itemArmyLists).toString());
            labArmyList.setText(itemArmyLists.toString());
        } else {
            labArmyList.setText("All");
        }
        labPoints.setText(item.getPoints().toString());
        cbxUnique.setSelected(item.isUnique());
        cbxMagic.setSelected(item.isMagic());
        cbxOwned.setSelected(item.isOwned());

        // Selects and scrolls to the controller's item index so the highlighted row matches the
        // item shown on the right.
        lstItems.setSelectedIndex(controller.getItemIndex());
        lstItems.ensureIndexIsVisible(controller.getItemIndex());
    }

    /**
     * Returns the selected Item.
     * 
     * @return The selected item.
     */
    public Item getItem() {
        // Reads from the controller, so setController must have been called first; the value is
        // the controller's current item whether OK or Cancel was pressed.
        return controller.getItem();
    }
}
