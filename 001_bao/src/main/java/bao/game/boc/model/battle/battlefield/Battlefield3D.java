/*
 * Adds a height map image to the 2D battlefield.
 */
package bao.game.boc.model.battle.battlefield;

import java.awt.Image;

public interface Battlefield3D extends Battlefield2D {
    Image getHeightMap();
}
