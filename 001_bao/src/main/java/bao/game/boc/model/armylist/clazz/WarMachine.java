package bao.game.boc.model.armylist.clazz;

import bao.game.boc.model.armylist.SingleModel;

/**
 * <b>Text</b>: WarMachine ist eine Basisklasse fuer alle WarMachine in der Armeeliste
 */
public class WarMachine extends SingleModel
{
	/**
	 * Erneugt eine tiefe Kopie der Instanz und liefert das klonierte Objekt.
	 * 
	 * @return eine Kopie der Instanz.
	 */
	public SingleModel copy()
	{
		WarMachine klon = new WarMachine();
		super.copy(klon);
		return klon;
	}
}
