package bao.game.boc.model.armylist.clazz;

import bao.game.boc.model.armylist.SingleModel;

/**
 * <b>Text</b>: Fighter ist eine Basisklasse fuer alle Fighter in der Armeeliste
 */
public class Fighter extends Character
{
    /**
     * Erneugt eine tiefe Kopie der Instanz und liefert das klonierte Objekt.
     * 
     * @return eine Kopie der Instanz.
     */
    @Override
    public SingleModel copy()
    {
        Fighter klon = new Fighter();
        super.copy(klon);
        return klon;
    }
}
