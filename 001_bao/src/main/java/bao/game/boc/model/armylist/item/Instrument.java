package bao.game.boc.model.armylist.item;

import bao.game.boc.model.armylist.Item;

/**
 * <b>Text</b>: Instrument repraesentiert ein Instrument.
 */
public class Instrument extends Item
    {
    /**
     * Erneugt eine tiefe Kopie der Instanz und liefert das klonierte Objekt.
     *
     * @return eine Kopie der Instanz.
     */
    public Item copy()
        {
        Instrument klon = new Instrument();
        super.copy(klon);
        return klon;
        }
    }

// end of class
