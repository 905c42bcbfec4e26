/*
 * Keeps the client's socket link to the game server, whose host and port come from the property
 * service, and turns replies into listener events. Request methods connect on demand, encode a
 * request through ProtocolManager and write it via a JDStreamSocketHandler running on its own
 * thread. That handler calls back dataArrived, which decodes the reply and routes it by type
 * through executeResponse to a response method and then a fire method. The flags isConnected and
 * isLoggedOn are set by the request path and by the socket callbacks, and they decide which
 * requests may be sent.
 */
package bao.client.net;

import bao.core.manager.ServiceLocator;
import bao.net.Request;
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

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import jd.net.JDStreamSocketHandler;
import jd.net.JDStreamSocketListener;
import jd.service.JDPropertyServiceInterface;

/**
 * Verbindung des Spielclients zum Spielserver
 *  
 */
public class GameLobbyConnection implements JDStreamSocketListener {
    static final Logger LOG = Logger.getLogger(GameLobbyConnection.class.getName());

    /**
     * Stays null until connect has run; send and disconnect use it.
     */
    private JDStreamSocketHandler gameServerSocket;
    private UUID uuid;
    private List<GameLobbyConnectionListener> listeners =
            new LinkedList<GameLobbyConnectionListener>();
    /**
     * Set only after a successful connect; cleared by disconnect and by socketClosed.
     */
    private boolean isConnected;
    /**
     * Set only by a logon reply that reports success; cleared by the logoff reply and by
     * socketClosed.
     */
    private boolean isLoggedOn;
    private String host;
    private int port;

    /**
     * Both properties are read once here; a port value that is not a decimal int makes
     * Integer.parseInt throw, so the constructor fails.
     */
    public GameLobbyConnection(UUID uuid) {
        this.uuid = uuid;

        JDPropertyServiceInterface propertyService =
                (JDPropertyServiceInterface) ServiceLocator.getService(JDPropertyServiceInterface.class);
        String host = propertyService.getProperty("GameServer.host");
        this.host = host;
        LOG.config(new StringBuilder("host: ").append(this.host).toString());
        String port = propertyService.getProperty("GameServer.port");
        this.port = Integer.parseInt(port);
        LOG.config(new StringBuilder("port: ").append(this.port).toString());
    }

    /**
     * Blocks until the TCP connection is made. The listener is registered before the handler
     * thread starts, so no incoming data reaches a handler without this object. If any step
     * throws, isConnected stays false.
     */
    public void connect() throws IOException {
        Socket socket = new Socket();
        InetSocketAddress address = new InetSocketAddress(InetAddress.getByName(host), port);
        socket.connect(address);

        this.gameServerSocket = new JDStreamSocketHandler(socket);
        this.gameServerSocket.addListener(this);
        new Thread(gameServerSocket).start();

        this.isConnected = true;
    }

    /**
     * Leaves isLoggedOn unchanged; responseLogoff clears it after calling here.
     */
    public void disconnect() {
        gameServerSocket.stop();
        this.isConnected = false;
    }

    /**
     * Resetting both flags makes the next logon or account request open a new connection.
     */
    public void socketClosed(JDStreamSocketHandler streamSocketHandler) {
        LOG.fine("socketClosed");

        this.isConnected = false;
        this.isLoggedOn = false;
    }

    public UUID getUUID() {
        return uuid;
    }

    /**
     * Does nothing while logged on. The outcome is not returned; it arrives later through
     * serverLogon.
     */
    public void requestLogon(String login, String password) throws IOException {
        LOG.fine("requestLogon");

        if (this.isLoggedOn) {
            return;
        }

        if (!this.isConnected) {
            connect();
        }

        Request logonRequest = new LogonRequest(uuid, login, password);
        send(logonRequest);
    }

    /**
     * A failed reply does not reset isLoggedOn. Listeners are notified in both cases with the
     * server's flag, account id and collection bytes.
     */
    private void responseLogon(LogonResponse logonResponse) {
        LOG.fine("responseLogon");

        if (logonResponse.isLoggedOn()) {
            this.isLoggedOn = true;
        }
        fireLogon(logonResponse.isLoggedOn(), logonResponse.getAccountId(),
                logonResponse.getMiniatureCollection(), logonResponse.getItemCollection());
    }

    private void fireLogon(boolean isLoggedOn, Long accountId, byte[] miniatureCollection, byte[] itemCollection) {
        Iterator<GameLobbyConnectionListener> iter = this.listeners.iterator();
        while (iter.hasNext()) {
            GameLobbyConnectionListener listener = iter.next();
            listener.serverLogon(isLoggedOn, accountId, miniatureCollection, itemCollection);
        }
    }

