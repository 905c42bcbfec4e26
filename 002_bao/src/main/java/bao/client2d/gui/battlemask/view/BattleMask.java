/*
 * Builds the Swing view for a running battle: a row with a turn panel and two toolbars above two
 * detail tables, plus a battle menu bar swapped onto the owning frame. For each phase the toolbars
 * are rebuilt from the phase's rules. Action rules become buttons whose action command is the rule
 * name, stored in phaseRules so that PhaseHandler can look up and execute the pressed rule.
 * Automatic rules run at once. Menu commands pass through CommandHandler to every registered
 * listener. Showing the mask starts both scenes and splits the screen between the owner frame and
 * the 3D scene, and hiding it reverses this; initBattle attaches the battle's models to the panels
 * built in the constructor.
 */
package bao.client2d.gui.battlemask.view;

import bao.client.facade.Player;
import bao.client.service.IconService;
import bao.client.service.SelectionService;
import bao.client2d.gui.battlemask.controller.BattleMenubarRenderSettingController;
import bao.client2d.gui.battlemask.controller.TrooperTableBattleController;
import bao.client2d.gui.battlemask.controller.TurnPanelBattleController;
import bao.client2d.gui.battlemask.controller.UnitTableBattleController;
import bao.client2d.gui.battlemask.model.RenderSettingModel;
import bao.client2d.gui.buildermask.view.util.DialogHelper;
import bao.client2d.gui.util.Commands;
import bao.client2d.gui.util.PointCellRenderer;
import bao.client2d.gui.util.UnitTableCellRenderer;
import bao.core.manager.ServiceLocator;
import bao.game.boc.rule.model.Battle;
import bao.game.boc.rule.model.Phase;
import bao.game.boc.rule.model.Rule;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.border.Border;

/**
 * View handler for the standard battle phase.
 */
public class BattleMask extends JPanel {
	private static final Logger LOGGER = Logger.getLogger(BattleMask.class
			.getName());
	/**
	 * Listeners added through addActionListener; CommandHandler passes each menu event to all of
	 * them in the order they were added.
	 */
	private List<ActionListener> listeners;
	private JFrame owner;
	private BattleMenuBar menuBar;
	/**
	 * The menu bar the owner had at construction, put back when the mask is hidden; it is null if
	 * the owner had none.
	 */
	private JMenuBar ownerMenuBar;
	private JTable tblUnit;
	private JTable tblTrooper;
	private JToolBar actionPanel;
	private JToolBar navigationPanel;
	private ButtonGroup ruleGroup;
	private TurnPanel turnPanel;
	private Scene scene2D;
	private Scene scene3D;
	private PhaseHandler phaseHandler;
	/**
	 * Maps rule names to the rules behind the current phase's buttons. If two rules share a name,
	 * the later put wins, so both buttons run the later rule.
	 */
	private Map<String, Rule> phaseRules;
	/**
	 * Owner geometry saved when the battle view is shown, used to restore the frame on hide.
	 */
	private Point ownerLocation;
	private Dimension ownerSize;

	/**
	 * Creates a <code>BattleMask</code> object.
	 * 
	 * @param owner
	 *            The owning <code>JFrame</code>.
	 */
	public BattleMask(JFrame owner) {
		this.listeners = new LinkedList<ActionListener>();
		this.owner = owner;
		this.ownerMenuBar = owner.getJMenuBar();
		createLayout();
	}

	private void createLayout() {
		JPanel centerPanel;

		phaseRules = new HashMap<String, Rule>();
		// Must exist before any toolbar is built, because addToobarButton attaches it to every
		// button.
		phaseHandler = new PhaseHandler();
		scene2D = Scene2DFrame.getInstance();
		scene3D = Scene3DFrame.getInstance();

		createMenuBar();

		centerPanel = new JPanel();
		centerPanel.setLayout(new BorderLayout());
		// Creates turnPanel, the toolbars and the tables, which changePhase and initBattle rely
		// on, so those must not be called before this runs.
		centerPanel.add(createNavigationAndActionPanel(), BorderLayout.NORTH);
		centerPanel.add(createDetailPanel(), BorderLayout.CENTER);
		setLayout(new BorderLayout());
		add(centerPanel, BorderLayout.CENTER);
	}

	private void createMenuBar() {
		menuBar = new BattleMenuBar();
		menuBar.addActionListener(new BattleMenubarRenderSettingController());
		menuBar.addActionListener(new CommandHandler());
	}

	private JComponent createNavigationAndActionPanel() {
		JPanel panel;

		panel = new JPanel();
		// One row of three equal cells: turn panel, navigation toolbar, action toolbar.
		panel.setLayout(new GridLayout(1, 3));
		turnPanel = new TurnPanel();
		panel.add(turnPanel);
		navigationPanel = new JToolBar();
		navigationPanel.setFloatable(false);
		panel.add(navigationPanel);
		actionPanel = new JToolBar();
		actionPanel.setFloatable(false);
		panel.add(actionPanel);

		return panel;
	}

