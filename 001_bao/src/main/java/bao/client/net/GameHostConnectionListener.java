/*
 * Callbacks for everything GameHostConnection reports from the game server. Each server response
 * type maps to one method here, and socket loss maps to hostSocketClosed. Implementations are
 * called in turn on the connection's receiving path.
 */
package bao.client.net;

import bao.game.boc.model.battle.BattleSummary;
import bao.game.boc.model.battle.ProtocolEntry;
import bao.net.host.BattleInfo;
import bao.net.host.GameInfo;
import bao.net.host.PlayerInfo;
import bao.net.host.TurnInfo;

import java.util.List;

public interface GameHostConnectionListener {

    public abstract void hostSocketClosed();

    public abstract void hostPlayerInfo(List<PlayerInfo> playerInfos);

    public abstract void hostBattleStarted(BattleInfo battleInfo);

    public abstract void hostMessageArrived(String message);

    public abstract void hostProtocol(List<ProtocolEntry> protocol);

    /**
     * Fed from a single PlayerPhaseResponse, so the turn info and the protocol always belong
     * together.
     */
    public abstract void hostPlayerPhase(TurnInfo turnInfo, List<ProtocolEntry> protocol);

    public abstract void hostBattleStopped(BattleSummary battleSummary);

    /**
     * gameJoined is the server's yes or no to the join; the game info and players come from the
     * same response.
     */
    public abstract void hostGameJoined(boolean gameJoined, GameInfo gameInfo,
                                        List<PlayerInfo> playerInfos);
}
