/*
 * Stand-in for the game's lobby server, which is not part of this project. It answers the client's logon, new
 * account, logoff and game requests over the project's own framing (JDStreamSocketHandler) and classes (bao.net.*),
 * keeps its accounts in a file of its own and hands each account the collection kept beside it.
 */
package lobby;

import bao.net.Package;
import bao.net.Response;
import bao.net.manager.ProtocolManager;
import bao.net.server.request.AccountRequest;
import bao.net.server.request.GameRequest;
import bao.net.server.request.LogoffRequest;
import bao.net.server.request.LogonRequest;
import bao.net.server.response.AccountResponse;
import bao.net.server.response.GameResponse;
import bao.net.server.response.LogoffResponse;
import bao.net.server.response.LogonResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import jd.net.JDServerSocketHandler;
import jd.net.JDServerSocketListener;
import jd.net.JDStreamSocketHandler;

/**
 * The lobby stand-in: one response for each request.
 */
public class LobbyServer implements JDServerSocketListener {

	private static final Logger LOG = Logger.getLogger(LobbyServer.class.getName());

	public static final String DIR_LOBBY = "stubs/lobby";

	private JDServerSocketHandler serverSocketHandler;

	// login -> "accountId:password"
	private Properties accounts = new Properties();

	private File accountFile;

	private File collectionDirectory;

	private long nextGameId = 1;

	/**
	 * Starts listening on the given port.
	 *
	 * @param port the port of the lobby (GameServer.port)
	 * @param accountFile the file the accounts are kept in
	 * @param collectionDirectory holds MiniatureCollection.csv and ItemCollection.csv, the collection of every account
	 */
	public LobbyServer(int port, File accountFile, File collectionDirectory) throws IOException {
		this.accountFile = accountFile;
		this.collectionDirectory = collectionDirectory;
		if (accountFile.exists()) {
			InputStream in = new FileInputStream(accountFile);
			accounts.load(in);
			in.close();
		}
		serverSocketHandler = new JDServerSocketHandler(port);
		serverSocketHandler.addListener(this);
		LOG.info("lobby listening on port " + port);
	}

	public void close() {
		serverSocketHandler.close();
	}

	/**
	 * Starts the lobby on <code>GameServer.port</code> of <code>bao.properties</code>, run from the repository root.
	 */
	public static void main(String[] args) throws IOException {
		Properties properties = new Properties();
		InputStream in = new FileInputStream("bao.properties");
		properties.load(in);
		in.close();
		int port = Integer.parseInt(properties.getProperty("GameServer.port"));
		new LobbyServer(port, new File(DIR_LOBBY, "accounts.properties"), new File(DIR_LOBBY));
	}

	public void dataArrived(JDStreamSocketHandler streamSocketHandler, byte[] data, int length) {
		try {
			Response response = answer(ProtocolManager.decodePackage(data));
			if (response != null) {
				byte[] answer = ProtocolManager.encodePackage(response);
				streamSocketHandler.send(answer, answer.length);
			}
		} catch (Exception exception) {
			LOG.log(Level.SEVERE, exception.getMessage(), exception);
		}
	}

	synchronized Response answer(Package request) throws IOException {
		LOG.fine("request: " + request);
		if (request instanceof AccountRequest) {
			AccountRequest accountRequest = (AccountRequest) request;
			boolean isCreated = accounts.getProperty(accountRequest.getLogin()) == null;
			if (isCreated) {
				accounts.setProperty(accountRequest.getLogin(), (accounts.size() + 1) + ":" + accountRequest.getPassword());
				OutputStream out = new FileOutputStream(accountFile);
				accounts.store(out, "accounts of the lobby stand-in: login=accountId:password");
				out.close();
			}
			return new AccountResponse(isCreated);
		} else if (request instanceof LogonRequest) {
			LogonRequest logonRequest = (LogonRequest) request;
			String account = accounts.getProperty(logonRequest.getLogin());
			if (account == null || !account.substring(account.indexOf(':') + 1).equals(logonRequest.getPassword())) {
				return new LogonResponse(false, null, new byte[0], new byte[0]);
			}
			return new LogonResponse(true, Long.valueOf(account.substring(0, account.indexOf(':'))),
					Files.readAllBytes(new File(collectionDirectory, "MiniatureCollection.csv").toPath()),
					Files.readAllBytes(new File(collectionDirectory, "ItemCollection.csv").toPath()));
		} else if (request instanceof LogoffRequest) {
			return new LogoffResponse();
		} else if (request instanceof GameRequest) {
			return new GameResponse(true, Long.valueOf(nextGameId++));
		}
		return null;
	}

	public void playerConnected(JDStreamSocketHandler streamSocketHandler) {
		LOG.fine("player connected");
	}

	public void playerDisconnected(JDStreamSocketHandler streamSocketHandler) {
		LOG.fine("player disconnected");
	}

	public void serverSocketClosed() {
		LOG.fine("server socket closed");
	}
}
