package bao.game.boc.rule.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Turn - one turn of the battle: each player in order plays the phases of the
 * turn. The player index tells the player on turn (the half turn), the phase
 * index his current phase; the other players wait.
 */
public class Turn implements Serializable {

	private static final long serialVersionUID = -4242337061829301427L;

	/** ids of the players in order of play */
	private List<Long> playerIds;

	/** phases each player plays in this turn */
	private List<Phase> phases;

	/** index of the player on turn */
	private int playerIndex;

	/** index of the current phase */
	private int phaseIndex;

	/**
	 * Create a turn, starting with the first player in the first phase.
	 * 
	 * @param playerIds
	 *            ids of the players in order of play.
	 * @param phases
	 *            phases each player plays.
	 */
	public Turn(List<Long> playerIds, List<Phase> phases) {
		this.playerIds = new ArrayList<Long>(playerIds);
		this.phases = new ArrayList<Phase>(phases);
	}

	public int getPlayerIndex() {
		return playerIndex;
	}

	public void setPlayerIndex(int playerIndex) {
		this.playerIndex = playerIndex;
	}

	public int getPhaseIndex() {
		return phaseIndex;
	}

	public void setPhaseIndex(int phaseIndex) {
		this.phaseIndex = phaseIndex;
	}

	/**
	 * The current phase of the player on turn.
	 * 
	 * @return current phase.
	 */
	public Phase getPhase() {
		return phases.get(phaseIndex);
	}

	/**
	 * The current phase of the given player.
	 * 
	 * @param playerId
	 *            id of the player.
	 * @return the current phase if the player is on turn, otherwise
	 *         <code>Phase.WAITING</code>.
	 */
	public Phase getPhase(Long playerId) {
		if (getPlayerId().equals(playerId)) {
			return getPhase();
		}
		return Phase.WAITING;
	}

	/**
	 * The id of the player on turn.
	 * 
	 * @return id of the player on turn.
	 */
	public Long getPlayerId() {
		return playerIds.get(playerIndex);
	}

	/**
	 * Whether the current phase is the last phase of the player.
	 * 
	 * @return true, if the current phase is the last one.
	 */
	public boolean isLastPhase() {
		return phaseIndex == phases.size() - 1;
	}

	/**
	 * Whether the player on turn is the last player of the turn.
	 * 
	 * @return true, if the last player is on turn.
	 */
	public boolean isLastHalfTurn() {
		return playerIndex == playerIds.size() - 1;
	}

	@Override
	public String toString() {
		return new StringBuilder("playerIds: ").append(playerIds).append("   phases: ").append(phases)
				.append("   playerIndex: ").append(playerIndex).append("   phaseIndex: ").append(phaseIndex)
				.toString();
	}

}
