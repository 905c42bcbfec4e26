/*
 * Serializable holder for a snapshot of a battle: the battlefield name, the play order, the player
 * names, armies and deployment areas keyed by player id, the start time, the turn sequence, the
 * turn limit and the current turn number. The accessors store and return the given references
 * without copying. toString joins every field into one line.
 */
package bao.net.host;

import bao.game.boc.model.battle.Army;
import bao.game.boc.rule.model.Turn;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class BattleInfo implements Serializable
{
    /**
     * A fixed id keeps the serialized form readable across recompiles as long as the fields stay
     * compatible, instead of relying on a computed id.
     */
    private static final long serialVersionUID = 3756208359134868689L;
    private String battlefieldName;
    /**
     * Holds player ids in the order the players act; the three maps below are keyed by these same
     * ids.
     */
    private List<Long> orderOfPlayers;
    private Map<Long, String> playerNames;
    /**
     * Serializing this holder also serializes each Army and each Turn, so those objects must
     * themselves be serializable at runtime.
     */
    private Map<Long, Army> playerArmies;
    /**
     * Maps each player id to the id of the deployment area assigned to that player.
     */
    private Map<Long, Byte> deploymentAreas;
    /**
     * Milliseconds since the epoch, the same kind of value that System.currentTimeMillis returns.
     */
    private long battleStartTime;
    private List<Turn> turns;
    private int maxNumberOfTurns;
    private int turnNumber;

    public String getBattlefieldName()
    {
        return battlefieldName;
    }

    public void setBattlefieldName(String battlefieldName)
    {
        this.battlefieldName = battlefieldName;
    }

    public Map<Long, Byte> getDeploymentAreas()
    {
        return deploymentAreas;
    }

    public void setDeploymentAreas(Map<Long, Byte> deploymentAreas)
    {
        this.deploymentAreas = deploymentAreas;
    }

    public int getMaxNumberOfTurns()
    {
        return maxNumberOfTurns;
    }

    public void setMaxNumberOfTurns(int maxNumberOfTurns)
    {
        this.maxNumberOfTurns = maxNumberOfTurns;
    }

    public List<Long> getOrderOfPlayers()
    {
        return orderOfPlayers;
    }

    public void setOrderOfPlayers(List<Long> orderOfPlayers)
    {
        this.orderOfPlayers = orderOfPlayers;
    }

    public Map<Long, Army> getPlayerArmies()
    {
        return playerArmies;
    }

    public void setPlayerArmies(Map<Long, Army> playerArmies)
    {
        this.playerArmies = playerArmies;
    }

    public Map<Long, String> getPlayerNames()
    {
        return playerNames;
    }

    public void setPlayerNames(Map<Long, String> playerNames)
    {
        this.playerNames = playerNames;
    }

    public long getBattleStartTime()
    {
        return battleStartTime;
    }

    public void setBattleStartTime(long battleStartTime)
    {
        this.battleStartTime = battleStartTime;
    }

    public int getTurnNumber()
    {
        return turnNumber;
    }

    public void setTurnNumber(int turnNumber)
    {
        this.turnNumber = turnNumber;
    }

    public List<Turn> getTurns()
    {
        return turns;
    }

    public void setTurns(List<Turn> turns)
    {
        this.turns = turns;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("battlefieldName: ").append(getBattlefieldName());
        sb.append("   orderOfPlayers: ").append(getOrderOfPlayers());
        sb.append("   playerNames: ").append(getPlayerNames());
        sb.append("   playerArmies: ").append(getPlayerArmies());
        sb.append("   deploymentAreas: ").append(getDeploymentAreas());
        sb.append("   battleStartTime: ").append(getBattleStartTime());
        sb.append("   turns: ").append(getTurns());
        sb.append("   maxNumberOfTurns: ").append(getMaxNumberOfTurns());
        sb.append("   turnNumber: ").append(getTurnNumber());
        return sb.toString();
    }
}
