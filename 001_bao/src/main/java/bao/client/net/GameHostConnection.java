/*
 * Bridges the game client and the game server socket. The constructor registers this object with
 * the socket handler, which then hands incoming bytes to dataArrived. There ProtocolManager
 * decodes them into a package, and executePackage picks the matching fire method by the package's
 * runtime type. Each fire method passes the package contents to every GameHostConnectionListener,
 * in the order the listeners were added. Outgoing packages are encoded with the same
 * ProtocolManager and written through the handler.
 */
package bao.client.net;

import bao.game.boc.model.battle.BattleSummary;
import bao.game.boc.model.battle.ProtocolEntry;
import bao.net.host.BattleInfo;
import bao.net.host.GameInfo;
import bao.net.host.Message;
import bao.net.host.PlayerInfo;
import bao.net.host.TurnInfo;
import bao.net.host.response.BattleStartResponse;
import bao.net.host.response.BattleStopResponse;
import bao.net.host.response.GameJoinResponse;
import bao.net.host.response.PlayerInfoResponse;
import bao.net.host.response.PlayerPhaseResponse;
import bao.net.host.response.ProtocolResponse;
import bao.net.manager.ProtocolManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import jd.net.JDStreamSocketHandler;
import jd.net.JDStreamSocketListener;

/**
 * Verbindung des Spielclients zum Spielserver
 *
 */
public class GameHostConnection implements JDStreamSocketListener {

    private static final Logger LOG = Logger.getLogger(GameHostConnection.class.getName());

    //Socket zum GameServer
    private JDStreamSocketHandler gameStreamSocketHandler;

    //Listener dieser Verbindung
    private List<GameHostConnectionListener> listeners = new ArrayList<GameHostConnectionListener>();

    /**
     * Registering here means data can arrive before any GameHostConnectionListener has been added,
     * and such packages reach nobody.
     */
    public GameHostConnection(JDStreamSocketHandler streamSocketHandler) {
        this.gameStreamSocketHandler = streamSocketHandler;
        this.gameStreamSocketHandler.addListener(this);
    }

    /**
     * There is no remove counterpart, so a listener stays for the connection's lifetime; adding it
     * twice makes it hear every event twice.
     */
    public void addListener(GameHostConnectionListener listener) {
        this.listeners.add(listener);
    }

    /**
     * Decoding errors are logged and the data dropped; the caller sees no exception and no
     * listener is told.
     */
    public void dataArrived(JDStreamSocketHandler streamSocketHandler, byte[] data,
                            int length) {
        LOG.fine("dataArrived");

        try {
            bao.net.Package dataPackage = ProtocolManager.decodePackage(data);
            executePackage(dataPackage);
        } catch (IOException ioException) {
            LOG.severe("*** Can't convert incomming data ***");
            LOG.log(Level.SEVERE, ioException.getMessage(), ioException);
        } catch (ClassNotFoundException cnfException) {
            LOG.severe("*** Can't find class of incomming data ***");
            LOG.log(Level.SEVERE, cnfException.getMessage(), cnfException);
        }
    }

