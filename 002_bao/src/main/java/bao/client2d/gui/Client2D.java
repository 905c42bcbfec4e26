/*
 * Builds the client's single main Swing window and swaps its content among seven masks according
 * to the State that gameMaster reports. Actions from the menu bar and the masks all reach one
 * CommandHandler as command strings, which calls gameLobby, gameHost or gameMaster. Results of
 * logon, account creation, joining, hosting and battle progress come back through the lobby,
 * connector and master listener classes, which update the masks. configureGUI is the step they
 * share: it reads the current state, configures the menu bar, shows the card named after that
 * state and resets the status line. exit, reached from the menu or by closing the window, cleans
 * up the engine, closes the data source and ends the JVM.
 */
package bao.client2d.gui;

import bao.client.facade.GameConnector;
import bao.client.facade.GameConnectorListener;
import bao.client.facade.GameHost;
import bao.client.facade.GameLobby;
import bao.client.facade.GameLobbyListener;
import bao.client.facade.GameMaster;
import bao.client.facade.GameMasterListener;
import bao.client.facade.Player;
import bao.client.service.ArmyListService;
import bao.client2d.gui.battlemask.model.RenderSettingModel;
import bao.client2d.gui.battlemask.view.BattleMask;
import bao.client2d.gui.battlemask.view.Scene2DFrame;
import bao.client2d.gui.battlemask.view.Scene3DFrame;
import bao.client2d.gui.buildermask.model.BuilderModel;
import bao.client2d.gui.buildermask.view.ArmyFormatDialog;
import bao.client2d.gui.buildermask.view.BuilderMask;
import bao.client2d.gui.gamemask.view.GameMask;
import bao.client2d.gui.hostmask.controller.ArmyFormatComboBoxController;
import bao.client2d.gui.hostmask.controller.BattlefieldComboBoxController;
import bao.client2d.gui.hostmask.controller.BattlefieldImageController;
import bao.client2d.gui.hostmask.controller.BattlefieldPlayerLabelController;
import bao.client2d.gui.hostmask.controller.BattlefieldSizeLabelController;
import bao.client2d.gui.hostmask.controller.TurnComboBoxController;
import bao.client2d.gui.hostmask.model.BattlefieldModel;
import bao.client2d.gui.hostmask.model.TurnModel;
import bao.client2d.gui.hostmask.view.HostMask;
import bao.client2d.gui.util.Commands;
import bao.core.manager.ServiceLocator;
import bao.game.boc.model.State;
import bao.game.boc.model.armylist.ArmyList;
import bao.game.boc.model.battle.BattleSummary;
import bao.game.boc.rule.army.ArmyFormatException;
import bao.game.boc.rule.army.NoArmyException;
import bao.game.boc.rule.army.ValidationSummary;
import bao.game.boc.rule.model.Battle;
import bao.game.boc.rule.model.Phase;
import bao.net.host.GameInfo;
import bao.net.host.HostInfo;
import bao.net.host.PlayerInfo;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import jd.engine.JDEngine;

import org.apache.commons.dbcp.BasicDataSource;

/**
 * Holds the four facade singletons fetched once in the constructor and the masks created by
 * createLayout. Every handler class below reaches them through these fields.
 */
public class Client2D implements Commands {

	private static final Logger LOGGER = Logger.getLogger(Client2D.class.getName());

	private GameLobby gameLobby;
	private GameMaster gameMaster;
	private GameConnector gameConnector;
	private GameHost gameHost;

	/**
	 * Created when the field is initialised, so the constructor, createLayout and the mask
	 * factories can all use it as the parent window.
	 */
	private JFrame frame = new JFrame();

	/**
	 * Each card is registered under a State name, so configureGUI only switches masks for states
	 * that have a card: LOGOFF, LOGON, JOIN, BATTLE, SUMMARY, BUILDER or HOST.
	 */
	private CardLayout cardLayout;
	private JPanel centerPanel;

