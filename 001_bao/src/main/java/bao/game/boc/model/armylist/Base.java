/*
 * Base footprint of a model, stored as an AWT Dimension of width and height.
 */
package bao.game.boc.model.armylist;

import java.awt.Dimension;

public class Base extends Dimension {

    /** {@link Serializable} */
	private static final long serialVersionUID = -8737979748074629224L;

    public Base() {
    }

    public Base(Dimension dimension) {
        super(dimension);
    }

    public Base(int width, int height) {
		super(width, height);
	}

    @Override
	public String toString() {
		// Renders as width x height, so a base 20 wide and 40 high prints as 20x40.
		return new StringBuilder(String.valueOf(width)).append("x").append(height).toString();
	}
}
