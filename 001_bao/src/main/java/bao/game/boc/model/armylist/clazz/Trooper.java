package bao.game.boc.model.armylist.clazz;

import bao.game.boc.model.armylist.SingleModel;

/**
 * <b>Text</b>: Trooper ist eine Basisklasse fuer alle tropper in der Armeeliste
 */
public class Trooper extends SingleModel
{
    /**
     * Erneugt eine tiefe Kopie der Instanz und liefert das klonierte Objekt.
     * 
     * @return eine Kopie der Instanz.
     */
    @Override
    public SingleModel copy()
    {
        Trooper klon = new Trooper();
        super.copy(klon);
        return klon;
    }
}