	private LogonMask logonMask;
	private GameMask gameMask;
	private BattleMask battleMask;
	private SummaryMask summaryMask;
	private LobbyMask lobbyMask;
	private BuilderMask builderMask;
	private HostMask hostMask;

	private Client2DMenuBar menuBar;
	/**
	 * Status line at the bottom of the frame; displayStatusMessage rewrites all of its text on
	 * every call.
	 */
	private JLabel labStatus;

	/**
	 * One listener shared by the menu bar and all masks except the summary mask. It is created in
	 * the constructor before createLayout, because each factory registers it.
	 */
	private ActionListener commandHandler;

	public Client2D() {

		// create main frame
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		// calculate frame size and location
		int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
		// The usable area is the screen size minus the insets, such as a taskbar. A 1920x1080
		// screen with a 40-pixel bottom inset gives a 1920x1040 frame placed at (0,0).
		int screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;
		Insets screenInsets = Toolkit.getDefaultToolkit().getScreenInsets(
						GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration());
		screenWidth = screenWidth - (screenInsets.left + screenInsets.right);
		screenHeight = screenHeight - (screenInsets.top + screenInsets.bottom);
		frame.setLocation(screenInsets.left, screenInsets.top);
		frame.setSize(screenWidth, screenHeight);

		// initialize command ActionListener
		commandHandler = new CommandHandler();

		// initialize GameLobby and add listener
		gameLobby = GameLobby.getInstance();
		// Listeners are registered before the GUI is built, so later callbacks find handlers in
		// place. The handlers only touch masks in reaction to lobby, master or connector events.
		gameLobby.addListener(new GameLobbyHandler());

		// initialize GameMaster and add listener
		gameMaster = GameMaster.getInstance();
		gameMaster.addListener(new GameMasterHandler());

		// initialize GameConnector and add listener
		gameConnector = GameConnector.getInstance();
		gameConnector.addListener(new GameConnectorHandler());
		// gameHost gets no listener here. The outcome of hosting reaches this class through
		// gameMaster after the local player joins the game they created.
		gameHost = GameHost.getInstance();

		// pre-cache standard-army
		ArmyListService armyListService = (ArmyListService) ServiceLocator.getService(ArmyListService.class);
		// Loads one standard army list in advance through the service registered for
		// ArmyListService.
		armyListService.precache(ArmyList.HIGH_ELVES);

		// init GUI (create layout)
		createLayout(frame);
		// Must follow createLayout, because configureGUI uses menuBar, cardLayout, centerPanel and
		// labStatus, which createLayout creates. It also needs gameMaster, fetched above.
		configureGUI();

		// add window listener
		frame.addWindowListener(new WindowHandler());

		// show frame
		frame.setVisible(true);

	}

	/**
	 * Stores the bar in the menuBar field as well as returning it, because configureGUI later
	 * reconfigures it for each state.
	 */
	private Client2DMenuBar createMenuBar() {

		// create menu-bar
		menuBar = new Client2DMenuBar();
		menuBar.addActionListener(commandHandler);
		return menuBar;
	}

