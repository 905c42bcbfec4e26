package bao.game.boc.model.armylist.item;

import bao.game.boc.model.armylist.Item;

/**
 * <b>Text</b>: RangeWeapon repraesentiert eine Fernkampfwaffe.
 */
public class RangeWeapon extends Item
    {
    private static final long serialVersionUID = 6012983405174712254L;

    /** Die Staerke der Waffe. */
    private int strength;

    /** Die Reichweite der Waffe in Zoll. */
    private int range;

    /** Der Schaden der Waffe. */
    private int damage;

    /** Die Feuerrate der Waffe. */
    private float fireRate;

    /**
     * Liefert die Staerke der Waffe.
     *
     * @return die Staerke der Waffe.
     */
    public int getStrength()
        {
        return strength;
        }

    /**
     * Setzt die Staerke der Waffe.
     *
     * @param strength
     *            Der neue Wert.
     */
    public void setStrength(int strength)
        {
        this.strength = strength;
        }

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
     * Liefert die Feuerrate der Waffe.
     *
     * @return die Feuerrate der Waffe.
     */
    public float getFireRate()
        {
        return fireRate;
        }

    /**
     * Setzt die Feuerrate der Waffe.
     *
     * @param fireRate
     *            Der neue Wert.
     */
    public void setFireRate(float fireRate)
        {
        this.fireRate = fireRate;
        }

    /**
     * Erneugt eine tiefe Kopie der Instanz und liefert das klonierte Objekt.
     *
     * @return eine Kopie der Instanz.
     */
    public Item copy()
        {
        RangeWeapon klon = new RangeWeapon();
        super.copy(klon);
        klon.setStrength(this.strength);
        klon.setRange(this.range);
        klon.setDamage(this.damage);
        klon.setFireRate(this.fireRate);
        return klon;
        }
    }

// end of class
