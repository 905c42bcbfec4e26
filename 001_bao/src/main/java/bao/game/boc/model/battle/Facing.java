package bao.game.boc.model.battle;

/**
 * Hilfs-Interface fuer die Verwendung des Faceings.
 */
public interface Facing
    {
    /*
     * Facing.
     */
    /** Facing nach NORDEN (SUED, OST, WEST). */
    Float FACING_NORTH = new Float(0);

    /** Facing nach NORDWEST (NORDOST, SUEDOST, SUEDWEST). */
    Float FACING_NORTH_WEST = new Float(Math.PI * 0.25);

    /** Facing nach WEST (OST, SUED, NORDEN). */
    Float FACING_WEST = new Float(Math.PI * 0.5);

    /** Facing nach SUEDWEST (SUEDOST, NORDOST, NORDWEST). */
    Float FACING_SOUTH_WEST = new Float(Math.PI * 0.75);

    /** Facing nach SUED (NORD, WEST, OST). */
    Float FACING_SOUTH = new Float(Math.PI);

    /** Facing nach SUEDOST (SUEDWEST, NORDWEST, NORDEAST). */
    Float FACING_SOUTH_EAST = new Float(Math.PI * 1.25);

    /** Facing nach OST (WEST, NORD, SUED). */
    Float FACING_EAST = new Float(Math.PI * 1.50);

    /** Facing nach NORDOST (NORDWEST, SUEDWEST, SUEDOST). */
    Float FACING_NORTH_EAST = new Float(Math.PI * 1.75);

    /*
     * Drehungen.
     */
    /** 0 Grad. */
    Float DEGREE_0 = new Float(0f);

    /** 10 Grad. */
    Float DEGREE_10 = new Float(Math.PI * 1 / 18);

    /** 45 Grad. */
    Float DEGREE_45 = new Float(Math.PI * 0.25);

    /** 90 Grad. */
    Float DEGREE_90 = new Float(Math.PI * 0.5);

    /** 135 Grad. */
    Float DEGREE_135 = new Float(Math.PI * 0.75);

    /** 180 Grad. */
    Float DEGREE_180 = new Float(Math.PI);

    /** 225 Grad. */
    Float DEGREE_225 = new Float(Math.PI * 1.25);

    /** 270 Grad. */
    Float DEGREE_270 = new Float(Math.PI * 1.5);

    /** 315 Grad. */
    Float DEGREE_315 = new Float(Math.PI * 1.75);

    /** 360 Grad. */
    Float DEGREE_360 = new Float(Math.PI * 2);
    }

// end of class
