/*
 * Equipment slot of one type that holds one item and carries editable and magic flags. Only
 * setItem notifies observers; the other setters change state silently.
 */
package bao.game.boc.model.armylist;

import java.io.Serializable;
import java.util.Observable;

public class Slot extends Observable implements Serializable {
	
	private SlotType slotType;
	
	private Item item;
	
	private boolean editable;

	private boolean magic;
	
	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
		fireEvent();
	}
	
	private void fireEvent() {
        setChanged();
        notifyObservers();
    }

	public boolean isMagic() {
		return magic;
	}

	public void setMagic(boolean magic) {
		this.magic = magic;
	}

	public SlotType getSlotType() {
		return slotType;
	}

	public void setSlotType(SlotType slotType) {
		this.slotType = slotType;
	}

    /**
     * Builds a new Slot with the same type, item and flags; the item object is shared, and the new
     * slot starts with no observers.
     */
    public Slot copy() {
        Slot slot = new Slot();
        slot.setSlotType(slotType);
        slot.setItem(item);
        slot.setEditable(editable);
        slot.setMagic(magic);
        return slot;
    }

    @Override
	public String toString() {
		// Reads both names directly, so slotType and item must both be set before printing.
		return new StringBuilder(String.valueOf(slotType.getName())).append(": ").append(item.getName()).toString();
	}
}
