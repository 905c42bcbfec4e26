package bao.game.boc.model.armylist.item;

import bao.game.boc.model.armylist.Item;

/**
 * <b>Text</b>: Misc repraesentiert einen allgemeinen Gegenstand.
 */
public class Misc extends Item
    {
    /**
     * Erneugt eine tiefe Kopie der Instanz und liefert das klonierte Objekt.
     *
     * @return eine Kopie der Instanz.
     */
    public Item copy()
        {
        Misc klon = new Misc();
        super.copy(klon);
        return klon;
        }
    }

// end of class