	private void createLayout(Container contentPane) {

		// select layout of the content pane
		contentPane.setLayout(new BorderLayout());

		// add menu-bar to frame
		frame.setJMenuBar(createMenuBar());

		// create and add all masks to card layout
		centerPanel = new JPanel();
		cardLayout = new CardLayout();
		centerPanel.setLayout(cardLayout);
		// The card names must match State.getName(), because configureGUI selects the card by
		// passing the state's name to cardLayout.show.
		centerPanel.add(createLogonMask(), State.LOGOFF.getName());
		centerPanel.add(createLobbyMask(), State.LOGON.getName());
		centerPanel.add(createGameMask(), State.JOIN.getName());
		centerPanel.add(createBattleMask(), State.BATTLE.getName());
		centerPanel.add(createSummaryMask(), State.SUMMARY.getName());
		centerPanel.add(createBuilderMask(), State.BUILDER.getName());
		centerPanel.add(createHostMask(), State.HOST.getName());

		// add card layout to the center area
		contentPane.add(centerPanel, BorderLayout.CENTER);

		// resize center panel along with the content pane
		contentPane.addComponentListener(new ComponentAdapter() {

			@Override
			public void componentResized(ComponentEvent ce) {

				// Keeps the card panel the same size as the content pane when the frame is
				// resized.
				Dimension size = ce.getComponent().getSize();
				centerPanel.setBounds(0, 0, size.width, size.height);
			}
		});

		// add status line to the bottom of the frame
		labStatus = new JLabel();
		contentPane.add(labStatus, BorderLayout.SOUTH);

		// set title of the main frame
		String uuid = Player.getInstance().getUUID().toString();
		// Before logon the title carries only the player's UUID. GameLobbyHandler.logon adds the
		// name, and logoff restores this form.
		frame.setTitle(new StringBuilder().append("BAO - [").append(uuid).append("] - Battle Axe Online").toString());
	}

	private JComponent createLogonMask() {

		// create logon mask
		logonMask = new LogonMask();
		logonMask.addActionListener(commandHandler);

		// preset data, for an easier login
		String playername = Player.getInstance().getName();
		// The login and password fields both start out holding the local player's name.
		logonMask.setLogin(playername);
		logonMask.setPassword(playername);
		return logonMask;
	}

	private JComponent createLobbyMask() {

		// create lobby mask
		lobbyMask = new LobbyMask();
		lobbyMask.addActionListener(commandHandler);
		return lobbyMask;
	}

	private JComponent createGameMask() {

		// create game mask
		gameMask = new GameMask();
		gameMask.addActionListener(commandHandler);
		return gameMask;
	}

	private JComponent createBattleMask() {

		// create battle mask
		battleMask = new BattleMask(frame);
		battleMask.addActionListener(commandHandler);
		return battleMask;
	}

	private JComponent createSummaryMask() {

		// create summary mask
		summaryMask = new SummaryMask();
		// No action listener is added, so the summary mask sends no commands to commandHandler.
		return summaryMask;
	}

	private JComponent createBuilderMask() {

		// create builder mask
		builderMask = new BuilderMask(frame);
		builderMask.addActionListener(commandHandler);
		return builderMask;
	}

	private JComponent createHostMask() {

		// create host mask
		hostMask = HostMask.getInstance();
		hostMask.addActionListener(commandHandler);

		// build battlefield controller
		hostMask.setBattlefieldController(new BattlefieldComboBoxController(BattlefieldModel.getInstance()));

		// build view controller
		new BattlefieldImageController(hostMask.getBattlefield2DViewer(), BattlefieldModel.getInstance());
		new BattlefieldSizeLabelController(hostMask.getLabSize(), BattlefieldModel.getInstance());
		new BattlefieldPlayerLabelController(hostMask.getLabNumberOfDeploymentAreas(), BattlefieldModel.getInstance());

		// build army format controller
		hostMask.setArmyFormatController(new ArmyFormatComboBoxController());

		// build number of turns controller and model
		hostMask.setNumberOfTurnsController(new TurnComboBoxController(TurnModel.getInstance()));

		// set initial selections in combo boxes
		hostMask.setBattlefield(1);
		hostMask.setArmyFormat(0);
		hostMask.setNumberOfTurns(0);
		return hostMask;
	}

	/**
	 * Configure the GUI according to the current state.
	 */
	private void configureGUI() {

		// get current state
		State state = gameMaster.getState();

		// configure menu bar
		menuBar.configure(state);

		// configure appropriate card
		LOGGER.finer(new StringBuilder().append("state.getName(): ").append(state.getName()).toString());
		// Selects the card whose name equals the state's name. After that, the status line is
		// cleared without a dialog by passing -1.
		cardLayout.show(centerPanel, state.getName());

		// reset status line
		displayStatusMessage("", -1);
	}

