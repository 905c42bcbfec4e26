package bao.game.boc.model.armylist.clazz;

import bao.game.boc.model.armylist.SingleModel;

/**
 * <b>Text</b>: Wizard ist eine Basisklasse fuer alle wizard in der Armeeliste
 */
public class Wizard extends Character
{
	/**
	 * Erneugt eine tiefe Kopie der Instanz und liefert das klonierte Objekt.
	 * 
	 * @return eine Kopie der Instanz.
	 */
	public SingleModel copy()
	{
		Wizard klon = new Wizard();
		super.copy(klon);
		return klon;
	}
}
