package bao.game.boc.model.armylist.clazz;

import bao.game.boc.model.armylist.SingleModel;

/**
 * <b>Text</b>: Monster ist eine Basisklasse fuer alle Monster in der Armeeliste
 */
public class Monster extends SingleModel
{
    /** ist das Monster reitbar. **/
    private boolean mountable;

    /**
     * Ist das Monster reitbar?
     * 
     * @return
     */
    public boolean isMountable()
    {
        return mountable;
    }

    /**
     * setzt die reitbarkeit des Monster.
     * 
     * @param mountable
     */
    public void setMountable(boolean mountable)
    {
        this.mountable = mountable;
    }

    /**
     * Erneugt eine tiefe Kopie der Instanz und liefert das klonierte Objekt.
     * 
     * @return eine Kopie der Instanz.
     */
    @Override
    public SingleModel copy()
    {
        Monster klon = new Monster();
        super.copy(klon);
        klon.setMountable(mountable);
        return klon;
    }
}
