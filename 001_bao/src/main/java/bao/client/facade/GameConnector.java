/*
 * Holds one shared connector that finds game hosts through multicast discovery and opens TCP
 * connections to them. The constructor reads the channel host, port and time-to-live from the
 * property service obtained through ServiceLocator, so that service must be available before the
 * first getInstance call. listenForGames starts discovery with those settings and registers this
 * object as its listener. Discovery callbacks record each host by UUID and forward it to every
 * registered GameConnectorListener. connectGame works apart from discovery: given a HostInfo it
 * connects a socket, runs a stream handler on its own thread and wraps that handler in a
 * GameHostConnection.
 */
package bao.client.facade;

import bao.client.net.GameHostConnection;
import bao.core.manager.ServiceLocator;
import bao.net.host.HostInfo;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import jd.net.JDDiscovererInterface;
import jd.net.JDDiscoveryListener;
import jd.net.JDMulticastDiscovery;
import jd.net.JDStreamSocketHandler;
import jd.net.JDUUID;
import jd.service.JDPropertyServiceInterface;

public class GameConnector implements JDDiscoveryListener {

	private static final Logger LOGGER = Logger.getLogger(GameConnector.class.getName());

	private static GameConnector singleton;

	private JDDiscovererInterface discoverer;

	private String channelHost;
	private int channelPort;
	private int channelTimeToLive;

	/**
	 * Maps each discovered host's UUID to its record, so hostRemoved, which receives only a UUID,
	 * can look up the HostInfo to pass on.
	 */
	private Map<UUID, JDUUID> hostInfos;
	private List<GameConnectorListener> listeners;

	private GameConnector() {

		listeners = new ArrayList<GameConnectorListener>();

		hostInfos = new HashMap<UUID, JDUUID>();

		JDPropertyServiceInterface propertyService = (JDPropertyServiceInterface) ServiceLocator.getService(JDPropertyServiceInterface.class);
		channelHost = propertyService.getProperty("ChannelServer.host");
		// parseInt throws NumberFormatException if the property is absent or not a number, which
		// aborts construction of the singleton.
		channelPort = Integer.parseInt(propertyService.getProperty("ChannelServer.port"));
		channelTimeToLive = Integer.parseInt(propertyService.getProperty("ChannelServer.timeToLive"));

		if (LOGGER.isLoggable(Level.CONFIG)) {
			LOGGER.config("channelHost: " + channelHost);
			LOGGER.config("channelPort: " + channelPort);
			LOGGER.config("channelTimeToLive: " + channelTimeToLive);
		}
	}

	public static synchronized GameConnector getInstance() {
		
		if (singleton == null) {
			singleton = new GameConnector();
		}

		return singleton;
	}

	public void addListener(GameConnectorListener listener) {

		// A listener that is already registered is not added again, so it is notified once per
		// event.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public GameHostConnection connectGame(HostInfo hostInfo) {

		LOGGER.fine("connectGame");

		InetAddress address = hostInfo.getAddress();
		LOGGER.fine("address: " + address);

		int port = hostInfo.getPort();

		// If the connect throws an IOException this stays null, and null is returned after the
		// error is logged.
		GameHostConnection gameHostConnection = null;

		try {
			Socket tcpSocket = new Socket();
			tcpSocket.connect(new InetSocketAddress(address, port));
			
			JDStreamSocketHandler hdlr = new JDStreamSocketHandler(tcpSocket);
			new Thread(hdlr).start();
			
			gameHostConnection = new GameHostConnection(hdlr);
			
		} catch (IOException ioException) {
			LOGGER.severe("*** Can't connect to game host ***");
			LOGGER.log(Level.SEVERE, ioException.getMessage(), ioException);
		}

		return gameHostConnection;
	}

	// JDDiscoveryListener

	@Override
	public void hostAdded(JDUUID host) {

		LOGGER.fine("hostAdded");

		// Every discovered host is treated as a HostInfo; any other JDUUID type makes this cast
		// throw ClassCastException.
		HostInfo hostInfo = (HostInfo) host;
		LOGGER.finer("hostInfo: " + hostInfo);

		hostInfos.put(host.getUUID(), host);

		Iterator<GameConnectorListener> iterator = listeners.iterator();
		while (iterator.hasNext()) {
			GameConnectorListener listener = iterator.next();
			listener.hostAdded(hostInfo);
		}

	}

	@Override
	public void hostRemoved(UUID uuid) {

		LOGGER.fine("hostRemoved");

		HostInfo hostInfo = (HostInfo) hostInfos.get(uuid);
		LOGGER.finer("hostInfo: " + hostInfo);

		Iterator<GameConnectorListener> iterator = listeners.iterator();
		while (iterator.hasNext()) {
			GameConnectorListener listener = iterator.next();
			listener.hostRemoved(hostInfo);
		}
	}

	// service

	public void listenForGames() {

		discoverer = new JDMulticastDiscovery(channelHost, channelPort, channelTimeToLive);
		discoverer.addListener(this);
	}
}
