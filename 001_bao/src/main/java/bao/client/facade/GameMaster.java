/*
 * Singleton client-side BattleMaster that tracks the local player's State, holds the current
 * Battle and talks to the game host. joinGame validates the player's army against the host's army
 * format, connects, installs a GameHostProxy on the connection and sends a join request. Host
 * events then arrive through that proxy, which updates the battle and state, applies received
 * protocol entries through ProtocolService and notifies the GameMasterListeners. Outgoing moves
 * are collected in ProtocolService and sent by nextPlayer or sendProtocol. Most battle accessors
 * dereference the battle, so they need hostBattleStarted or setBattle to have run first.
 */
package bao.client.facade;

import bao.client.net.GameHostConnection;
import bao.client.net.GameHostConnectionListener;
import bao.client.service.ArmyService;
import bao.client.service.ItemService;
import bao.client.service.MiniatureService;
import bao.client.service.ProtocolService;
import bao.core.manager.ServiceLocator;
import bao.game.boc.model.State;
import bao.game.boc.model.armylist.CompositeModel;
import bao.game.boc.model.armylist.SingleModel;
import bao.game.boc.model.battle.Army;
import bao.game.boc.model.battle.BattleSummary;
import bao.game.boc.model.battle.ItemCollection;
import bao.game.boc.model.battle.MiniatureCollection;
import bao.game.boc.model.battle.ProtocolEntry;
import bao.game.boc.model.battle.Unit;
import bao.game.boc.model.battle.battlefield.Battlefield;
import bao.game.boc.model.battle.battlefield.DeploymentArea;
import bao.game.boc.rule.army.ArmyFormat;
import bao.game.boc.rule.army.ArmyFormatException;
import bao.game.boc.rule.army.NoArmyException;
import bao.game.boc.rule.army.ValidationSummary;
import bao.game.boc.rule.model.Battle;
import bao.game.boc.rule.model.BattleMaster;
import bao.game.boc.rule.model.Phase;
import bao.game.service.BattlefieldService;
import bao.game.service.DeploymentService;
import bao.game.service.MovementService;
import bao.net.host.BattleInfo;
import bao.net.host.GameInfo;
import bao.net.host.HostInfo;
import bao.net.host.Message;
import bao.net.host.PlayerInfo;
import bao.net.host.TurnInfo;
import bao.net.host.request.GameJoinRequest;
import bao.net.host.request.PlayerNextRequest;
import bao.net.host.request.ProtocolRequest;

