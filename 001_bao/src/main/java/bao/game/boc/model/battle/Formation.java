package bao.game.boc.model.battle;

/**
 * Eine Formation.
 */
public enum Formation
    {
    /** Normale Formation. */
    NORMAL,
    /** EasyMarsch Formation. */
    MARCH,
    /** Komfortable Formation. */
    EASY;
    }

// end Formation
