/*
 * Serializable modifier with id, name and description, an apply action, and a copy operation.
 */
package bao.game.boc.modifier;

import java.io.Serializable;

/**
 * The top interface for all modifiers.
 */
public interface Modifier extends Serializable{

    Integer getId();
    void setId(Integer id);
    String getName();
    void setName(String name);
    String getDescription();
    void setDescription(String description);

    void apply();

    Modifier copy();
}
