package bao.game.boc.rule.model;

import bao.game.boc.model.battle.Army;
import bao.game.boc.model.battle.battlefield.Battlefield;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Observable;

/**
 * Battle - the state of a battle: battlefield, players with their armies and
 * deployment areas, and the sequence of turns. Observers are notified when the
 * turn number or the current turn changes.
 */
public class Battle extends Observable {

	/** the battlefield */
	private Battlefield battlefield;

	/** armies by player id, in order of joining */
	private Map<Long, Army> armies = new LinkedHashMap<Long, Army>();

	/** player names by player id */
	private Map<Long, String> playerNames = new HashMap<Long, String>();

	/** player ids in order of play */
	private List<Long> orderOfPlayers = new LinkedList<Long>();

	/** deployment area ids by player id */
	private Map<Long, Byte> deploymentAreas = new HashMap<Long, Byte>();

	/** the turns of the battle, the deployment turn first */
	private List<Turn> turns = new LinkedList<Turn>();

	/** number of turns to play after deployment */
	private int maxNumberOfTurns;

	/** index of the current turn */
	private int turnNumber;

	/** start time of the battle in milliseconds */
	private long battleStartTime;

	public Battlefield getBattlefield() {
		return battlefield;
	}

	public void setBattlefield(Battlefield battlefield) {
		this.battlefield = battlefield;
	}

	/**
	 * Add a player with his army.
	 * 
	 * @param id
	 *            id of the player.
	 * @param name
	 *            name of the player.
	 * @param army
	 *            army of the player.
	 */
	public void addPlayer(Long id, String name, Army army) {
		armies.put(id, army);
		playerNames.put(id, name);
	}

	/**
	 * Remove a player and his army.
	 * 
	 * @param id
	 *            id of the player.
	 */
	public void removePlayer(Long id) {
		armies.remove(id);
		playerNames.remove(id);
	}

	public int getNumberOfPlayers() {
		return armies.size();
	}

	public Collection<Long> getPlayerIds() {
		return armies.keySet();
	}

	public Map<Long, Army> getArmies() {
		return armies;
	}

	public void setPlayerArmies(Map<Long, Army> armies) {
		this.armies = armies;
	}

	public Army getArmy(Long playerId) {
		return armies.get(playerId);
	}

	public String getPlayerName(Long playerId) {
		return playerNames.get(playerId);
	}

	public Map<Long, String> getPlayerNames() {
		return playerNames;
	}

	public void setPlayerNames(Map<Long, String> playerNames) {
		this.playerNames = playerNames;
	}

	public List<Long> getOrderOfPlayers() {
		return orderOfPlayers;
	}

	public Map<Long, Byte> getDeploymentAreas() {
		return deploymentAreas;
	}

	public void setDeploymentAreas(Map<Long, Byte> deploymentAreas) {
		this.deploymentAreas = deploymentAreas;
	}

	public List<Turn> getTurns() {
		return turns;
	}

	public void setTurns(List<Turn> turns) {
		this.turns = turns;
		fireChanged();
	}

	/**
	 * The current turn.
	 * 
	 * @return the current turn, or null when the last turn is over.
	 */
	public Turn getTurn() {
		if (turnNumber < turns.size()) {
			return turns.get(turnNumber);
		}
		return null;
	}

	/**
	 * Replace the current turn.
	 * 
	 * @param turn
	 *            the new state of the current turn.
	 */
	public void setTurn(Turn turn) {
		turns.set(turnNumber, turn);
		fireChanged();
	}

	public int getMaxNumberOfTurns() {
		return maxNumberOfTurns;
	}

	public void setMaxNumberOfTurns(int maxNumberOfTurns) {
		this.maxNumberOfTurns = maxNumberOfTurns;
	}

	public int getTurnNumber() {
		return turnNumber;
	}

	public void setTurnNumber(int turnNumber) {
		this.turnNumber = turnNumber;
		fireChanged();
	}

	/**
	 * The index of the player on turn.
	 * 
	 * @return the half turn of the current turn.
	 */
	public int getHalfTurnNumber() {
		return getTurn().getPlayerIndex();
	}

	/**
	 * The id of the player on turn.
	 * 
	 * @return id of the player on turn, or null when the last turn is over.
	 */
	public Long getCurrentPlayerId() {
		Turn turn = getTurn();
		if (turn == null) {
			return null;
		}
		return turn.getPlayerId();
	}

	/**
	 * The id of the current phase of the player on turn.
	 * 
	 * @return id of the current phase, the id of <code>Phase.WAITING</code>
	 *         when the last turn is over.
	 */
	public int getCurrentPhaseId() {
		Turn turn = getTurn();
		if (turn == null) {
			return Phase.WAITING.ordinal();
		}
		return turn.getPhase().ordinal();
	}

	public long getBattleStartTime() {
		return battleStartTime;
	}

	public void setBattleStartTime(long battleStartTime) {
		this.battleStartTime = battleStartTime;
	}

	/**
	 * Notify the observers of a change of the turn.
	 */
	private void fireChanged() {
		setChanged();
		notifyObservers();
	}

}
