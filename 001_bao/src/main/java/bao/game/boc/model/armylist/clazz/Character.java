package bao.game.boc.model.armylist.clazz;

import bao.game.boc.model.armylist.SingleModel;

/**
 * <b>Text</b>: Character ist eine Basisklasse fuer alle Character in Army
 * Builder.
 */
public abstract class Character extends SingleModel
{
	/** Ist der Character der General. **/
	private boolean general;

	/** Level des Characters. **/
	private int level;

	/** Anzahl der weitern Magic-Items. **/
	private int numberOfMagicItems;

	/** Ist der Character Unique. **/
	private boolean unique;

	/**
	 * Ist das Modell der General?
	 * 
	 * @return
	 */
	public boolean isGeneral()
	{
		return this.general;
	}

	/**
	 * Setzt ob das Modell der General ist.
	 * 
	 * @param general
	 *            Ist der General?
	 */
	public void setGeneral(boolean general)
	{
		this.general = general;
	}

	/**
	 * Liefert das Level des Characters.
	 * 
	 * @return
	 */
	public int getLevel()
	{
		return this.level;
	}

	/**
	 * Setzt das Level des Modells.
	 * 
	 * @param level
	 */
	public void setLevel(int level)
	{
		this.level = level;
	}

	/**
	 * Liefert die Anzahl der Magic-Items.
	 * 
	 * @return
	 */
	public int getNumberOfMagicItems()
	{
		return this.numberOfMagicItems;
	}

	/**
	 * Setzt die Anzahl der Magic-Items.
	 * 
	 * @param numberOfMagicItems
	 */
	public void setNumberOfMagicItems(int numberOfMagicItems)
	{
		this.numberOfMagicItems = numberOfMagicItems;
	}

	/**
	 * Ist der Character Unique?
	 * 
	 * @return
	 */
	public boolean isUnique()
	{
		return this.unique;
	}

	/**
	 * Setzt ob der Character Unique ist.
	 * 
	 * @param unique
	 */
	public void setUnique(boolean unique)
	{
		this.unique = unique;
	}

	/**
	 * Copies the values of this character into the given character. Call this
	 * method from subclasses to clone this character.
	 */
	public Character copy(Character character)
	{
		super.copy(character);
		character.setGeneral(this.general);
		character.setUnique(this.unique);
		character.setNumberOfMagicItems(this.numberOfMagicItems);
		character.setLevel(this.level);

		return character;
	}
}