import java.io.IOException;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class GameMaster implements BattleMaster {

	private static final Logger LOGGER = Logger.getLogger(GameMaster.class
			.getName());

	private static GameMaster singleton;

	private GameHostConnection gameHostConnection;

	/**
	 * Shared with the inner GameHostProxy, which notifies these listeners in registration order.
	 */
	private List<GameMasterListener> listeners;

	/**
	 * Null until hostBattleStarted or setBattle runs. Each call to hostBattleStarted replaces it
	 * with a new Battle.
	 */
	private Battle battle;

	/**
	 * Starts as LOGOFF. It becomes LOGON in loggedOn and leaveGame, JOIN on a successful join,
	 * BATTLE on battle start, SUMMARY on battle stop, and LOGOFF again in loggedOff. setState can
	 * also set it directly.
	 */
	private State state;

	private boolean isBattleRunning = false;

	private GameMaster() {
		listeners = new LinkedList<GameMasterListener>();
		state = State.LOGOFF;
	}

	/**
	 * The method is synchronized so that concurrent first calls create a single instance.
	 */
	public synchronized static GameMaster getInstance() {

		if (singleton == null) {
			singleton = new GameMaster();
		}

		return singleton;
	}

	public void addListener(GameMasterListener listener) {
		listeners.add(listener);
	}

	@Override
	public Phase getPhase() {
		// Returns the phase of the current turn for the local player's id.
		return battle.getTurn().getPhase(Player.getInstance().getId());
	}

	@Override
	public boolean isBattleRunning() {
		return isBattleRunning;
	}

	@Override
	public Battlefield getBattlefield() {
		return battle.getBattlefield();
	}

	@Override
	public Army getArmy() {

		LOGGER.fine("getArmy");

		Army army = battle.getArmy(Player.getInstance().getId());

		LOGGER.finer("army: " + army);

		return army;
	}

	public Collection<Army> getArmies() {
		return battle.getArmies().values();
	}

	@Override
	public DeploymentArea getDeploymentArea() {

		LOGGER.fine("getDeploymentArea");
		LOGGER.finer("player: " + Player.getInstance());

		Battlefield battlefield = battle.getBattlefield();

		LOGGER.finer("battlefield: " + battlefield);

		// The player's deployment area id is looked up by player id in the battle's map, then
		// resolved to the area on the battlefield.
		Byte deploymentAreaId = battle.getDeploymentAreas().get(
				Player.getInstance().getId());

		DeploymentArea deploymentArea = battlefield
				.getDeploymentArea(deploymentAreaId);

		LOGGER.finer("deploymentArea: " + deploymentArea);

		return deploymentArea;
	}

	public void setGameHostConnection(GameHostConnection gameMasterConnection) {
		this.gameHostConnection = gameMasterConnection;
		// Registers a fresh proxy so that events from this connection are routed back into this
		// instance's fields and listeners.
		this.gameHostConnection.addListener(new GameHostProxy());
	}

	public State getState() {
		return this.state;
	}

	public void setState(State state) {
		this.state = state;
	}

	public void joinGame(HostInfo hostInfo) throws IOException,
			ArmyFormatException, NoArmyException {

		LOGGER.fine("joinGame");

		Army army = Player.getInstance().getArmy();

		// Joining requires an army, so a player who has not built one is rejected before any
		// connection is made.
		if (army == null) {
			throw new NoArmyException("*** Player has no army created ***");
		}

		ArmyService armyService = (ArmyService) ServiceLocator
				.getService(ArmyService.class);

		// The host's format id is used as an index into the enum's declaration order, so id 0
		// selects the first constant. An id outside the range throws
		// ArrayIndexOutOfBoundsException.
		ArmyFormat armyFormat = ArmyFormat.values()[hostInfo.getArmyFormatId()];

		ValidationSummary validationSummary = armyService.validate(army,
				armyFormat);

		// An invalid army aborts the join before connecting, and the caller receives the
		// validation summary.
		if (validationSummary.hasErrors()) {
			throw new ArmyFormatException(validationSummary);
		}

		GameConnector gameConnector = GameConnector.getInstance();
		GameHostConnection gameMasterConnection = gameConnector
				.connectGame(hostInfo);

		setGameHostConnection(gameMasterConnection);

		PlayerInfo playerInfo = new PlayerInfo();
		playerInfo.setId(Player.getInstance().getId());
		playerInfo.setName(Player.getInstance().getName());
		playerInfo.setArmy(Player.getInstance().getArmy());

		GameJoinRequest gameJoinRequest = new GameJoinRequest(playerInfo);

		// The answer arrives asynchronously through hostGameJoined, which sets the state to JOIN
		// on success.
		gameHostConnection.sendData(gameJoinRequest);
	}

	/**
	 * Closes the host connection and returns to LOGON. The battle field is left as it was.
	 */
	public void leaveGame() {

		gameHostConnection.close();
		this.isBattleRunning = false;
		this.state = State.LOGON;
	}

	public void sendMessage(String messageText) throws IOException {
		bao.net.Package message = new Message(messageText);
		gameHostConnection.sendData(message);
	}

	@Override
	public void nextPlayer() {

		LOGGER.fine("nextPlayer");

		// Listeners are switched to the waiting phase before the request is sent.
		for (GameMasterListener listener : listeners) {
			listener.playerWaitPhase();
		}

		ProtocolService protocolService = (ProtocolService) ServiceLocator
				.getService(ProtocolService.class);

		List<ProtocolEntry> protocol = protocolService.getProtocol();

		PlayerNextRequest playerNextRequest = new PlayerNextRequest(Player
				.getInstance().getId(), protocol);

		LOGGER.finer("protocol: " + protocol);

		try {
			gameHostConnection.sendData(playerNextRequest);

			// The protocol is cleared only after a successful send. If the send fails, the entries
			// stay in the service.
			protocolService.clearProtocol();

		} catch (IOException ioException) {
			LOGGER.severe("*** Can't send next player request to game host ***");

			LOGGER.log(Level.SEVERE, ioException.getMessage(), ioException);
		}
	}

	@Override
	public void sendProtocol() {

		LOGGER.fine("sendProtocol");

		ProtocolService protocolService = (ProtocolService) ServiceLocator
				.getService(ProtocolService.class);

		List<ProtocolEntry> protocol = protocolService.getProtocol();

		LOGGER.finer("protocol: " + protocol);

		ProtocolRequest protocolRequest = new ProtocolRequest(protocol);

		try {
			gameHostConnection.sendData(protocolRequest);

			// As in nextPlayer, a failed send leaves the collected protocol entries in place.
			protocolService.clearProtocol();

		} catch (IOException ioException) {
			LOGGER.severe("*** Can't send protocol request to game host ***");

			LOGGER.log(Level.SEVERE, ioException.getMessage(), ioException);
		}
	}

	@Override
	public void loggedOn(String name) {
		LOGGER.fine("loggedOn");

		// Stores the name and loads the miniature and item collections from their services into
		// the Player.
		this.state = State.LOGON;

		Player player = Player.getInstance();
		player.setName(name);

		MiniatureService figureService = (MiniatureService) ServiceLocator
				.getService(MiniatureService.class);

		ItemService itemService = (ItemService) ServiceLocator
				.getService(ItemService.class);

		MiniatureCollection miniatureCollection = figureService
				.getMiniatureCollection();

		ItemCollection itemCollection = itemService.getItemCollection();

		player.setMiniatureCollection(miniatureCollection);
		player.setItemCollection(itemCollection);

		LOGGER.finer("player: " + player);
	}

	@Override
	public void loggedOff() {

		LOGGER.fine("loggedOff");

		// Resets the state to LOGOFF, clears the Player's name, collections and army, and empties
		// both collection services.
		this.state = State.LOGOFF;

		Player player = Player.getInstance();
		player.setName("");

		player.setMiniatureCollection(null);
		player.setItemCollection(null);
		player.setArmy(null);

		MiniatureService figureService = (MiniatureService) ServiceLocator
				.getService(MiniatureService.class);

		ItemService itemService = (ItemService) ServiceLocator
				.getService(ItemService.class);

		figureService.clearMiniatureCollection();
		itemService.clearItemCollection();
	}

	@Override
	public long getBattleStartTime() {
		return battle.getBattleStartTime();
	}

	@Override
	public Battle getBattle() {
		return battle;
	}

	@Override
	public Unit getUnitByBattleId(Integer id) {

		// Matches unit-level battle ids only, unlike getArmyByBattleId, which also searches
		// composite and single models. An unknown id throws IllegalArgumentException instead of
		// returning null.
		for (Army army : battle.getArmies().values()) {
			for (Unit unit : army.getUnits()) {
				if (unit.getBattleId().equals(id)) {
					return unit;
				}
			}
		}

		throw new IllegalArgumentException(
				"*** Can't find unit with id: " + id + " ***");
	}

	@Override
	public Army getArmyByBattleId(Integer battleId) {

		// Returns the army owning the first unit, composite model or single model whose battle id
		// matches. The search follows the iteration order of the armies map.
		for (Army army : battle.getArmies().values()) {
			for (Unit unit : army.getUnits()) {
				if (unit.getBattleId().equals(battleId)) {
					return army;
				}
				for (CompositeModel compositeModel : unit.getCompositeModels()) {
					if (compositeModel.getBattleId().equals(battleId)) {
						return army;
					}
					for (SingleModel singleModel : compositeModel
							.getSingleModels()) {
						if (singleModel.getBattleId().equals(battleId)) {
							return army;
						}
					}
				}
			}
		}

		throw new IllegalArgumentException(
				"*** Can't find army containing battle id: " + battleId + " ***");
	}

	public void setBattle(Battle battle) {
		this.battle = battle;
	}

	/**
	 * Inner class, so its callbacks write the enclosing GameMaster's battle, state and
	 * isBattleRunning fields directly.
	 */
	private class GameHostProxy implements GameHostConnectionListener {

		@Override
		public void hostBattleStarted(BattleInfo battleInfo) {

			LOGGER.fine("hostBattleStarted");
			LOGGER.finer("battleInfo: " + battleInfo);

			// The flag and state are updated before any listener is told, so listeners that query
			// them see BATTLE.
			isBattleRunning = true;
			state = State.BATTLE;

			DeploymentService deploymentService = (DeploymentService) ServiceLocator
					.getService(DeploymentService.class);

			MovementService movementService = (MovementService) ServiceLocator
					.getService(MovementService.class);

			BattlefieldService battlefieldService = (BattlefieldService) ServiceLocator
					.getService(BattlefieldService.class);

			ProtocolService protocolService = (ProtocolService) ServiceLocator
					.getService(ProtocolService.class);

			battle = new Battle();
			battle.setPlayerNames(battleInfo.getPlayerNames());

			Battlefield battlefield = battlefieldService
					.getBattlefield(battleInfo.getBattlefieldName());

			battle.setBattlefield(battlefield);
			battle.setDeploymentAreas(battleInfo.getDeploymentAreas());

			MiniatureService figureService = (MiniatureService) ServiceLocator
					.getService(MiniatureService.class);

			// Miniatures are applied to the armies received from the host before ProtocolService
			// wraps them into the battle's armies.
			figureService.applyMiniatures(battleInfo.getPlayerArmies()
					.values());

			battle.setPlayerArmies(protocolService
					.buildProtocolableArmies(battleInfo.getPlayerArmies()));

			// Must come after setPlayerArmies, because getArmies reads the battle's armies.
			List<Unit> allUnits = new LinkedList<Unit>();

			for (Army army : getArmies()) {
				allUnits.addAll(army.getUnits());
			}

			// getDeploymentArea depends on the battlefield and deployment areas set earlier in
			// this method. Deployment and movement services both receive the units of all armies.
			deploymentService.setDeploymentArea(getDeploymentArea());
			deploymentService.setUnits(allUnits);

			movementService.setBattlefield(battlefield);
			movementService.setUnits(allUnits);

			battle.setMaxNumberOfTurns(battleInfo.getMaxNumberOfTurns());
			battle.setBattleStartTime(battleInfo.getBattleStartTime());

			battle.setTurns(battleInfo.getTurns());
			battle.setTurnNumber(battleInfo.getTurnNumber());

			// Each listener receives battleStarted, playerState and playerPhase in that order
			// before the next listener is called.
			for (GameMasterListener listener : listeners) {
				listener.battleStarted(battle);
				listener.playerState(state);
				listener.playerPhase();
			}
		}

		@Override
		public void hostMessageArrived(String message) {

			for (GameMasterListener listener : listeners) {
				listener.messageArrived(message);
			}
		}

		@Override
		public void hostSocketClosed() {

			for (GameMasterListener listener : listeners) {
				listener.close();
			}
		}

		@Override
		public void hostPlayerInfo(List<PlayerInfo> playerInfos) {

			for (GameMasterListener listener : listeners) {
				listener.playerInfos(playerInfos);
			}
		}

		@Override
		public void hostPlayerPhase(TurnInfo turnInfo,
				List<ProtocolEntry> protocol) {
			LOGGER.fine("hostPlayerState");
			LOGGER.finer("turnInfo: " + turnInfo);
			LOGGER.finer("protocol: " + protocol);

			// Requires a battle already created by hostBattleStarted. The turn number and turn are
			// updated before the received protocol entries are applied.
			battle.setTurnNumber(turnInfo.getTurnNumber());
			battle.setTurn(turnInfo.getTurn());

			ProtocolService protocolService = (ProtocolService) ServiceLocator
					.getService(ProtocolService.class);

			protocolService.applyProtocol(protocol);

			for (GameMasterListener listener : listeners) {
				listener.playerPhase();
			}
		}

		@Override
		public void hostProtocol(List<ProtocolEntry> protocol) {

			LOGGER.fine("hostProtocol");
			LOGGER.finer("protocol: " + protocol);

			ProtocolService protocolService = (ProtocolService) ServiceLocator
					.getService(ProtocolService.class);

			protocolService.applyProtocol(protocol);

			for (GameMasterListener listener : listeners) {
				listener.protocolArrived();
			}
		}

		@Override
		public void hostBattleStopped(BattleSummary battleSummary) {
			LOGGER.fine("hostBattleStopped");
			LOGGER.finer("battleSummary: " + battleSummary);

			// The connection is closed when the host reports the end of the battle, and listeners
			// then receive the summary and the SUMMARY state.
			isBattleRunning = false;
			state = State.SUMMARY;

			gameHostConnection.close();

			for (GameMasterListener listener : listeners) {
				listener.battleStopped(battleSummary);
				listener.playerState(state);
			}
		}

		@Override
		public void hostGameJoined(boolean joinedGame, GameInfo gameInfo,
				List<PlayerInfo> players) {

			LOGGER.fine("hostGameJoined");
			LOGGER.finer("joinedGame: " + joinedGame);

			// The state changes only on a successful join. Listeners are still notified on
			// failure, with the unchanged state.
			if (joinedGame) {
				state = State.JOIN;
			}

			for (GameMasterListener listener : listeners) {
				listener.gameJoined(joinedGame, gameInfo, players);
				listener.playerState(state);
			}
		}
	}
}
