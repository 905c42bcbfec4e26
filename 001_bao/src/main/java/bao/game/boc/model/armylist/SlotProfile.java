package bao.game.boc.model.armylist;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The named set of equipment slots of a single model (hand, shield, armour, ...).
 * It observes its slots and passes their changes on to its observers.
 */
public class SlotProfile extends Observable implements Serializable, Observer {

	private Byte id;

	private String name;

	private List<Slot> slots = new ArrayList<Slot>();

	public Byte getId() {
		return id;
	}

	public void setId(Byte id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void addSlot(Slot slot) {
		slots.add(slot);
		slot.addObserver(this);
	}

	/**
	 * @return the slots in the order they were added.
	 */
	public Collection<Slot> getSlots() {
		return Collections.unmodifiableList(slots);
	}

	/**
	 * @return a deep copy with copies of all slots.
	 */
	public SlotProfile copy() {
		SlotProfile copy = new SlotProfile();
		copy.setId(id);
		copy.setName(name);
		for (Slot slot : slots) {
			copy.addSlot(slot.copy());
		}
		return copy;
	}

	public void update(Observable observable, Object object) {
		setChanged();
		notifyObservers();
	}
}
