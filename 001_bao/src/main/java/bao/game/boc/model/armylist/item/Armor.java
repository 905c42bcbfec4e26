package bao.game.boc.model.armylist.item;

import bao.game.boc.model.armylist.Item;

/**
 * <b>Text</b>: Armor repraesentiert eine Ruestung.
 */
public class Armor extends Item
    {
    private static final long serialVersionUID = -5969162257972515418L;

    /**
     * Savings Throw des Armors.
     *
     * @see #getSavingThrow
     * @see #setSavingThrow
     */
    private int savingThrow;

    /**
     * Liefert den Savings Throw des Armors.
     *
     * @return Savings Throw.
     * @see #savingThrow
     */
    public int getSavingThrow()
        {
        return savingThrow;
        }

    /**
     * Setzt den Savings Throw des Armors.
     *
     * @param savingThrow
     *            Der neue Savings Throw.
     * @see #savingThrow
     */
    public void setSavingThrow(int savingThrow)
        {
        this.savingThrow = savingThrow;
        }

    /**
     * Erneugt eine tiefe Kopie der Instanz und liefert das klonierte Objekt.
     *
     * @return eine Kopie der Instanz.
     */
    public Item copy()
        {
        Armor klon = new Armor();
        super.copy(klon);
        klon.setSavingThrow(this.savingThrow);
        return klon;
        }

    /**
     * Indicates whether some other object is &quot;equal to&quot; this Object.
     *
     * @param o
     *            The reference object with which to compare.
     * @return true if this object is the same as the obj argument; false otherwise.
     */
    public boolean equals(Object o)
        {
        return super.equals(o);
        }

    /** Liefert eine HashCode zu diesem Objekt. */
    public int hashCode()
        {
        return super.hashCode();
        }
    }

// end of class