	private JComponent createDetailPanel() {
		JPanel panel;
		Border border;
		JScrollPane scrollPane;

		panel = new JPanel();
		border = BorderFactory.createTitledBorder("Details");
		panel.setBorder(border);
		panel.setLayout(new GridLayout(2, 1));

		tblUnit = new JTable();
		scrollPane = new JScrollPane(tblUnit);
		scrollPane.setPreferredSize(new Dimension(300, 100));
		panel.add(scrollPane);
		tblTrooper = new JTable();
		scrollPane = new JScrollPane(tblTrooper);
		scrollPane.setPreferredSize(new Dimension(600, 100));
		panel.add(scrollPane);

		return panel;
	}

	private void arrangeFrames(boolean isBattle) {
		LOGGER.fine("arrangeFrames");
		int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
		int screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;
		Insets screenInsets = Toolkit.getDefaultToolkit().getScreenInsets(
				GraphicsEnvironment.getLocalGraphicsEnvironment()
						.getDefaultScreenDevice().getDefaultConfiguration());

		// Usable area is the screen minus the insets, such as a taskbar.
		screenWidth -= (screenInsets.left + screenInsets.right);
		screenHeight -= (screenInsets.top + screenInsets.bottom);
		if (isBattle) {
			// Geometry is saved before the frame is moved, so the hide branch can restore it.
			ownerLocation = owner.getLocation();
			ownerSize = owner.getSize();
			owner.setLocation(screenInsets.left, screenInsets.top);
			// Owner takes the top third and the 3D scene the two thirds below. Example: a usable
			// height of 1040 gives the owner 346 (1040*1/3 with integer division) and the scene
			// 693, starting at top inset + 346.
			owner.setSize(screenWidth, (screenHeight * 1 / 3));
			scene3D.setLocation(screenInsets.left, screenInsets.top
					+ (screenHeight * 1 / 3));
			scene3D.setSize(screenWidth, (screenHeight * 2 / 3));
		} else {
			// Skips the restore when the view was never shown, since nothing has been saved yet.
			if ((ownerLocation != null) && (ownerSize != null)) {
				owner.setLocation(ownerLocation);
				owner.setSize(ownerSize);
			}
		}
	}

	@Override
	public void repaint() {
		LOGGER.fine("repaint");
		super.repaint();
		// The tables are null until createDetailPanel runs, so repaint calls that arrive before
		// then skip them.
		if (tblUnit != null) {
			tblUnit.repaint();
		}
		if (tblTrooper != null) {
			tblTrooper.repaint();
		}
	}

	/**
	 * Sets the UI into the waiting mode.
	 */
	public void waitPhase() {
		updateToolbars(Phase.WAITING);
		repaint();
	}

	/**
	 * Changes the UI to the display mode belonging to the passed
	 * <code>Phase</code>.
	 * 
	 * @param phase
	 *            The new phase for the UI.
	 */
	public void changePhase(Phase phase) {
		updateToolbars(phase);
		repaint();
	}

	private void updateToolbars(Phase phase) {
		// Old rules, buttons and group are dropped, so no stale button can still look up its rule.
		phaseRules.clear();
		actionPanel.removeAll();
		navigationPanel.removeAll();
		ruleGroup = new ButtonGroup();
		for (Rule rule : phase.getRules()) {
			LOGGER.finer("rule: " + rule);
			// Action rules whose modifier is not a toolbar one get no button. Automatic rules
			// execute at once, during the rebuild.
			switch (rule.getRuleType()) {
			case ACTION:
				switch (rule.getModifier()) {
				case TOOLBAR_ACTION:
					addToobarButton(actionPanel, rule);
					break;
				case TOOLBAR_NAVIGATION:
					addToobarButton(navigationPanel, rule);
					break;
				default:
					break;
				}
				break;
			case AUTOMATIC:
				rule.execute();
				break;
			default:
				break;
			}
		}
		// Needed because components were removed and added after layout; without it the toolbars
		// keep showing the old buttons.
		actionPanel.revalidate();
		navigationPanel.revalidate();
	}

	private void addToobarButton(JToolBar panel, Rule rule) {
		IconService iconService;
		ImageIcon imageIcon;
		JButton button;

		// Uses the named icon when there is one, and otherwise the rule name as button text. The
		// tooltip shows the name either way.
		if (rule.getIconName() != null) {
			iconService = (IconService) ServiceLocator.getService(IconService.class);
			imageIcon = iconService.getImageIcon(rule.getIconName());
			button = new JButton(imageIcon);
		} else {
			button = new JButton(rule.getName());
		}
		button.setToolTipText(rule.getName());
		button.addActionListener(phaseHandler);
		// The rule name is the key PhaseHandler uses to find the rule in phaseRules.
		button.setActionCommand(rule.getName());
		ruleGroup.add(button);

		panel.add(button);
		phaseRules.put(rule.getName(), rule);
	}

