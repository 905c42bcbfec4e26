package bao.game.boc.model.armylist.item;

import bao.game.boc.model.armylist.Item;

/**
 * <b>Text</b>: MeleeWeapon repraesentiert eine Nahkampfwaffe.
 */
public class MeleeWeapon extends Item
    {
    private static final long serialVersionUID = -3194062145213734101L;

    /** Die Reichweite der Waffe in Zoll. */
    private int range;

    /** Der Schaden der Waffe. */
    private int damage;

    /**
     * Liefert die Reichweite der Waffe in Zoll.
     *
     * @return die Reichweite der Waffe in Zoll.
     */
    public int getRange()
        {
        return range;
        }

    /**
     * Setzt die Reichweite der Waffe in Zoll.
     *
     * @param range
     *            Der neue Wert.
     */
    public void setRange(int range)
        {
        this.range = range;
        }

    /**
     * Liefert den Schaden der Waffe.
     *
     * @return den Schaden der Waffe.
     */
    public int getDamage()
        {
        return damage;
        }

    /**
     * Setzt den Schaden der Waffe.
     *
     * @param damage
     *            Der neue Wert.
     */
    public void setDamage(int damage)
        {
        this.damage = damage;
        }

    /**
     * Erneugt eine tiefe Kopie der Instanz und liefert das klonierte Objekt.
     *
     * @return eine Kopie der Instanz.
     */
    public Item copy()
        {
        MeleeWeapon klon = new MeleeWeapon();
        super.copy(klon);
        klon.setRange(this.range);
        klon.setDamage(this.damage);
        return klon;
        }
    }

// end of class