	/**
	 * Builds the status line from the state name and adds the phase name while a battle runs. For
	 * example, in state S with phase P and message "Logon accepted", the text is "State: [ S / P ]
	 * Logon accepted". A messageType of -1 only updates the line. Any other value is passed to
	 * JOptionPane as the message type, and the message is also shown in a modal dialog over the
	 * frame.
	 */
	private void displayStatusMessage(String message, int messageType) {

		// configure status bar
		String text;
		// getPhase is only asked for while a battle is running. Outside a battle the text has no
		// phase part.
		if (gameMaster.isBattleRunning()) {

			// get current phase
			Phase phase = gameMaster.getPhase();
			text = new StringBuilder().append("State: [ ").append(gameMaster.getState().getName()).append(" / ").append(
							phase.getName()).append(" ]   ").append(message).toString();
		} else {

			// compute new status text
			text = new StringBuilder().append("State: [ ").append(gameMaster.getState().getName()).append(" ]   ").append(
							message).toString();
		}
		labStatus.setText(text);

		// check if a message dialog is required
		if (messageType == -1) {
			// don't display message, but text in status bar
			return;
		}
		JOptionPane.showMessageDialog(frame, message, "Battle Axe Online", messageType);
	}

	/**
	 * Order of shutdown: engine cleanup, then the data source, then System.exit(0). The call does
	 * not return.
	 */
	private void exit() {

		LOGGER.fine("exit");

		JDEngine.getInstance().cleanup();
		closeDatabase();
		System.exit(0);
	}

	private void closeDatabase() {
		LOGGER.fine("closeDatabase");

		// get data-source from the service locator
		BasicDataSource dataSource = (BasicDataSource) ServiceLocator.getService("dataSource");

		// close DB connection
		try {

			// A failure to close is only logged, so exit still goes on to System.exit.
			dataSource.close();
		} catch (SQLException sqle) {

			LOGGER.severe("*** Can't close database connection ***");
			LOGGER.log(Level.SEVERE, sqle.getMessage(), sqle);
		}
	}

	/**
	 * Reacts to the lobby's answers to logon, logoff and new-account requests. Each answer resets
	 * the wait cursor that CommandHandler set before sending the request.
	 */
	private class GameLobbyHandler implements GameLobbyListener {

		public void logon(boolean isLoggedOn) {

			LOGGER.fine("logon");
			if (isLoggedOn) {
				// gameMaster is told about the logon before configureGUI, which then reads
				// whatever state gameMaster reports.
				gameMaster.loggedOn(logonMask.getLogin());

				// notify GameConnector that client should listen for active games
				gameConnector.listenForGames();
				configureGUI();

				// show player name and id in the window titles
				String playerName = Player.getInstance().getName();
				String uuid = Player.getInstance().getUUID().toString();

				Scene2DFrame.getInstance().setTitle(new StringBuilder().append("Scene 2D - ").append(playerName).toString());
				Scene3DFrame.getInstance().setTitle(new StringBuilder().append("Scene 3D - ").append(playerName).toString());
				frame.setTitle(new StringBuilder().append("BAO - ").append(playerName).append(" [").append(uuid).append(
								"] - Battle Axe Online").toString());

				displayStatusMessage("Logon accepted", -1);
			} else {

				// On a denied logon the state and titles are left unchanged, and the user sees an
				// error dialog.
				displayStatusMessage("Logon denied", JOptionPane.ERROR_MESSAGE);
			}
			// Reached on both outcomes, so the wait cursor from CommandHandler.logon is always
			// cleared once the lobby answers.
			frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}

		public void logoff() {

			LOGGER.fine("logoff");

			// clear lobby mask (delete game entries)
			lobbyMask.clearGames();

			// reset army of the local player
			Player.getInstance().setArmy(null);

			// reset builder mask
			BuilderModel.getInstance().setCompositeModel(null, false);

			// notify game master
			gameMaster.loggedOff();
			configureGUI();

			String uuid = Player.getInstance().getUUID().toString();
			Scene2DFrame.getInstance().setTitle("Scene 2D");
			Scene3DFrame.getInstance().setTitle("Scene 3D");
			frame.setTitle(new StringBuilder().append("BAO - [").append(uuid).append("] - Battle Axe Online").toString());
			frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}

