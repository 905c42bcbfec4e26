package bao.game.boc.model.battle.battlefield;

import java.awt.Shape;

/**
 * The top interface for all deployment areas.
 */
public interface DeploymentArea extends Shape{

    /**
     * Boxed values, so implementations can return null until one is set.
     */
    Byte getId();

    void setId(Byte id);

    Float getFacing();

    void setFacing(Float facing);
}
