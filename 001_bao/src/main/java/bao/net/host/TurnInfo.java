/*
 * Serializable pair of a turn number and a Turn. The setter's parameter numberOfTurn is stored as
 * turnNumber, and toString prints it under that parameter's name.
 */
package bao.net.host;

import bao.game.boc.rule.model.Turn;

import java.io.Serializable;

public class TurnInfo implements Serializable
{
    private int turnNumber;
    /**
     * Serializing this holder also serializes the Turn, which must be serializable at runtime.
     */
    private Turn turn;

    public void setTurnNumber(int numberOfTurn)
    {
        this.turnNumber = numberOfTurn;
    }

    public int getTurnNumber()
    {
        return turnNumber;
    }

    public Turn getTurn()
    {
        return turn;
    }

    public void setTurn(Turn turn)
    {
        this.turn = turn;
    }
    
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("numberOfTurn: ").append(getTurnNumber());
        sb.append("   turn: ").append(getTurn());
        return sb.toString();
    }
}
