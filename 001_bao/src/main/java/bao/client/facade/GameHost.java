package bao.client.facade;

import bao.core.manager.ServiceLocator;
import bao.game.boc.model.battle.BattleSummary;
import bao.game.boc.model.battle.ProtocolEntry;
import bao.game.boc.model.battle.battlefield.Battlefield;
import bao.game.boc.rule.army.ArmyFormat;
import bao.game.boc.rule.model.Phase;
import bao.game.service.BattlefieldService;
import bao.host.service.BattleService;
import bao.net.host.BattleInfo;
import bao.net.host.GameInfo;
import bao.net.host.HostInfo;
import bao.net.host.Message;
import bao.net.host.PlayerInfo;
import bao.net.host.TurnInfo;
import bao.net.host.request.GameJoinRequest;
import bao.net.host.request.PlayerNextRequest;
import bao.net.host.request.ProtocolRequest;
import bao.net.host.response.BattleStartResponse;
import bao.net.host.response.BattleStopResponse;
import bao.net.host.response.GameJoinResponse;
import bao.net.host.response.PlayerInfoResponse;
import bao.net.host.response.PlayerPhaseResponse;
import bao.net.host.response.ProtocolResponse;
import bao.net.manager.ProtocolManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import jd.net.JDDiscovererInterface;
import jd.net.JDMulticastDiscovery;
import jd.net.JDServerSocketHandler;
import jd.net.JDServerSocketListener;
import jd.net.JDStreamSocketHandler;
import jd.service.JDPropertyServiceInterface;

/**
 * The GameHost acts in client/server architecture as a server. It listens to
 * clients joining the game or sending messages and protocols, and forwards
 * them to the other clients. It is a singleton.
 * 
 * GameHostListeners interested in GameHost changes register here.
 */
public class GameHost
{
	/** state: game host is not hosting */
	public static final int STATE_HOST_STOPPED = 0;
	/** state: game host is hosting and waiting for players */
	public static final int STATE_HOST_STARTED = 1;
	/** state: battle is running */
	public static final int STATE_BATTLE_STARTED = 2;
	/** state: battle is over */
	public static final int STATE_BATTLE_STOPPED = 3;

	/** LOGGER for this class */
	private static final Logger LOGGER = Logger.getLogger(GameHost.class.getName());
	
	/** single instance of GameHost as a singleton */
	private static GameHost singleton;
	
	/** minimal value for socket port number */
	private static final int minPort = 4000;
	/** maximal value for socket port number */
	private static final int maxPort = 5000;

	/** List of GameHostListeners **/
	private List<GameHostListener> listeners = new LinkedList<GameHostListener>();
	/** current state */
	private int state = GameHost.STATE_HOST_STOPPED;
	/** a random number generator */
	private Random random = new Random();
	/** data object for clients, containing ServerSocket's address:port */
	private HostInfo hostInfo;
	/** unique identifier for this game */
	private UUID uuid;
	/** discoverer announcing this host via multicast */
	private JDDiscovererInterface discoverer;
	/** ServerSocketHandler, for communication with clients */
	private ServerSocketHandler serverSocketHandler;
	/**
	 * Address of the channel the host is announced on.
	 */
	private String channelHost;
	/**
	 * Port of channel server
	 * 
	 * @see GameHost#channelHost
	 */
	private int channelPort;
	/**
	 * time to live value for UDP multicasting to the channel server.
	 * 
	 * @see GameHost#channelHost
	 */
	private int channelTimeToLive;
	/** BattleService is responsible to apply rules and run the battle */
	private BattleService battleService;
	/** BattlefieldService is responsible for battlefield handling, getting battlefields */
	private BattlefieldService battlefieldService;

	/**
	 * Create the game host. Reads the channel configuration from properties and
	 * gets the needed services.
	 */
	private GameHost()
	{
		// Read configuration data
		JDPropertyServiceInterface propertyService = (JDPropertyServiceInterface) ServiceLocator.getService(JDPropertyServiceInterface.class);

		channelHost = propertyService.getProperty("ChannelServer.host");
		channelPort = Integer.parseInt(propertyService.getProperty("ChannelServer.port"));
		channelTimeToLive = Integer.parseInt(propertyService.getProperty("ChannelServer.timeToLive"));

		if (LOGGER.isLoggable(Level.CONFIG))
		{
			LOGGER.config(new StringBuilder("channelHost: ").append(channelHost).toString());
			LOGGER.config(new StringBuilder("channelPort: ").append(channelPort).toString());
			LOGGER.config(new StringBuilder("channelTimeToLive: ").append(channelTimeToLive).toString());
		}

		// get service for rule results
		battleService = (BattleService) ServiceLocator.getService(BattleService.class);
		// get service for battlefields
		battlefieldService = (BattlefieldService) ServiceLocator.getService(BattlefieldService.class);
	}