    /**
     * The first matching instanceof branch wins, so if a package type extended more than one
     * listed class, it would be handled only by the earlier branch. A package of any type not
     * listed here is silently ignored.
     */
    private void executePackage(bao.net.Package dataPackage) {
        LOG.fine("executePackage");

        // breite Fallunterscheidung, welches Paket gekommen ist und dann die
        // entsprechenden Listener benachrichtigen
        if (dataPackage instanceof GameJoinResponse) {
            GameJoinResponse gameJoinResponse = (GameJoinResponse) dataPackage;
            // The join flag, game info and player list all travel in one response, so listeners
            // get them in one call.
            fireGameJoin(gameJoinResponse.isJoinedGame(), gameJoinResponse.getGameInfo(), gameJoinResponse.getPlayerInfos());
        } else if (dataPackage instanceof PlayerInfoResponse) {
            PlayerInfoResponse playerList = (PlayerInfoResponse) dataPackage;
            firePlayerList(playerList.getPlayerInfos());
        } else if (dataPackage instanceof Message) {
            Message message = (Message) dataPackage;
            fireMessageArrived(message.getMessage());
        } else if (dataPackage instanceof BattleStartResponse) {
            BattleStartResponse battleStarted = (BattleStartResponse) dataPackage;
            fireBattleStarted(battleStarted.getBattleInfo());
        } else if (dataPackage instanceof PlayerPhaseResponse) {
            PlayerPhaseResponse playerPhase = (PlayerPhaseResponse) dataPackage;
            // A player-phase package carries turn info together with the protocol entries, unlike
            // ProtocolResponse, which carries the protocol alone.
            firePlayerState(playerPhase.getTurnInfo(), playerPhase.getProtocol());
        } else if (dataPackage instanceof ProtocolResponse) {
            ProtocolResponse protocolResponse = (ProtocolResponse) dataPackage;
            fireProtocolArrived(protocolResponse.getProtocol());
        } else if (dataPackage instanceof BattleStopResponse) {
            BattleStopResponse battleStopResponse = (BattleStopResponse) dataPackage;
            fireBattleStopped(battleStopResponse.getBattleSummary());
        }
    }

    /**
     * Like the other fire methods, this runs on whatever thread the socket handler uses to call
     * dataArrived, and a listener that throws stops the loop for the rest.
     */
    private void fireGameJoin(boolean gameJoined, GameInfo gameInfo, List<PlayerInfo> playerInfos) {
        for (GameHostConnectionListener listener : this.listeners) {
            listener.hostGameJoined(gameJoined, gameInfo, playerInfos);
        }
    }

    private void fireMessageArrived(String message) {
        Iterator<GameHostConnectionListener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            GameHostConnectionListener listener = iterator.next();
            listener.hostMessageArrived(message);
        }
    }

    private void fireProtocolArrived(List<ProtocolEntry> protocol) {
        Iterator<GameHostConnectionListener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            GameHostConnectionListener listener = iterator.next();
            listener.hostProtocol(protocol);
        }
    }

    private void firePlayerList(List<PlayerInfo> playerNames) {
        Iterator<GameHostConnectionListener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            GameHostConnectionListener listener = iterator.next();
            listener.hostPlayerInfo(playerNames);
        }
    }

    private void fireBattleStarted(BattleInfo battleInfo) {
        LOG.fine("fireBattleStarted");

        Iterator<GameHostConnectionListener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            GameHostConnectionListener listener = iterator.next();
            listener.hostBattleStarted(battleInfo);
        }
    }

    private void firePlayerState(TurnInfo turnInfo, List<ProtocolEntry> protocol) {
        LOG.fine("firePlayerState");

        Iterator<GameHostConnectionListener> iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            GameHostConnectionListener listener = iterator.next();
            listener.hostPlayerPhase(turnInfo, protocol);
        }
    }

    private void fireBattleStopped(BattleSummary battleSummary) {
        LOG.fine("fireBattleStopped");

        for (GameHostConnectionListener listener : this.listeners) {
            listener.hostBattleStopped(battleSummary);
        }
    }

    /**
     * Only passes the close on to listeners; this object stays registered with the handler and
     * keeps its listeners.
     */
    public void socketClosed(JDStreamSocketHandler streamSocketHandler) {
        Iterator<GameHostConnectionListener> i = listeners.iterator();
        while (i.hasNext()) {
            i.next().hostSocketClosed();
        }
    }

    /**
     * The encoded array is sent whole; an encoding failure escapes as IOException before anything
     * is written.
     */
    public void sendData(bao.net.Package dataPackage) throws IOException {
        byte[] data = ProtocolManager.encodePackage(dataPackage);
        this.gameStreamSocketHandler.send(data, data.length);
    }

    /**
     * Closing goes straight to the socket handler; any socketClosed callback depends on that
     * handler.
     */
    public void close() {
        this.gameStreamSocketHandler.close();
    }
}