    /**
     * Sends only when both logged on and connected. The connection is closed when the reply
     * arrives, not here.
     */
    public void requestLogoff() throws IOException {
        LOG.fine("requestLogoff");

        if (!this.isLoggedOn) {
            return;
        }

        if (!this.isConnected) {
            return;
        }

        LOG.finer("send logoff request");

        Request logoffRequest = new LogoffRequest();
        send(logoffRequest);
    }

    /**
     * The socket is stopped before the flag is cleared and listeners are told, so listeners see a
     * closed connection.
     */
    private void responseLogoff() {
        disconnect();

        this.isLoggedOn = false;

        fireLogoff();
    }

    private void fireLogoff() {
        Iterator<GameLobbyConnectionListener> iter = this.listeners.iterator();
        while (iter.hasNext()) {
            GameLobbyConnectionListener listener = iter.next();
            listener.serverLogoff();
        }
    }

    /**
     * Account creation is refused while logged on, but it connects if needed just as logon does.
     */
    public void requestNewAccount(String login, String password) throws IOException {
        LOG.fine("requestNewAccount");

        if (this.isLoggedOn) {
            return;
        }

        if (!this.isConnected) {
            connect();
        }

        Request accountRequest = new AccountRequest(uuid, login, password);
        send(accountRequest);
    }

    /**
     * Only the created flag of the reply reaches listeners.
     */
    private void responseNewAccount(AccountResponse accountResponse) {
        LOG.fine("responseNewAccount");
        LOG.fine(new StringBuilder("accountResponse: ").append(accountResponse).toString());

        fireNewAccount(accountResponse.isCreated());
    }

    private void fireNewAccount(boolean isCreated) {
        Iterator<GameLobbyConnectionListener> iter = this.listeners.iterator();
        while (iter.hasNext()) {
            GameLobbyConnectionListener listener = iter.next();
            listener.serverNewAccount(isCreated);
        }
    }

    /**
     * Unlike the other request methods, an IOException is caught and logged here instead of
     * thrown, so callers get no sign of failure.
     */
    public void requestNewBattle(String gameName) {
        LOG.fine("requestNewBattle");

        try {
            if (!this.isLoggedOn) {
                return;
            }

            if (!this.isConnected) {
                connect();
            }

            Request gameRequest = new GameRequest(gameName);
            send(gameRequest);
        } catch (IOException ioException) {
            LOG.severe("*** Can't connect to server ***");
            LOG.log(Level.SEVERE, ioException.getMessage(), ioException);
        }
    }

    private void responseNewBattle(GameResponse gameResponse) {
        LOG.fine("responseNewBattle");
        LOG.fine(new StringBuilder("gameResponse: ").append(gameResponse).toString());

        fireNewGame(gameResponse.getId());
    }

    /**
     * The id from the game reply is passed as is and may be null, since it is a Long.
     */
    private void fireNewGame(Long id) {
        Iterator<GameLobbyConnectionListener> iter = this.listeners.iterator();
        while (iter.hasNext()) {
            GameLobbyConnectionListener listener = iter.next();
            listener.serverNewGame(id);
        }
    }

    /**
     * Dispatch is by runtime type. Any other Response subtype is ignored without a log entry. A
     * LogoffResponse carries nothing that is read.
     */
    private void executeResponse(Response response) {
        if (response instanceof LogonResponse) {
            LogonResponse logonResponse = (LogonResponse) response;
            responseLogon(logonResponse);
        } else if (response instanceof LogoffResponse) {
            responseLogoff();
        } else if (response instanceof AccountResponse) {
            AccountResponse accountResponse = (AccountResponse) response;
            responseNewAccount(accountResponse);
        } else if (response instanceof GameResponse) {
            GameResponse gameResponse = (GameResponse) response;
            responseNewBattle(gameResponse);
        }
    }

    public void addListener(GameLobbyConnectionListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(GameLobbyConnectionListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * The request is encoded into one byte array, which is written whole with its full length.
     */
    private void send(Request request) throws IOException {
        LOG.fine("send");

        byte[] data = ProtocolManager.encodePackage(request);
        this.gameServerSocket.send(data, data.length);
    }

    public void dataArrived(JDStreamSocketHandler streamSocketHandler, byte[] data,
                            int length) {
        LOG.fine("dataArrived");

        // konvertiert die Daten in ein Paket
        try {
            // The whole array is decoded, regardless of length. A non-Response object makes the
            // cast throw, which the catch below handles.
            Response response = (Response) ProtocolManager.decodePackage(data);
            LOG.fine(new StringBuilder("response: ").append(response).toString());
            // führt das Paket aus
            executeResponse(response);
        } catch (Exception exception) {
            // The catch also covers exceptions thrown by listeners during dispatch, so they are
            // logged and never reach the socket handler.
            LOG.severe("*** Can't read incoming data ***");
            LOG.log(Level.SEVERE, exception.getMessage(), exception);
        }
    }
}
