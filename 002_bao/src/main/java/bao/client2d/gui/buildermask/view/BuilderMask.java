/*
 * Builds the army builder screen as three columns in nested split panes. The left column holds a
 * filterable list of army category panels. The middle shows the current composite model with cost,
 * war chest and action buttons. The right holds a filterable, editable army tree. Each data panel
 * gets a controller built with the BuilderModel singleton. Action events from the builder menu bar
 * and the button panel arrive at actionPerformed and are passed unchanged to every registered
 * listener. Showing or hiding the panel swaps the owning frame's menu bar between the builder menu
 * and the one the frame had when this panel was built.
 */
package bao.client2d.gui.buildermask.view;

import bao.client.facade.Player;
import bao.client2d.gui.buildermask.action.AddToArmyAction;
import bao.client2d.gui.buildermask.action.RemoveCompositeModelAction;
import bao.client2d.gui.buildermask.action.ShowAddUnitPopupAction;
import bao.client2d.gui.buildermask.action.ShowRemoveUnitPopupAction;
import bao.client2d.gui.buildermask.action.ValidateArmyAction;
import bao.client2d.gui.buildermask.controller.ArmyCategoryBuilderModelController;
import bao.client2d.gui.buildermask.controller.ArmyFilterBuilderModelController;
import bao.client2d.gui.buildermask.controller.ArmyListFilterBuilderModelController;
import bao.client2d.gui.buildermask.controller.ArmyTreeBuilderModelController;
import bao.client2d.gui.buildermask.controller.CompositeModelBuilderModelController;
import bao.client2d.gui.buildermask.controller.CostPanelBuilderModelController;
import bao.client2d.gui.buildermask.controller.WarChestArmyController;
import bao.client2d.gui.buildermask.model.BuilderModel;
import bao.game.boc.model.armylist.ArmyCategory;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.tree.TreeSelectionModel;

public class BuilderMask extends JPanel implements ActionListener
{
    private static final Logger LOG = Logger.getLogger(BuilderMask.class.getName());

    /**
     * Receivers of the forwarded events, notified in registration order. Because this is a list, a
     * listener added twice is notified twice.
     */
    private List<ActionListener> listeners = new LinkedList<ActionListener>();

    /**
     * Frame whose menu bar setVisible switches.
     */
    private JFrame owner;
    private BuilderMenuBar menuBar;
    private JMenuBar ownerMenuBar;

    public BuilderMask(JFrame owner)
    {
        this.owner = owner;
        // Captured before the builder menu is ever installed, so setVisible(false) can put it
        // back. If the frame had no menu bar, null is restored.
        this.ownerMenuBar = owner.getJMenuBar();

        createLayout();
    }

