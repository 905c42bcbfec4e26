/*
 * Battlefield with an image.
 */
package bao.game.boc.model.battle.battlefield;

import java.awt.Image;

public interface Battlefield2D extends Battlefield {
    Image getImage();
}