	/**
	 * instance on this singleton.
	 * 
	 * @return Singleton of GameHost
	 */
	public static synchronized GameHost getInstance()
	{
		if (singleton == null)
		{
			singleton = new GameHost();
		}

		return singleton;
	}

	/**
	 * Add a GameHostListener.
	 * 
	 * @param listener
	 *            GameHostListener
	 */
	public void addListener(GameHostListener listener)
	{
		listeners.add(listener);
	}

	/**
	 * Remove a game host listener.
	 * 
	 * @param listener
	 *            Listener to remove.
	 */
	public void removeListener(GameHostListener listener)
	{
		listeners.remove(listener);
	}

	/**
	 * Execute data package. The package may be a GameJoinRequest, a Message, a
	 * PlayerNextRequest or a ProtocolRequest.
	 * 
	 * @param senderId
	 *            Id of player sending this package.
	 * @param dataPackage
	 *            Data package.
	 */
	private void executePackage(Long senderId, bao.net.Package dataPackage)
	{
		if (dataPackage instanceof GameJoinRequest)
		{ // Player joined record user data
			GameJoinRequest playerJoined = (GameJoinRequest) dataPackage;
			playerJoined(playerJoined);
		}
		else if (dataPackage instanceof Message)
		{ // message from client, fired to listeners and forwarded to all clients
			Message message = (Message) dataPackage;
			messageArrived(message);
		}
		else if (dataPackage instanceof PlayerNextRequest)
		{ // player finished its turn
			PlayerNextRequest nextPlayer = (PlayerNextRequest) dataPackage;
			nextPlayer(nextPlayer);
		}
		else if (dataPackage instanceof ProtocolRequest)
		{ // player send protocol to share
			ProtocolRequest protocolRequest = (ProtocolRequest) dataPackage;
			List<ProtocolEntry> protocol = protocolRequest.getProtocol();
			protocolArrived(senderId, protocol);
		}
	}

	/**
	 * A player has joined the game or has provided his data to host.
	 * 
	 * @param playerInfoRequest
	 *            Request to join a game, has a PlayerInfo.
	 */
	private void playerJoined(GameJoinRequest playerInfoRequest)
	{
		LOGGER.fine("playerJoined");

		// user data send
		PlayerInfo playerInfo = playerInfoRequest.getPlayerInfo();

		// try to add the player
		if (battleService.addPlayer(playerInfo.getId(), playerInfo.getName(), playerInfo.getArmy()))
		{ // yes, player accepted
			LOGGER.finer("player ACCEPTED");
			// inform host (server) user player joined
			firePlayerJoined(battleService.getOrderedPlayerNames());

			// build list of PlayerInfos of current players
			List<Long> playerIds = battleService.getPlayerIds();
			List<PlayerInfo> playerInfos = new LinkedList<PlayerInfo>();

			for (Long playerId : playerIds)
			{
				PlayerInfo tmpPlayerInfo = new PlayerInfo();
				tmpPlayerInfo.setId(playerId);
				tmpPlayerInfo.setName(battleService.getPlayerName(playerId));
				tmpPlayerInfo.setArmy(battleService.getArmy(playerId));

				playerInfos.add(tmpPlayerInfo);
			}

			// send data to new player
			LOGGER.finer("send ACCEPTED GameJoinResponse to new player");
			GameJoinResponse gameJoinResponse = new GameJoinResponse(true, getHostInfo(), playerInfos);
			serverSocketHandler.send(playerInfo.getId(), gameJoinResponse);
			LOGGER.finer("send list of all player names to all players");
			PlayerInfoResponse playerInfoResponse = new PlayerInfoResponse(playerInfos);
			serverSocketHandler.send(playerInfoResponse);
		}
		else
		{ // no, player rejected
			LOGGER.finer("player REJECTED");
			LOGGER.finer("send REJECTED GameJoinResponse to new player");
			GameJoinResponse gameJoinResponse = new GameJoinResponse(false, new GameInfo(), new LinkedList<PlayerInfo>());
			serverSocketHandler.send(playerInfo.getId(), gameJoinResponse);
		}
	}