		public void newAccount(boolean isCreated) {

			LOGGER.fine("newAccount");
			LOGGER.finer(new StringBuilder().append("isCreated: ").append(isCreated).toString());

			if (isCreated) {
				displayStatusMessage("Created new account", JOptionPane.INFORMATION_MESSAGE);
			} else {
				displayStatusMessage("Failed to create new account", JOptionPane.ERROR_MESSAGE);
			}
			frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}

		/**
		 * Only logs; this handler takes no other action for a new battle.
		 */
		public void newBattle(final Long battleID) {
			LOGGER.fine("newGame");
		}
	}

	/**
	 * Keeps the lobby mask's game list in step with the hosts the connector reports once
	 * listenForGames has been called.
	 */
	private class GameConnectorHandler implements GameConnectorListener {

		public void hostAdded(HostInfo hostInfo) {

			LOGGER.fine("hostAdded");
			LOGGER.finer(new StringBuilder().append("hostInfo: ").append(hostInfo).toString());
			lobbyMask.addGame(hostInfo);
		}

		public void hostRemoved(HostInfo hostInfo) {

			LOGGER.fine("hostRemoved");
			lobbyMask.removeGame(hostInfo);
		}
	}

	private class CommandHandler implements ActionListener {

		/**
		 * Dispatches on the action command string. A command matching none of the branches is
		 * silently ignored.
		 */
		public void actionPerformed(ActionEvent e) {

			LOGGER.fine("actionPerformed");

			String command = e.getActionCommand();
			LOGGER.finer(new StringBuilder().append("command: ").append(command).toString());

			if (command.equals("cmdExit")) {

				exit();
			} else if (command.equals("cmdLogon")) {

				logon();
			} else if (command.equals("cmdLogoff")) {

				logoff();
			} else if (command.equals("cmdNewAccount")) {

				createNewAccount();
			} else if (command.equals("cmdOpenBuilder")) {

				openBuilder();
			} else if (command.equals("cmdCloseBuilder")) {

				closeBuilder();
			} else if (command.equals("cmdOpenHost")) {

				openHost();
			} else if (command.equals("cmdCloseHost")) {

				closeHost();
			} else if (command.equals("cmdCreateGame")) {

				createGame();
			} else if (command.equals("cmdCancelGame")) {

				destoryGame();
			} else if (command.equals("cmdStartBattle")) {

				startBattle();
			} else if (command.equals("cmdJoinGame")) {

				joinGame();
			} else if (command.equals("cmdLeaveGame")) {

				leaveGame();
			} else if (command.equals("cmdSendMessage")) {

				sendMessage();
			} else if (command.equals("cmdInfo")) {

				showInfoDialog();
			}
		}

		private void showInfoDialog() {
			LOGGER.finer("Info");

			InfoDialog.getInstance().setVisible(true);
		}

		/**
		 * An IOException is only logged; the user gets no status message.
		 */
		private void sendMessage() {
			LOGGER.finer("Send Message");

			try {

				gameMaster.sendMessage(gameMask.getMessage());
			} catch (IOException ioe) {

				LOGGER.severe("*** Can't send message ***");
				LOGGER.log(Level.SEVERE, ioe.getMessage(), ioe);
			}
		}

		/**
		 * configureGUI runs after leaveGame so the card reflects the state after leaving. The game
		 * and summary masks are then emptied for the next game.
		 */
		private void leaveGame() {
			LOGGER.finer("Leave Game");

			gameMaster.leaveGame();

			// clear Game-Mask GUI
			configureGUI();
			gameMask.clear();
			summaryMask.clear();
		}

