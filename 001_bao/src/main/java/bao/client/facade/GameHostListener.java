package bao.client.facade;

import bao.game.boc.model.battle.ProtocolEntry;
import bao.net.host.HostInfo;

import java.util.List;

/**
 * This interfaces defines the GameHostListener. When a GameHostListener is
 * registered via GameHost.addListener(GameHostListener) all its methods may
 * get called as needed.
 */
public interface GameHostListener
{
	/**
	 * A player joined the game or has provided his data to host.
	 * 
	 * @param playerNames
	 *            Current joined players
	 */
	public void playerJoined(List<String> playerNames);

	/**
	 * Invoked when a player left the game who was previously joined.
	 * 
	 * @param players
	 *            Players have joined so far, without left player.
	 */
	public void playerLeft(List<String> players);

	/**
	 * Invoked when the game host's state changes.
	 * 
	 * @param state
	 *            New state.
	 */
	public void hostStateChanged(int state);

	/**
	 * Invoked when a player sent a message.
	 * 
	 * @param message
	 *            Text of the message.
	 */
	public void messageArrived(String message);
	
	/**
	 * Invoked when a Host was started.
	 * 
	 * @param hostInfo
	 *            HostInfo on started host
	 */
	public void hostStarted(HostInfo hostInfo);
	
	public void playerPhaseChanged(Long playerId, int phaseId, List<ProtocolEntry> protocol);
	
	public void protocolArrived(Long playerId, List<ProtocolEntry> protocol);
}
