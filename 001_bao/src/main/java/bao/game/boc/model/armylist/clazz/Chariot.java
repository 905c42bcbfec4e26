package bao.game.boc.model.armylist.clazz;

import bao.game.boc.model.armylist.SingleModel;

/**
 * <b>Text</b>: Chariot ist eine Basisklasse fuer alle chariot in der Armeeliste
 */
public class Chariot extends WarMachine
{
    /**
     * Erneugt eine tiefe Kopie der Instanz und liefert das klonierte Objekt.
     * 
     * @return eine Kopie der Instanz.
     */
    @Override
    public SingleModel copy()
    {
        Chariot klon = new Chariot();
        super.copy(klon);
        return klon;
    }
}