    private void createLayout()
    {
        // The menu bar must exist before assignListeners registers this panel on it, so it is
        // created first.
        createMenuBar();

        JComponent armyListPanel = createArmyListPanel();
        JComponent editPanel     = createEditPanel();
        JComponent armyPanel     = createArmyPanel();

        assignListeners();

        // The edit and army panels share the inner split, and the outer split puts the army list
        // panel to their left.
        JSplitPane rightSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
            editPanel, armyPanel);
        JSplitPane leftSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                armyListPanel, rightSplit);

        setLayout(new BorderLayout());
        add(leftSplit, BorderLayout.CENTER);
    }

    private void createMenuBar()
    {
        menuBar = new BuilderMenuBar();
    }

    private void assignListeners()
    {
        menuBar.addActionListener(this);
    }

    private JComponent createArmyListPanel()
    {
        JPanel armyListPanel = new JPanel();
        armyListPanel.setLayout(new BorderLayout());
        armyListPanel.add(createArmyListFilterPanel(), BorderLayout.NORTH);
        armyListPanel.add(createArmyCategoryPanels(), BorderLayout.CENTER);
        return armyListPanel;
    }

    private JComponent createArmyListFilterPanel()
    {
        ArmyListFilterPanel armyListFilterPanel = new ArmyListFilterPanel();
        // Besides getting its controller, the filter panel is registered as an army listener on
        // the Player singleton.
        Player.getInstance().addArmyListener(armyListFilterPanel);
        armyListFilterPanel.setController(new ArmyListFilterBuilderModelController(BuilderModel.getInstance()));
        return armyListFilterPanel;
    }

    private JComponent createArmyCategoryPanels()
    {
        JPanel panel = new JPanel();
        // One grid row per ArmyCategory constant; the loop fills the rows from
        // ArmyCategory.asList().
        panel.setLayout(new GridLayout(ArmyCategory.values().length, 1));
        for (ArmyCategory armyCategory : ArmyCategory.asList())
        {
            panel.add(createArmyCategoryPanel(armyCategory));
        }
        return panel;
    }

    private JComponent createArmyCategoryPanel(ArmyCategory armyCategory)
    {
        ArmyCategoryPanel armyCategoryPanel = new ArmyCategoryPanel();
        // Each category panel gets its own controller bound to that one category.
        armyCategoryPanel.setController(new ArmyCategoryBuilderModelController(BuilderModel.getInstance(), armyCategory));
        return armyCategoryPanel;
    }

    private JComponent createEditPanel()
    {
        JPanel editPanel = new JPanel();
        editPanel.setLayout(new BorderLayout());

        // create composite model panel
        CompositeModelPanel compositeModelPanel = new CompositeModelPanel();
        compositeModelPanel.setController(new CompositeModelBuilderModelController(BuilderModel.getInstance()));
        editPanel.add(compositeModelPanel, BorderLayout.CENTER);

        // create buttons and information panel
        editPanel.add(createSouthPanel(), BorderLayout.SOUTH);

        return editPanel;
    }

    private JComponent createSouthPanel()
    {
        JPanel southPanel = new JPanel();
        southPanel.setLayout(new BorderLayout());
        southPanel.add(createMiniaturePanel(), BorderLayout.WEST);
        southPanel.add(createCostAndButtonPanel(), BorderLayout.CENTER);
        return southPanel;
    }

    private JComponent createMiniaturePanel()
    {
        return new MiniaturePanel();
    }

    private JComponent createCostAndButtonPanel()
    {
        JPanel costAndButtonPanel = new JPanel();
        costAndButtonPanel.setLayout(new GridBagLayout());
        // A single constraints object is reused for every child: one column, stretched
        // horizontally, with rows stacked by incrementing gridy.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor  = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.fill    = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.gridx   = 0;
        gridBagConstraints.gridy   = 0;

        // cost panel
        CostPanel costPanel = new CostPanel();
        costPanel.setController(new CostPanelBuilderModelController(BuilderModel.getInstance()));
        costAndButtonPanel.add(costPanel, gridBagConstraints);
        // Moves to the next row so the war chest panel sits below the cost panel.
        ++gridBagConstraints.gridy;

        // war chest panel
        WarChestPanel warChestPanel = new WarChestPanel();
        warChestPanel.setController(new WarChestArmyController());
        costAndButtonPanel.add(warChestPanel, gridBagConstraints);
        ++gridBagConstraints.gridy;

        // buttons
        ButtonPanel buttonPanel = new ButtonPanel();
        // Button events come back through actionPerformed and are forwarded from there to this
        // panel's listeners.
        buttonPanel.addActionListener(this);
        buttonPanel.addButton(new AddToArmyAction(),          0, 0);
        buttonPanel.addButton(new ShowAddUnitPopupAction(),    0, 1);
        buttonPanel.addButton(new ShowRemoveUnitPopupAction(), 0, 2);
        buttonPanel.addButton(new RemoveCompositeModelAction(), 0, 3);
        buttonPanel.addButton(new ValidateArmyAction(),        0, 4);

        // gridy is now 2, so the buttons form the third row beneath cost and war chest.
        costAndButtonPanel.add(buttonPanel, gridBagConstraints);

        return costAndButtonPanel;
    }

    private JComponent createArmyPanel()
    {
        // build filter panel
        ArmyFilterPanel armyFilterPanel = new ArmyFilterPanel();
        armyFilterPanel.setController(new ArmyFilterBuilderModelController(BuilderModel.getInstance()));

        // build army tree panel
        ArmyTree armyTree = new ArmyTree();
        armyTree.setEditable(true);
        // The tree's data comes from a controller over the shared BuilderModel, set as the tree's
        // model.
        armyTree.setModel(new ArmyTreeBuilderModelController(null, BuilderModel.getInstance()));
        armyTree.setCellRenderer(new ArmyTreeRenderer());
        // Editing needs both setEditable(true) above and this editor, which is given the tree it
        // edits.
        armyTree.setCellEditor(new ArmyTreeEditor(armyTree));

        // the army tree can only be selected one by one
        armyTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        // Shows expand handles on top-level nodes.
        armyTree.setShowsRootHandles(true);

        // add filter and tree panel
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(armyFilterPanel, BorderLayout.NORTH);
        // Wrapped in a scroll pane so a large army tree can be scrolled.
        panel.add(new JScrollPane(armyTree), BorderLayout.CENTER);

        return panel;
    }

    /**
     * Handles the action events that come from the buttons and the menu bar.
     *
     * @param actionEvent
     *        is the action event.
     */
    public void actionPerformed(ActionEvent actionEvent)
    {
        // Menu and button events both end here. The command is only logged, and the same event
        // object goes to each listener.
        LOG.fine("actionPerformed");
        String command = actionEvent.getActionCommand();
        LOG.finer("command: " + command);

        // propagate action event to event listeners
        for(ActionListener listener: listeners)
        {
            listener.actionPerformed(actionEvent);
        }
    }

    /**
     * Registers the specified action listener.
     *
     * @param actionListener
     *        is the action listener to register.
     */
    public void addActionListener(ActionListener actionListener)
    {
        listeners.add(actionListener);
    }

    /**
     * Removes the specified action listener.
     *
     * @param actionListener
     *        is the action listener to remove.
     */
    public void removeActionListener(ActionListener actionListener)
    {
        // Removes the first matching registration; has no effect if the listener was never added.
        listeners.remove(actionListener);
    }

    /**
     * @param isVisible
     *        if true the builder menu bar is shown, otherwise the owner's menu bar is restored.
     */
    @Override
    public void setVisible(boolean isVisible)
    {
        LOG.fine("setVisible");
        // The frame's menu bar is switched before the panel's own visibility changes.
        if(isVisible)
            owner.setJMenuBar(menuBar);
        else
            owner.setJMenuBar(ownerMenuBar);

        super.setVisible(isVisible);
    }
}
