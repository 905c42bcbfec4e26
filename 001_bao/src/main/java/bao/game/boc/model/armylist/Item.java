/*
 * Describes a piece of equipment with its points, slot types, army lists and modifiers. An item is
 * identified by its catalogue id together with an optional collected-item id. copy() builds a new
 * item that shares the army-list collection reference, puts the slot types into its own list, and
 * gets a new modifier from copy() for each modifier. Subclasses can pass their own instance to the
 * protected copy(Item) to fill in the base fields.
 */
package bao.game.boc.model.armylist;

import bao.game.boc.modifier.Modifier;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;

public class Item implements Serializable {

	/**
	 * A shared placeholder item with id 0, name "None", an empty description and 0 points. Its
	 * army lists come from ArmyList.asList().
	 */
	public static final Item EMPTY_ITEM = new Item(0, "None", "", 0.0F);
	
	private Integer id;
	
    private Integer collectedItemId;
	
	private String name;

	private String description;
	
	private Collection<ArmyList> armyLists;
	
	private boolean unique;

	private boolean magic;

    private boolean owned;
	
	private Float points;

	/**
	 * Starts empty. addModifier rejects null, so the collection never holds a null entry added
	 * through it.
	 */
	private Collection<Modifier> modifiers = new LinkedList<Modifier>();

	private Collection<SlotType> slotTypes = new ArrayList<SlotType>();
	
	public Item(){
	}

	private Item(int id, String name, String description, float points) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.points = points;
		this.armyLists = ArmyList.asList();
	}
	
	public Collection<ArmyList> getArmyLists() {
		return armyLists;
	}

	public void setArmyLists(Collection<ArmyList> armyLists) {
		this.armyLists = armyLists;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public boolean isMagic() {
		return magic;
	}

	public void setMagic(boolean magic) {
		this.magic = magic;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public Collection<SlotType> getSlotTypes() {
		return slotTypes;
	}

	public void addSlotType(SlotType slotType) {
		slotTypes.add(slotType);
	}

	public boolean isUnique() {
		return unique;
	}

	public void setUnique(boolean unique) {
		this.unique = unique;
	}

	public Float getPoints() {
		return points;
	}

	public void setPoints(Float points) {
		this.points = points;
	}

    public boolean isOwned() {
		return owned;
	}

	public void setOwned(boolean owned) {
		this.owned = owned;
	}

	public Integer getCollectedItemId() {
		return collectedItemId;
	}

	public void setCollectedItemId(Integer collectedItemId) {
		this.collectedItemId = collectedItemId;
	}

	public void addModifier(Modifier modifier) {
		if (modifier == null) {
        	throw new IllegalArgumentException("*** modifier is null ***");
        }
		modifiers.add(modifier);
	}

	/**
	 * Returns the live collection, not a copy, so changes made by the caller affect this item.
	 */
	public Collection<Modifier> getModifiers() {
		return modifiers;
	}

	public Item copy() {
		Item result = new Item();

		copy(result);

		return result;
	}

	/**
	 * Copies all values of this item to the given <code>result</code>.
	 */
	protected Item copy(Item result) {
		result.setId(id);
		result.setCollectedItemId(collectedItemId);
		result.setName(name);
		result.setDescription(description);
		// The army-list collection is passed by reference, so the copy and the original share it.
		result.setArmyLists(armyLists);
		result.setUnique(unique);
		result.setMagic(magic);
        result.setOwned(owned);
		result.setPoints(points);
		
		for (SlotType slotType : slotTypes) {
			// The slot types go into the result's own list, so adding a slot type to one item
			// later does not affect the other.
			result.addSlotType(slotType);
		}
		
		for (Modifier modifier : modifiers) {
			// Each modifier is replaced by the result of its own copy(), and goes through
			// addModifier, which throws if that result is null.
			Modifier copiedModifier = modifier.copy();
			result.addModifier(copiedModifier);
		}
		
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object object) {
		if (object == this) {
			return true;
		}

		if (! (object instanceof Item)) {
			return false;
		}

		Item article = (Item) object;

		if (collectedItemId == null) {
			// When there is no collected-item id, items are equal if their ids match and the other
			// item also has no collected-item id. A collected copy of the same catalogue item is
			// therefore not equal to it.
			return id.equals(article.getId()) && article.getCollectedItemId() == null;
		}
		else {
			if (id.equals(article.getId()) && collectedItemId.equals(article.getCollectedItemId())) {
				return true;
			}
			else {
				return false;
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode() {
		if (collectedItemId == null) {
			return id.hashCode();
		}
		else {
			// Adds the two Integer hashes, which are the values themselves. For example, id 2 with
			// collectedItemId 9 gives 11.
			return id.hashCode() + collectedItemId.hashCode();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		return new StringBuilder(String.valueOf(name)).append(" [").append(id).append("] ").append("(").append(collectedItemId).append(")").toString();
	}
}