	/**
	 * A player has left the game. If the battle is running, it is only logged.
	 * If the GameHost is in state HOST_STARTED inform all clients the list changed
	 */
	private void playerLeft(Long playerId)
	{
		LOGGER.fine("playerLeft");

		switch (state)
		{
			case STATE_HOST_STARTED:
				battleService.removePlayer(playerId);
				// inform host (server) user a player left
				firePlayerLeft(battleService.getOrderedPlayerNames());

				// send new player list
				List<Long> playerIds = battleService.getPlayerIds();
				List<PlayerInfo> playerInfos = new LinkedList<PlayerInfo>();

				for (Long tmpPlayerId : playerIds)
				{
					PlayerInfo playerInfo = new PlayerInfo();
					playerInfo.setId(tmpPlayerId);
					playerInfo.setName(battleService.getPlayerName(tmpPlayerId));
					playerInfo.setArmy(battleService.getArmy(tmpPlayerId));

					playerInfos.add(playerInfo);
				}

				// inform all clients the player list changed, so they may display the new list
				PlayerInfoResponse playerList = new PlayerInfoResponse(playerInfos);
				serverSocketHandler.send(playerList);
				break;
			case STATE_BATTLE_STARTED:
				LOGGER.finer("player left running battle");
				break;
			default:
		}
	}

	/**
	 * A message arrived. Fire it to the listeners and forward it to all clients.
	 * 
	 * @param message
	 *            Message to fire
	 */
	private void messageArrived(Message message)
	{
		fireMessageArrived(message.getMessage());
		serverSocketHandler.send(message);
	}

	/**
	 * A player finished its turn. Change to the next player, update the battle
	 * with the sent protocol and share it with all players.
	 *
	 * @param playerNextRequest
	 *            request with the protocol of the finished turn
	 */
	private void nextPlayer(PlayerNextRequest playerNextRequest)
	{
		LOGGER.fine("nextPlayer");

		Long requestingPlayerId = playerNextRequest.getPlayerId();
		LOGGER.finer(new StringBuilder("requestingPlayerId: ").append(requestingPlayerId).toString());

		// get protocol of current turn to share with other players
		List<ProtocolEntry> protocol = playerNextRequest.getProtocol();

		if (LOGGER.isLoggable(Level.FINER))
		{
			for (ProtocolEntry protocolEntry : protocol)
			{
				LOGGER.finer(new StringBuilder("protocolEntry: ").append(protocolEntry).toString());
			}
		}

		// change to next player
		battleService.nextPlayer();
		
		// update battle data from protocol
		battleService.updateBattle(protocol);
		
		// check if battle is end
		if (battleService.isBattleOver())
		{
			stopBattle();
		}
		else
		{ // battle is running
			// tell them the changed phaseIds
			List<Long> playerIds = battleService.getPlayerIds();

			for (Long playerId : playerIds)
			{
				int phaseId = battleService.getPhaseId(playerId);

				// build shared turn info
				TurnInfo turnInfo = new TurnInfo();
				turnInfo.setTurnNumber(battleService.getTurnNumber());
				turnInfo.setTurn(battleService.getTurn());
				LOGGER.finer(new StringBuilder("turnInfo: ").append(turnInfo).toString());

				PlayerPhaseResponse stateResponse = new PlayerPhaseResponse(turnInfo, protocol);
				serverSocketHandler.send(playerId, stateResponse);
				firePlayerPhaseChanged(playerId, phaseId, protocol);
			}
		}
	}
	
	private void protocolArrived(Long senderId, List<ProtocolEntry> protocol)
	{
		LOGGER.fine("protoclArrived");

		LOGGER.finer(new StringBuilder("protocol: ").append(protocol).toString());
		
		// update battle
		BattleService battleService = (BattleService) ServiceLocator.getService(BattleService.class);
		battleService.updateBattle(protocol);

		// send to all other players and host
		List<Long> playerIds = battleService.getPlayerIds();
		for (Long playerId : playerIds)
		{
			if (playerId.equals(senderId))
			{ // ignore player who just send data
				continue;
			}

			ProtocolResponse protocolResponse = new ProtocolResponse(protocol);
			serverSocketHandler.send(playerId, protocolResponse);
			
			// notify host
			fireProtocolArrived(playerId, protocol);
		}
	}
	