		private void joinGame() {

			// get selected game from lobby mask
			HostInfo hostInfo = lobbyMask.getSelectedGame();
			LOGGER.finer(new StringBuilder().append("hostInfo: ").append(hostInfo).toString());
			// With no selection, only an information dialog is shown and no request is sent.
			if (hostInfo == null) {

				displayStatusMessage("Please select a game to join", JOptionPane.INFORMATION_MESSAGE);
				return;
			}

			// send request to game host
			try {

				gameMaster.joinGame(hostInfo);
			} catch (IOException ioe) {

				LOGGER.severe("*** Can't send join game to game host ***");
				LOGGER.log(Level.SEVERE, ioe.getMessage(), ioe);
			} catch (NoArmyException nae) {

				// Thrown by joinGame when the player has no army. The state and card stay as they
				// are.
				displayStatusMessage("No army selected. Please select army first", JOptionPane.WARNING_MESSAGE);
			} catch (ArmyFormatException afe) {

				// show error dialog
				ValidationSummary validationSummary = afe.getValidationSummary();
				// ArmyFormatDialog takes a list, so the single summary from the exception is
				// wrapped in a one-element list.
				List<ValidationSummary> validationSummaries = new LinkedList<ValidationSummary>();
				validationSummaries.add(validationSummary);
				ArmyFormatDialog armyValidationDialog = new ArmyFormatDialog(validationSummaries);
				armyValidationDialog.showDialog();
			}
		}

		/**
		 * Only asks the host to start. The switch to the battle mask happens later, in
		 * GameMasterHandler.battleStarted.
		 */
		private void startBattle() {
			LOGGER.finer("Start Battle");

			gameHost.startBattle();
		}

		/**
		 * The state is set to HOST before the game stops, so configureGUI returns the user to the
		 * host mask.
		 */
		private void destoryGame() {
			LOGGER.finer("Destroy Game");

			// configure GUI
			gameMaster.setState(State.HOST);
			gameHost.stopGame();
			configureGUI();
		}

		/**
		 * Only the state changes. The host mask stays in the card panel with its current
		 * selections.
		 */
		private void closeHost() {
			LOGGER.finer("Close Host");

			// configure GUI, don't destroy HostMask
			gameMaster.setState(State.LOGON);
			configureGUI();
		}

		private void openHost() {
			LOGGER.finer("Open Host");

			gameMaster.setState(State.HOST);
			configureGUI();
		}

		/**
		 * Like closeHost, the builder mask and its model are kept, so reopening it shows the same
		 * army.
		 */
		private void closeBuilder() {
			LOGGER.finer("Close Builder");

			// configure GUI, don't destroy BuilderMask
			gameMaster.setState(State.LOGON);
			configureGUI();
		}

		private void openBuilder() {
			LOGGER.finer("Open Builder");

			gameMaster.setState(State.BUILDER);
			configureGUI();
		}

