/*
 * Singleton facade over the lobby connection. Outgoing logon, logoff, new-account and new-game
 * requests are passed straight to the connection. The class registers itself as the connection's
 * listener, so server answers come back through the server* callbacks. On a successful logon those
 * callbacks first save the received miniature and item collections to files. Each callback then
 * reports the result to every registered GameLobbyListener. The first getInstance call builds the
 * connection from Player.getInstance().getUUID(), so Player must already be usable at that point.
 */
package bao.client.facade;

import bao.client.config.BattleAxeOnlineConfiguration;
import bao.client.net.GameLobbyConnection;
import bao.client.net.GameLobbyConnectionListener;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class GameLobby implements GameLobbyConnectionListener {

	private static final Logger LOG = Logger.getLogger(GameLobby.class
			.getName());

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static GameLobby singleton;

	private GameLobbyConnection gameLobbyConnection;

	/**
	 * Listeners are notified in the order they were added. Adding the same listener twice makes it
	 * receive each event twice.
	 */
	private List<GameLobbyListener> listeners = new LinkedList<GameLobbyListener>();

	private GameLobby() {
		gameLobbyConnection = new GameLobbyConnection(Player.getInstance()
				.getUUID());
		// Without this registration the server* callbacks below would never be invoked for this
		// connection.
		gameLobbyConnection.addListener(this);
	}

	/**
	 * The method is synchronized so that concurrent first calls still construct only one instance
	 * and one connection.
	 */
	public synchronized static GameLobby getInstance() {

		if (singleton == null) {
			singleton = new GameLobby();
		}

		return singleton;
	}

	public void addListener(GameLobbyListener listener) {
		listeners.add(listener);
	}

	public void logon(String login, String password) throws IOException {
		gameLobbyConnection.requestLogon(login, password);
	}

	public void logoff() throws IOException {
		gameLobbyConnection.requestLogoff();
	}

	public void newAccount(String login, String password) throws IOException {
		gameLobbyConnection.requestNewAccount(login, password);
	}

	/**
	 * Unlike the other request methods, this one declares no IOException.
	 */
	public void newGame(String gamename) {

		gameLobbyConnection.requestNewBattle(gamename);
	}

	@Override
	public void serverLogon(boolean isLoggedOn, Long accountId,
			byte[] miniatureCollection, byte[] itemCollection) {
		LOG.fine("serverLogon");

		// Files are written only when the logon succeeded. Listeners are notified in both cases
		// and receive the flag.
		if (isLoggedOn) {
			Player player = Player.getInstance();
			player.setId(accountId);

			// store the miniature and item collection

			writeCollection("MiniatureCollection.csv", miniatureCollection);
			writeCollection("ItemCollection.csv", itemCollection);
		}

		Iterator<GameLobbyListener> iterator = listeners.iterator();

		while (iterator.hasNext()) {
			GameLobbyListener listener = iterator.next();
			listener.logon(isLoggedOn);
		}
	}

	/**
	 * Copies the byte array into a file under the collection directory, overwriting any existing
	 * file. For example, 5000 bytes are copied in chunks of 2048, 2048 and 904 before read returns
	 * -1. Failures are logged and not rethrown, so serverLogon still goes on to notify listeners.
	 */
	private void writeCollection(String collectionName, byte[] data) {

		FileOutputStream fos = null;
		ByteArrayInputStream bais = null;

		// The name is appended without adding a separator, so DIR_COLLECTION must already end with
		// one.
		String collectionFileName = BattleAxeOnlineConfiguration.DIR_COLLECTION
				+ collectionName;

		LOG.finer("collectionFileName: " + collectionFileName);

		File collectionFile = new File(collectionFileName);

		try {
			fos = new FileOutputStream(collectionFile);
			bais = new ByteArrayInputStream(data);

			byte[] buffer = new byte[2048];
			int available;

			while ((available = bais.read(buffer)) != -1)
				fos.write(buffer, 0, available);

			fos.flush();
			bais.close();
			fos.close();

		} catch (FileNotFoundException fileNotFoundException) {
			LOG.severe("*** Can't create file " + collectionFileName + " ***");

			LOG.log(Level.SEVERE, fileNotFoundException.getMessage(),
					fileNotFoundException);
		} catch (IOException ioException) {
			LOG.severe("*** Can't write file " + collectionFileName + " ***");

			LOG.log(Level.SEVERE, ioException.getMessage(), ioException);
		}

	}

	@Override
	public void serverLogoff() {
		LOG.fine("serverLogoff");

		Iterator<GameLobbyListener> iterator = listeners.iterator();

		while (iterator.hasNext()) {
			GameLobbyListener listener = iterator.next();
			listener.logoff();
		}
	}

	@Override
	public void serverNewAccount(boolean isCreated) {
		LOG.fine("serverNewAccount");

		Iterator<GameLobbyListener> iterator = listeners.iterator();

		while (iterator.hasNext()) {
			GameLobbyListener listener = iterator.next();
			listener.newAccount(isCreated);
		}
	}

	@Override
	public void serverNewGame(Long id) {
		LOG.fine("serverNewGame");

		Iterator<GameLobbyListener> iterator = listeners.iterator();

		while (iterator.hasNext()) {
			GameLobbyListener listener = iterator.next();
			listener.newBattle(id);
		}
	}
}