	/**
	 * Create the HostInfo and serialize it as data for the heartbeat.
	 * 
	 * @return serialized HostInfo, or null if it could not be created
	 */
	private byte[] createHostInfo(int port, String gameName, Battlefield battlefield, ArmyFormat armyFormat, int numberOfTurns)
	{
		LOGGER.fine("createHostInfo");

		try
		{ // try to fill hostInfo
			hostInfo = new HostInfo();
			hostInfo.setUUID(uuid);
			hostInfo.setAddress(InetAddress.getLocalHost());
			hostInfo.setPort(port);
			hostInfo.setGameName(gameName);
			hostInfo.setBattlefieldName(battlefield.getName());
			hostInfo.setSize(battlefield.getSize());
			hostInfo.setNumberOfDeploymentAreas(battlefield.getNumberOfDeploymentAreas());
			hostInfo.setArmyFormatId(armyFormat.ordinal());
			hostInfo.setNumberOfTurns(numberOfTurns);
		}
		catch (UnknownHostException unknownHostException)
		{
			LOGGER.severe("*** Can't determine host address ***");
			LOGGER.log(Level.SEVERE, unknownHostException.getMessage(), unknownHostException);
			return null;
		}

		// try to convert data to byte array
		byte[] data = null;

		try
		{
			// convert data to byte array
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(hostInfo);
			oos.flush();
			data = baos.toByteArray();
			oos.close();
			baos.close();
		}
		catch (Exception exception)
		{
			LOGGER.severe("*** Can't create heartbeat diagramm ***");
			LOGGER.log(Level.SEVERE, exception.getMessage(), exception);
		}

		return data;
	}

	/**
	 * Start the GameHost as a client/server game and announce it.
	 * 
	 * @param gameName
	 *            game name for HostInfo
	 * @param battlefieldName
	 *            name of battlefield
	 */
	public void createGame(String gameName, String battlefieldName, ArmyFormat armyFormat, int numberOfTurns)
	{
		LOGGER.fine("createGame");

		// get battlefield
		Battlefield battlefield = battlefieldService.getBattlefield(battlefieldName);

		// get UUID
		uuid = UUID.randomUUID();

		// get a random port in a port range
		int port = random.nextInt(1000) + minPort;
		// create ServerSocket
		serverSocketHandler = new ServerSocketHandler(port);
		// create data object for clients (ServerSocket address:port)
		byte[] data = createHostInfo(port, gameName, battlefield, armyFormat, numberOfTurns);
		// create discoverer announcing the host data
		discoverer = new JDMulticastDiscovery(data, channelHost, channelPort, channelTimeToLive);		
		// start discoverer
		discoverer.startAnnouncing();

		// set to host started and inform listeners
		battleService.createBattle(battlefield);		
		state = GameHost.STATE_HOST_STARTED;
		fireStateChanged();
		fireHostStarted(hostInfo);
	}

	/**
	 * Start the round an stop host to be seen.
	 */
	public void startBattle()
	{
		LOGGER.fine("startBattle");
		int numberOfPlayers = battleService.getNumberOfPlayers();
		LOGGER.finer(new StringBuilder("numberOfPlayers: ").append(numberOfPlayers).toString());
		
		if (numberOfPlayers == 0)
		{ // ignore when there are no players
			return;
		}
		
		if (numberOfPlayers > battleService.getBattlefield().getNumberOfDeploymentAreas())
		{ // ignore when there are more players than deploymentAreas
			return;
		}
		
		// stop discovering, remove announcing (heartbeat) and discoverer
		discoverer.stopAnnouncing();
		discoverer.done();
		// close server socket
		serverSocketHandler.close();
		// tell battleService to start
		battleService.startBattle(hostInfo.getNumberOfTurns());
		
		// create a battle started response
		BattleStartResponse battleStartedResponse = createBattleStartResponse();
		serverSocketHandler.send(battleStartedResponse);
		
		// finished
		state = GameHost.STATE_BATTLE_STARTED;
		fireStateChanged();
	}
	
