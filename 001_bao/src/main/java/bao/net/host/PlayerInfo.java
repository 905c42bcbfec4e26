/*
 * Serializable bean filled through setters and read back through getters; every field is null
 * until set. Army is not transient, so it is serialized with the player and must itself be
 * serializable.
 */
package bao.net.host;

import bao.game.boc.model.battle.Army;

import java.io.Serializable;

/**
 * Data of a player in a game: id, name and army.
 */
public class PlayerInfo implements Serializable
{
    private Long id;
    private String name;
    private Army army;

    public Long getId()
    {
        return id;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public Army getArmy()
    {
        return army;
    }

    public void setArmy(Army army)
    {
        this.army = army;
    }

    /**
     * Joins the fields on one line with three spaces between them; unset fields print as null.
     */
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("id: ").append(getId());
        sb.append("   name: ").append(getName());
        sb.append("   army: ").append(getArmy());
        return sb.toString();
    }
}
