package bao.game.boc.model.battle;

/**
 * The corner of the movement tray.
 */
public enum Corner
    {
    /** Upper left corner of the movement tray. */
    UPPER_LEFT_CORNER,
    /** Upper right corner of the movement tray. */
    UPPER_RIGHT_CORNER,
    /** Lower left corner of the movement tray. */
    LOWER_LEFT_CORNER,
    /** Lower right corner of the movement tray. */
    LOWER_RIGHT_CORNER;
    }