	@Override
	public void setVisible(boolean isVisible) {
		super.setVisible(isVisible);
		// Showing installs the battle menu bar and starts both scenes, and hiding restores the
		// previous bar and stops them. The frames are arranged afterwards in both cases.
		if (isVisible) {
			owner.setJMenuBar(menuBar);
			scene2D.start();
			scene3D.start();
		} else {
			owner.setJMenuBar(ownerMenuBar);
			scene2D.stop();
			scene3D.stop();
		}
		arrangeFrames(isVisible);
	}

	private void initRenderSettings() {
		// Resets the shared render settings for a new battle: the 3D scene is on, the 2D scene is
		// off, the scale is 1, and the deployment area and info overlays are hidden.
		RenderSettingModel renderSettings = RenderSettingModel.getInstance();

		renderSettings.setRenderMinimap(true);
		renderSettings.setRenderGrid(true);
		renderSettings.setRenderTerrain(true);
		renderSettings.setRenderStand(true);
		renderSettings.setRenderTrooper(true);
		renderSettings.setRenderDeploymentArea(false);
		renderSettings.setRenderInfo(false);
		renderSettings.setScale(1.0f);
		renderSettings.setRenderScene2D(false);
		renderSettings.setRenderScene3D(true);
	}

	/**
	 * Adds an <code>ActionListener</code> to the <code>BattleMask</code>
	 * 
	 * @param actionListener
	 *            The <code>ActionListener</code> to add.
	 */
	public void addActionListener(ActionListener actionListener) {
		listeners.add(actionListener);
	}

	/**
	 * Removes an <code>ActionListener</code> from the <code>BattleMask</code>
	 * 
	 * @param actionListener
	 *            The <code>ActionListener</code> to remove.
	 */
	public void removeActionListener(ActionListener actionListener) {
		listeners.remove(actionListener);
	}

	/**
	 * Initializes the <code>BattleMask</code> for the passed
	 * <code>Battle</code>.
	 * 
	 * @param battle
	 *            The model for the new active battle.
	 */
	public void initBattle(Battle battle) {
		TurnPanelBattleController turnPanelBattleController;
		UnitTableBattleController unitTableBattleController;
		UnitTableCellRenderer unitTableCellRenderer;
		TrooperTableBattleController trooperTableBattleController;
		SelectionService selectionService;

		// Each controller is built on the passed battle, so calling initBattle again replaces all
		// models and renderers with ones for the new battle.
		turnPanelBattleController = new TurnPanelBattleController(battle);
		turnPanel.setController(turnPanelBattleController);
		unitTableBattleController = new UnitTableBattleController(tblUnit,
				battle);
		tblUnit.setModel(unitTableBattleController);
		unitTableCellRenderer = new UnitTableCellRenderer(battle);
		// Columns 0, 2, 3 and 4 share one renderer and column 1 gets a point renderer, so the unit
		// model must supply at least five columns.
		tblUnit.getColumnModel().getColumn(0)
				.setCellRenderer(unitTableCellRenderer);
		tblUnit.getColumnModel().getColumn(1)
				.setCellRenderer(new PointCellRenderer(battle));
		tblUnit.getColumnModel().getColumn(2)
				.setCellRenderer(unitTableCellRenderer);
		tblUnit.getColumnModel().getColumn(3)
				.setCellRenderer(unitTableCellRenderer);
		tblUnit.getColumnModel().getColumn(4)
				.setCellRenderer(unitTableCellRenderer);
		trooperTableBattleController = new TrooperTableBattleController(battle);
		tblTrooper.setModel(trooperTableBattleController);
		selectionService = (SelectionService) ServiceLocator
				.getService(SelectionService.class);
		// Selection works on the units of the local player's army, looked up by the player's id.
		selectionService.setModel(battle.getArmy(Player.getInstance().getId()).getUnits());
		initRenderSettings();
	}

	private class CommandHandler implements ActionListener, Commands {

		/**
		 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
		 */
		public void actionPerformed(ActionEvent actionEvent) {
			LOGGER.fine("actionPerformed");
			String command = actionEvent.getActionCommand();
			LOGGER.finer("command: " + command);
			// Shows a wait cursor while the listeners run; the previous cursor is restored after
			// the loop.
			Cursor oldCursor = DialogHelper.setCursor(Cursor
					.getPredefinedCursor(Cursor.WAIT_CURSOR));

			// Leaving the game is only logged here; this command is also forwarded to the
			// listeners like every other command.
			if (command.equals("cmdLeaveGame")) {
				LOGGER.finer("Leave Game");
			}
			for (ActionListener listener : listeners) {
				listener.actionPerformed(actionEvent);
			}
			DialogHelper.setCursor(oldCursor);
		}

	}

	private class PhaseHandler implements ActionListener {

		/**
		 * Handles the button press events of the phase related buttons.
		 * 
		 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
		 */
		public void actionPerformed(ActionEvent actionEvent) {
			LOGGER.fine("actionPerformed");
			String actionName = actionEvent.getActionCommand();
			LOGGER.finer("actionName: " + actionName);
			// The action command is the rule name set in addToobarButton, so the lookup finds the
			// rule added for the current phase.
			Rule rule = phaseRules.get(actionName);

			// Repaints after execution so the tables show any changes the rule made.
			rule.execute();
			repaint();
		}

	}
}
