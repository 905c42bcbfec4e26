/*
 * Gives a deployment area rectangular bounds through java.awt.Rectangle's geometry, adding a byte
 * id and a float facing that stay null until their setters are called.
 */
package bao.game.boc.model.battle.battlefield;

import java.awt.Rectangle;

/**
 * Extends a rectangle.
 */
public class RectangleDeploymentArea extends Rectangle implements DeploymentArea {

    private Byte id;
    /**
     * Written as java.lang.Float because the simple name Float here would mean Rectangle2D.Float,
     * a nested class inherited through Rectangle.
     */
    private java.lang.Float facing;

    public RectangleDeploymentArea(final int x, final int y, final int width, final int height) {
        super(x, y, width, height);
    }

    public java.lang.Float getFacing() {
        return facing;
    }

    public void setFacing(java.lang.Float facing) {
        this.facing = facing;
    }

    public Byte getId() {
        return id;
    }

    public void setId(Byte id) {
        this.id = id;
    }
}
