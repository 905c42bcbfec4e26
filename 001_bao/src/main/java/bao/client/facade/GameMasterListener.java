/*
 * Callbacks that GameMaster fires as the session and battle progress: host events relayed by its
 * proxy (join result, player infos, messages, battle start and stop, phases, protocols, connection
 * close), plus playerWaitPhase when the local player ends a turn.
 */
package bao.client.facade;

import bao.game.boc.model.State;
import bao.game.boc.model.battle.BattleSummary;
import bao.game.boc.rule.model.Battle;
import bao.net.host.GameInfo;
import bao.net.host.PlayerInfo;

import java.util.List;

public interface GameMasterListener {

	public void playerInfos(List<PlayerInfo> playerInfo);

	public void messageArrived(String message);

	public void battleStarted(Battle battle);

	public void close();

	public void playerState(State state);

	public void playerPhase();

	public void playerWaitPhase();

	public void protocolArrived();

	public void battleStopped(BattleSummary battleSummary);

	public void gameJoined(boolean joinedGame, GameInfo gameInfo,
			List<PlayerInfo> players);
}