	private BattleStartResponse createBattleStartResponse()
	{
		BattleInfo battleInfo = new BattleInfo();
		battleInfo.setOrderOfPlayers(battleService.getOrderOfPlayers());
		battleInfo.setPlayerNames(battleService.getPlayerNames());
		battleInfo.setBattlefieldName(battleService.getBattlefield().getName());
		battleInfo.setPlayerArmies(battleService.getArmies());
		battleInfo.setDeploymentAreas(battleService.getDeploymentAreas());
		battleInfo.setBattleStartTime(battleService.getBattleStartTime());
		battleInfo.setTurns(battleService.getTurns());
		battleInfo.setMaxNumberOfTurns(battleService.getMaxNumberOfTurns());
		battleInfo.setTurnNumber(battleService.getTurnNumber());
		
		LOGGER.finer(new StringBuilder("battleInfo: ").append(battleInfo).toString());
		BattleStartResponse battleStartedResponse = new BattleStartResponse(battleInfo);
		return battleStartedResponse;
	}

	public void stopBattle()
	{
		LOGGER.fine("stopBattle");

		// create a summary of the battle
		BattleSummary battleSummary = summarizeBattle();
		LOGGER.finer(new StringBuilder("battleSummary: ").append(battleSummary).toString());

		// send stop response to all players
		List<Long> playerIds = battleService.getPlayerIds();
		BattleStopResponse battleStopResponse = new BattleStopResponse(battleSummary);
		
		for (Long playerId : playerIds)
		{
			// log current phase of player
			int phaseId = battleService.getPhaseId(playerId);
			Phase phase = Phase.getById(phaseId);
			LOGGER.finer(new StringBuilder("playerId: ").append(playerId).append("   phase: ").append(phase.getName()).toString());
			
			serverSocketHandler.send(playerId, battleStopResponse);
		}

		// change game host state
		state = GameHost.STATE_BATTLE_STOPPED;
		fireStateChanged();
	}
	
	/**
	 * Create a battle summary
	 * @return BattleSummary with current results.
	 */
	private BattleSummary summarizeBattle()
	{
		BattleSummary battleSummary = new BattleSummary();
		battleSummary.putSummary("win", true);
		battleSummary.putSummary("turn", battleService.getTurnNumber());
		
		return battleSummary;
	}

	/**
	 * Stop hosting completely.
	 */
	public void stopGame()
	{
		LOGGER.fine("stopGame");
		// stop announcing and discoverer
		discoverer.stopAnnouncing();
		discoverer.done();
		// remove server socket
		serverSocketHandler.close();
		// change game host state
		state = GameHost.STATE_HOST_STOPPED;
		fireStateChanged();
	}

	/**
	 * Return the HostInfo which can be beamed to potential clients.
	 * 
	 * @return HostInfo of this host
	 */
	public HostInfo getHostInfo()
	{
		return hostInfo;
	}
	
	/**
	 * Return if GameHost is hosting and waiting for players.
	 * 
	 * @return true if GameHost is in state HOST_STARTED, false otherwise.
	 */
	public boolean isHosting()
	{
		if (state == STATE_HOST_STARTED)
		{
			return true;
		}

		return false;
	}

	/**
	 * fire GameHostListener.playerJoined event to all listeners.
	 * 
	 * @param playerNames
	 *            Players joined so far.
	 */
	private void firePlayerJoined(List<String> playerNames)
	{
		Iterator<GameHostListener> iterator = listeners.iterator();

		while (iterator.hasNext())
		{
			GameHostListener listener = iterator.next();
			listener.playerJoined(playerNames);
		}
	}

	private void firePlayerLeft(List<String> players)
	{
		Iterator<GameHostListener> iterator = listeners.iterator();

		while (iterator.hasNext())
		{
			GameHostListener listener = iterator.next();
			listener.playerLeft(players);
		}
	}

	/**
	 * fire GameHostListener.hostStateChanged event with the current state to all listeners.
	 * 
	 * @see GameHost#state
	 */
	private void fireStateChanged()
	{
		Iterator<GameHostListener> iterator = listeners.iterator();

		while (iterator.hasNext())
		{
			GameHostListener listener = iterator.next();
			listener.hostStateChanged(state);
		}
	}

	/**
	 * Fire GameHostListener.messageArrived to all listeners.
	 * 
	 * @param message
	 *            message just arrived
	 */
	private void fireMessageArrived(String message)
	{
		Iterator<GameHostListener> iterator = listeners.iterator();

		while (iterator.hasNext())
		{
			GameHostListener listener = iterator.next();
			listener.messageArrived(message);
		}
	}

	private void fireProtocolArrived(Long playerId, List<ProtocolEntry> protocol)
	{
		Iterator<GameHostListener> iterator = listeners.iterator();

		while (iterator.hasNext())
		{
			GameHostListener listener = iterator.next();
			listener.protocolArrived(playerId, protocol);
		}
	}

