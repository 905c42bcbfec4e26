package bao.game.boc.model.battle;

import java.awt.Dimension;

/**
 * Position beschreibt eine Position im XY-Raster.
 */
public interface Positionable
    {
    /**
     * Returns the position of the position object.
     * 
     * @return The position.
     */
    Point3D getPosition();

    /**
     * Set a new position.
     * 
     * @param position The new position.
     */
    void setPosition(Point3D position);

    /**
     * Returns the facing of the position object.
     * 
     * @return The facing.
     */
    Float getFacing();

    /**
     * Set a new facing.
     * 
     * @param facing The new facing.
     */
    void setFacing(Float facing);

    /**
     * Returns the size of the position object.
     * 
     * @return The size.
     */
    Dimension getSize();

    /**
     * Returns the width of the position.
     * 
     * @return The width of the object.
     */
    int getWidth();

    /**
     * Returns the height of the position.
     * 
     * @return The height of the object.
     */
    int getHeight();
    }

// end Positionable
