/*
 * Serializable bean that describes a game's settings: its name, the battlefield's name and size,
 * the number of deployment areas, an army format id and a number of turns. Each setter stores its
 * value as given, and toString lists every field on one line.
 */
package bao.net.host;

import java.awt.Dimension;
import java.io.Serializable;

/**
 * With no declared serialVersionUID, the JVM computes one from the class structure, so adding or
 * changing fields makes earlier serialized forms unreadable.
 */
public class GameInfo implements Serializable
{
    private String gameName;
    private String battlefieldName;
    /**
     * java.awt.Dimension is serializable and holds an integer width and height.
     */
    private Dimension size;
    private int numberOfDeploymentAreas;
    /**
     * Kept as a plain id; nothing here checks or interprets it.
     */
    private int armyFormatId;
    private int numberOfTurns;

    public void setGameName(String gameName)
    {
        this.gameName = gameName;
    }

    public String getGameName()
    {
        return gameName;
    }

    public String getBattlefieldName()
    {
        return battlefieldName;
    }

    public void setBattlefieldName(String battlefieldName)
    {
        this.battlefieldName = battlefieldName;
    }

    public Dimension getSize()
    {
        return size;
    }

    public void setSize(Dimension size)
    {
        this.size = size;
    }

    public int getNumberOfDeploymentAreas()
    {
        return numberOfDeploymentAreas;
    }

    public void setNumberOfDeploymentAreas(int numberOfDeploymentAreas)
    {
        this.numberOfDeploymentAreas = numberOfDeploymentAreas;
    }

    public int getNumberOfTurns()
    {
        return numberOfTurns;
    }

    public void setNumberOfTurns(int numberOfTurns)
    {
        this.numberOfTurns = numberOfTurns;
    }

    public int getArmyFormatId()
    {
        return armyFormatId;
    }

    public void setArmyFormatId(int armyFormatId)
    {
        this.armyFormatId = armyFormatId;
    }
    
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("gameName: ").append(getGameName());
        sb.append("   battlefieldName: ").append(getBattlefieldName());
        sb.append("   size: ").append(getSize());
        sb.append("   numberOfDeploymentAreas: ").append(getNumberOfDeploymentAreas());
        sb.append("   armyFormatId: ").append(getArmyFormatId());
        sb.append("   numberOfTurns: ").append(getNumberOfTurns());
        return sb.toString();
    }
}