	/**
	 * Fire GameHostLister.hostStarted event to all listeners.
	 */
	private void fireHostStarted(HostInfo hostInfo)
	{
		Iterator<GameHostListener> iterator = listeners.iterator();

		while (iterator.hasNext())
		{
			GameHostListener listener = iterator.next();
			listener.hostStarted(hostInfo);
		}
	}

	private void firePlayerPhaseChanged(Long playerId, int phaseId, List<ProtocolEntry> protocol)
	{
		Iterator<GameHostListener> iterator = listeners.iterator();

		while (iterator.hasNext())
		{
			GameHostListener listener = iterator.next();
			listener.playerPhaseChanged(playerId, phaseId, protocol);
		}
	}

	private class ServerSocketHandler implements JDServerSocketListener
	{
		private JDServerSocketHandler serverSocket;
		/** get the player id a StreamSocket belongs to */
		private Map<JDStreamSocketHandler, Long> connections = new HashMap<JDStreamSocketHandler, Long>();
		/** get the StreamSocket for a player id */
		private Map<Long, JDStreamSocketHandler> players = new HashMap<Long, JDStreamSocketHandler>();

		public ServerSocketHandler(int port)
		{
			serverSocket = new JDServerSocketHandler(port);
			serverSocket.addListener(this);
		}

		@Override
		public void dataArrived(JDStreamSocketHandler streamSocketHandler, byte[] data, int length)
		{
			try
			{
				bao.net.Package dataPackage = ProtocolManager.decodePackage(data);

				Long senderId;
				if (dataPackage instanceof GameJoinRequest)
				{ // only GameJoinRequest registers a player
					GameJoinRequest playerInfoRequest = (GameJoinRequest) dataPackage;
					PlayerInfo playerInfo = playerInfoRequest.getPlayerInfo();

					connections.put(streamSocketHandler, playerInfo.getId());
					players.put(playerInfo.getId(), streamSocketHandler);
					senderId = playerInfo.getId();
				}
				else
				{
					senderId = connections.get(streamSocketHandler);
				}

				executePackage(senderId, dataPackage);
			}
			catch (ClassNotFoundException cnfException)
			{
				LOGGER.severe("*** Can't decode package, class not found ***");
				LOGGER.log(Level.SEVERE, cnfException.getMessage(), cnfException);
			}
			catch (IOException ioException)
			{
				LOGGER.severe("*** Can't decode package ***");
				LOGGER.log(Level.SEVERE, ioException.getMessage(), ioException);
			}
		}

		@Override
		public void serverSocketClosed()
		{
			LOGGER.fine("mainSockedClosed");
		}

		@Override
		public void playerConnected(JDStreamSocketHandler streamSocketHandler)
		{
			LOGGER.fine("playerConnected");
		}

		@Override
		public void playerDisconnected(JDStreamSocketHandler streamSocketHandler)
		{
			LOGGER.fine("playerDisconnected");

			Long playerId = connections.get(streamSocketHandler);
			GameHost.this.playerLeft(playerId);

			connections.remove(streamSocketHandler);
			players.remove(playerId);
		}

		/**
		 * Close ServerSocketHandler
		 */
		public void close()
		{
			serverSocket.close();
		}

		/**
		 * Send data to all clients.
		 * 
		 * @param dataPackage
		 *            Data Package to send
		 */
		public void send(bao.net.Package dataPackage)
		{
			try
			{
				byte[] data = ProtocolManager.encodePackage(dataPackage);
				serverSocket.send(data, data.length);
			}
			catch (IOException ioException)
			{
				LOGGER.severe("*** Can't convert data ***");
				LOGGER.log(Level.SEVERE, ioException.getMessage(), ioException);
			}
		}

		/**
		 * Send data to a specified player.
		 * 
		 * @param playerId
		 *            Id of specified player.
		 * @param dataPackage
		 *            Data package to send.
		 */
		public void send(Long playerId, bao.net.Package dataPackage)
		{
			JDStreamSocketHandler streamSocketHandler = players.get(playerId);

			try
			{
				byte[] data = ProtocolManager.encodePackage(dataPackage);
				serverSocket.send(streamSocketHandler, data, data.length);
			}
			catch (IOException ioException)
			{
				LOGGER.severe("*** Can't convert data ***");
				LOGGER.log(Level.SEVERE, ioException.getMessage(), ioException);
			}
		}
	}
}
