package bao.game.boc.model.armylist.item;

import bao.game.boc.model.armylist.Item;

/**
 * <b>Text</b>: Standard repraesentiert einen Standar zur Ausrueschtung eines Modells.
 */
public class Standard extends Item
    {
    /**
     * Erneugt eine tiefe Kopie der Instanz und liefert das klonierte Objekt.
     *
     * @return eine Kopie der Instanz.
     */
    public Item copy()
        {
        Standard klon = new Standard();
        super.copy(klon);
        return klon;
        }
    }

// end of class