		/**
		 * Both fields are checked after trimming, so a login of only spaces is rejected, but the
		 * untrimmed values are what get sent.
		 */
		private void logon() {
			LOGGER.finer("Logon");

			// read login from LogonMask
			String login = logonMask.getLogin();
			if ("".equals(login.trim())) {

				displayStatusMessage("Empty login not allowed", JOptionPane.WARNING_MESSAGE);
				return;
			}

			// read password from LogonMask
			String password = logonMask.getPassword();
			if ("".equals(password.trim())) {

				displayStatusMessage("Empty password not allowed", JOptionPane.WARNING_MESSAGE);
				return;
			}

			// show wait--cursor
			frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			// send data to game lobby
			try {

				gameLobby.logon(login, password);
			} catch (IOException ioe) {

				LOGGER.severe("*** Can't connect to game lobby ***");
				LOGGER.log(Level.SEVERE, ioe.getMessage(), ioe);
				displayStatusMessage("Can't connect to game lobby", JOptionPane.ERROR_MESSAGE);
				frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}

		private void logoff() {
			LOGGER.finer("Logoff");

			// send data to game lobby
			try {

				// show wait--cursor
				frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

				gameLobby.logoff();
			} catch (IOException ioe) {

				LOGGER.severe("*** Can't connect to game lobby ***");
				LOGGER.log(Level.SEVERE, ioe.getMessage(), ioe);
				displayStatusMessage("Can't connect to game lobby", JOptionPane.ERROR_MESSAGE);
				frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}

		/**
		 * Same checks and cursor handling as logon. The lobby's answer arrives in
		 * GameLobbyHandler.newAccount.
		 */
		private void createNewAccount() {
			LOGGER.finer("New Account");

			// read login from LogonMask
			String login = logonMask.getLogin();
			if ("".equals(login.trim())) {

				displayStatusMessage("Empty login not allowed", JOptionPane.WARNING_MESSAGE);
				return;
			}

			// read password from LogonMask
			String password = logonMask.getPassword();
			if ("".equals(password.trim())) {

				displayStatusMessage("Empty password not allowed", JOptionPane.WARNING_MESSAGE);
				return;
			}

			// show wait--cursor
			frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			// send data to game lobby
			try {

				gameLobby.newAccount(login, password);
			} catch (IOException ioe) {

				LOGGER.severe("*** Can't connect to game lobby ***");
				LOGGER.log(Level.SEVERE, ioe.getMessage(), ioe);
				displayStatusMessage("Can't connect to game lobby", JOptionPane.ERROR_MESSAGE);
				frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}

		private void createGame() {
			LOGGER.finer("Create Game");

			// check if army is selected by the player
			if (Player.getInstance().getArmy() == null) {

				displayStatusMessage("No army selected. Please select army first", JOptionPane.WARNING_MESSAGE);
				return;
			}

			// create game on game host
			gameHost.createGame(
							hostMask.getGameName(),
							hostMask.getBattfieldName(),
							hostMask.getArmyFormat(),
							hostMask.getNumberOfTurns());
			// The host info of the game just created is used to join it as an ordinary player.
			HostInfo hostInfo = gameHost.getHostInfo();
			LOGGER.finer(new StringBuilder().append("hostInfo: ").append(hostInfo).toString());

			// join the newly created game
			try {

				// Each failure branch below calls gameHost.stopGame, so a failed join does not
				// leave the newly created game open.
				gameMaster.joinGame(hostInfo);
			} catch (IOException ioe) {

				LOGGER.severe("*** Can't send join game to game host ***");
				LOGGER.log(Level.SEVERE, ioe.getMessage(), ioe);

				// disconnect and close local game-host
				gameHost.stopGame();
			} catch (NoArmyException nae) {

				displayStatusMessage("No army selected. Please select army first", JOptionPane.WARNING_MESSAGE);

				// disconnect and close local game-host
				gameHost.stopGame();
			} catch (ArmyFormatException afe) {

				// show error dialog
				ValidationSummary validationSummary = afe.getValidationSummary();
				List<ValidationSummary> validationSummaries = new LinkedList<ValidationSummary>();
				validationSummaries.add(validationSummary);
				ArmyFormatDialog armyValidationDialog = new ArmyFormatDialog(validationSummaries);
				armyValidationDialog.showDialog();

				// disconnect and close local game-host
				gameHost.stopGame();
			}
		}
	}

	/**
	 * Carries game and battle events from gameMaster to the game, battle and summary masks,
	 * calling configureGUI wherever the state may have changed.
	 */
	private class GameMasterHandler implements GameMasterListener {

		public void playerInfos(List<PlayerInfo> playerInfos) {

			LOGGER.fine("playerList");
			gameMask.applyPlayerInfos(playerInfos);
		}

		public void messageArrived(String message) {

			LOGGER.fine("messageArrived");
			gameMask.appendMessage(message);
		}

		/**
		 * The battle is loaded into the mask before configureGUI shows the battle card, so the
		 * card appears already set up.
		 */
		public void battleStarted(Battle battle) {

			LOGGER.fine("battleStarted");

			// initialize battle mask and switch to it
			battleMask.initBattle(battle);

			configureGUI();
		}

		public void close() {

			LOGGER.fine("close");
			// Only logs and prints to standard output; the GUI is not changed.
			System.out.println("close");
		}

		/**
		 * The state argument is only logged. configureGUI reads the state from gameMaster itself.
		 */
		public void playerState(State state) {
			LOGGER.fine("playerState");
			LOGGER.finer(new StringBuilder().append("state: ").append(state).toString());

			// switch GUI mode
			configureGUI();

			battleMask.repaint();
		}

		/**
		 * Only the battle mask is switched; the status line is not refreshed here.
		 */
		public void playerWaitPhase() {
			LOGGER.fine("playerPhase");

			// switch Battle mode
			battleMask.waitPhase();
		}

		/**
		 * The new phase is fetched from the GameMaster singleton, and configureGUI then puts its
		 * name into the status line.
		 */
		public void playerPhase() {
			LOGGER.fine("playerPhase");

			// switch Battle mode
			battleMask.changePhase(GameMaster.getInstance().getPhase());

			configureGUI();
		}

		public void protocolArrived() {

			// force repaint BattleMask
			battleMask.repaint();
		}

		/**
		 * configureGUI runs first so the card is switched, then the summary is filled in.
		 */
		public void battleStopped(BattleSummary battleSummary) {
			LOGGER.fine("battleStopped");

			// switch GUI mode
			configureGUI();

			// set battle summary
			summaryMask.applySummary(battleSummary);
		}

		/**
		 * When joining fails, configureGUI is not called, so the current mask stays on screen
		 * after the leave and the warning.
		 */
		public void gameJoined(boolean joinedGame, GameInfo gameInfo, List<PlayerInfo> playerInfos) {

			LOGGER.fine("gameJoined");

			LOGGER.finer(new StringBuilder().append("gameInfo: ").append(gameInfo).toString());

			if (joinedGame) {

				// show joined game in GameMask
				gameMask.applyGame(gameInfo);
				configureGUI();
			} else {

				// game is full, leave it
				gameMaster.leaveGame();
				displayStatusMessage("Game is full", JOptionPane.WARNING_MESSAGE);
			}
		}
	}

	/**
	 * Ends the program when the main frame is closed. During a battle it also brings the 3D scene
	 * window forward whenever the main frame is activated.
	 */
	private class WindowHandler extends WindowAdapter {
		
		/**
		 * Set while the 3D scene is being raised. Showing that window and taking focus back fire
		 * further activation events, and the flag makes those calls skip the work until the queued
		 * runnable clears it.
		 */
		private boolean ignoreWindowActivated = false;

		public void windowClosed(WindowEvent we) {

			LOGGER.fine("windowClosed");
			exit();
		}

		public void windowActivated(WindowEvent we) {
			// Outside a running battle, activation is ignored.
			if (!GameMaster.getInstance().isBattleRunning()) {
				return;
			}
			// getOppositeWindow is null when focus came from another application. Activation from
			// a window of this program whose name differs from the frame's is ignored.
			if ((we.getOppositeWindow() != null) && (!we.getOppositeWindow().getName().equals(frame.getName()))) {
				return;
			}
			
			if (!ignoreWindowActivated) {
				
				// bring the 3D scene to front, then give the focus back to the main frame
				ignoreWindowActivated = true;
				Scene3DFrame scene3D = Scene3DFrame.getInstance();
				// An iconified scene is restored to normal first, because setVisible alone does
				// not de-iconify it.
				if (scene3D.getExtendedState() == Frame.ICONIFIED) {
					scene3D.setExtendedState(Frame.NORMAL);
				}
				scene3D.setVisible(true);
				RenderSettingModel.getInstance().setRenderScene3D(true);
				
				// Queued after the events already waiting, so focus returns to the main frame only
				// after the scene window has been shown. The flag is cleared at the same time.
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						
						frame.requestFocus();
						ignoreWindowActivated = false;
					}
				});
			}
		}
	}
}
