/*
 * Gives the client access to the item catalogue and owned counts, and puts items into a model's
 * slots. One lazily created shared instance reads everything through an ItemDao, which setItemDao
 * must supply before any lookup runs. getItems filters the catalogue by slot type and army list,
 * and the per-slot-type result is cached in a map on first request. addItem first clears the
 * target slot, and any other slots held by a multi-slot item, then places the new item in every
 * slot type it needs.
 */
package bao.client.service;

import bao.builder.dao.ItemDao;
import bao.builder.feo.ItemEntry;
import bao.game.boc.model.armylist.ArmyList;
import bao.game.boc.model.armylist.Item;
import bao.game.boc.model.armylist.SingleModel;
import bao.game.boc.model.armylist.Slot;
import bao.game.boc.model.armylist.SlotProfile;
import bao.game.boc.model.armylist.SlotType;
import bao.game.boc.model.battle.ItemCollection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.logging.Logger;

public class ItemServiceImpl implements ItemService {
	/**
	 * LOG
	 */
	private static final Logger LOG = Logger.getLogger(ItemServiceImpl.class
			.getName());

	/**
	 * singleton
	 */
	private static ItemService singleton;

	/**
	 * itemDao
	 */
	private ItemDao itemDao;

	/**
	 * Cache from slot type to all catalogue items usable in that slot, filled once per type by
	 * getItemsBySlotType; nothing in this class clears it, so later DAO changes are not seen for
	 * types already cached.
	 */
	private Map<SlotType, Collection<Item>> itemsBySlotType = new HashMap<SlotType, Collection<Item>>();

	/**
	 * constructor
	 */
	private ItemServiceImpl() {
		// empty
	}

	public void setItemDao(ItemDao itemDao) {
		this.itemDao = itemDao;
	}

	/**
	 * Synchronized so that concurrent first calls cannot create two instances; the instance has no
	 * DAO until setItemDao is called on it.
	 */
	public static synchronized ItemService getInstance() {
		if (singleton == null) {
			singleton = new ItemServiceImpl();
		}
		return singleton;
	}

	/**
	 * @return the itemCollection; never null
	 */
	public ItemCollection getItemCollection() {
		// Wraps the DAO's collection in a new ItemCollection on every call, so each caller gets
		// its own wrapper.
		ItemCollection itemCollection = new ItemCollection(itemDao
				.getItemCollection());
		return itemCollection;
	}

	/**
	 * get the Items of the given SlotType that belong to the given ArmyList
	 */
	public Collection<Item> getItems(SlotType slotType, ArmyList armyList) {
		if (slotType == null) {
			throw new IllegalArgumentException("*** slotType is null ***");
		}
		if (armyList == null) {
			throw new IllegalArgumentException("*** armyList is null ***");
		}
		// The first request for a slot type scans the whole catalogue; later requests for that
		// type reuse the cached list.
		if (!itemsBySlotType.containsKey(slotType)) {
			itemsBySlotType.put(slotType, getItemsBySlotType(slotType));
		}
		// A new list is built on each call, so callers can change the result without touching the
		// cache.
		Collection<Item> items = new ArrayList<Item>();
		Collection<Item> itemsBySlotType = this.itemsBySlotType.get(slotType);
		// Keeps only items whose army lists contain the requested list, e.g. a cached [sword(list
		// 1), shield(list 2)] for list 1 gives [sword].
		for (Item item : itemsBySlotType) {
			if (item.getArmyLists().contains(armyList)) {
				items.add(item);
			}
		}
		return items;
	}

	/**
	 * retrieve Collection of Item fitting the given SlotType
	 * 
	 * @param slotType
	 */
	private Collection<Item> getItemsBySlotType(SlotType slotType) {
		Collection<Item> allItems = itemDao.getItems();
		Collection<Item> slotTypeItems = new ArrayList<Item>();
		for (Item item : allItems) {
			Collection<SlotType> slotTypes = item.getSlotTypes();
			for (SlotType tmpSlotType : slotTypes) {
				if (tmpSlotType.equals(slotType)) {
					slotTypeItems.add(item);
					// Stops at the first match so an item that names the same slot type twice is
					// added only once.
					break;
				}
			}
		}
		return slotTypeItems;
	}

	/**
	 * applyItemCollection
	 * 
	 * @param itemCollection
	 * @param items
	 */
	public Collection<ItemEntry> applyItemCollection(
			ItemCollection itemCollection, Collection<Item> items) {
		LOG.fine("applyItemCollection");
		if (items == null) {
			throw new IllegalArgumentException("*** items is null ***");
		}
		Collection<ItemEntry> itemEntries = new ArrayList<ItemEntry>();
		// Each item becomes an entry carrying the owned count looked up by its id in the given
		// collection.
		for (Item item : items) {
			ItemEntry itemEntry = new ItemEntry(item);
			int count = itemCollection.getCount(item.getId());
			itemEntry.setCount(count);
			itemEntries.add(itemEntry);
		}
		return itemEntries;
	}

	/**
	 * add Item to SlotProfile
	 * 
	 * @param singleModel
	 * @param slot
	 * @param newItem
	 */
	public void addItem(SingleModel singleModel, Slot slot, Item newItem) {
		LOG.fine("addItem");
		if (singleModel == null) {
			throw new IllegalArgumentException("*** singleModel is null");
		}
		if (slot == null) {
			throw new IllegalArgumentException("*** slot is null ***");
		}
		if (newItem == null) {
			throw new IllegalArgumentException("*** newItem is null");
		}
		// Removal must come first: removeItem reads the slot's current item, so placing the new
		// item first would make it clear the item just added.
		removeItem(singleModel.getSlotProfile(), slot);
		addItem(singleModel.getSlotProfile(), slot, newItem);
	}

	/**
	 * remove Item from SlotProfile
	 * 
	 * @param slot
	 */
	private void removeItem(SlotProfile slotProfile, Slot slot) {
		// Expects every slot to hold an item, using EMPTY_ITEM rather than null for a free slot.
		Item oldItem = slot.getItem();
		slot.setItem(Item.EMPTY_ITEM);
		// An item needing more than one slot type fills several slots, so every slot holding the
		// same id is freed; e.g. an item over slot types A and B, replaced in A, also leaves B
		// empty.
		if (oldItem.getSlotTypes().size() > 1) {
			for (Slot occupiedSlot : slotProfile.getSlots()) {
				if (occupiedSlot.getItem().getId().equals(oldItem.getId())) {
					occupiedSlot.setItem(Item.EMPTY_ITEM);
				}
			}
		}
	}

	/**
	 * add
	 * 
	 * @param slotProfile
	 * @param slot
	 * @param newItem
	 */
	private void addItem(SlotProfile slotProfile, Slot slot, Item newItem) {
		slot.setItem(newItem);
		if (newItem.getSlotTypes().size() > 1) {
			slot.setItem(newItem);
			// Copies the item's slot types and drops one occurrence of the target slot's own type,
			// leaving only the other slots still to fill.
			Collection<SlotType> requiredSlots = new LinkedList<SlotType>(
					newItem.getSlotTypes());
			requiredSlots.remove(slot.getSlotType());
			for (SlotType slotType : requiredSlots) {
				// Uses the first slot of that type in the profile.
				Slot requiredSlot = getSlot(slotProfile, slotType);
				if (requiredSlot == null) {
					// Slots filled by earlier passes of this loop keep the new item when this is
					// thrown.
					throw new IllegalStateException(
							"*** Can't add item, required slot missing ***");
				}
				requiredSlot.setItem(newItem);
			}
		}
	}

	/**
	 * getSlot
	 * 
	 * @param slotProfile
	 * @param slotType
	 * @return slot
	 */
	private Slot getSlot(SlotProfile slotProfile, SlotType slotType) {
		// Linear search returning the first slot of the type, or null when the profile has none.
		for (Slot slot : slotProfile.getSlots()) {
			if (slot.getSlotType().equals(slotType)) {
				return slot;
			}
		}
		return null;
	}

	/**
	 * getItems
	 * 
	 * @return item
	 */
	public Collection<Item> getItems() {
		return itemDao.getItems();
	}

	/**
	 * clearItemCollection
	 */
	public void clearItemCollection() {
		itemDao.clearItemCollection();
	}

	/**
	 * getItemById
	 * 
	 * @return item
	 */
	public Item getItemById(int id) {
		// Linear scan of the full DAO catalogue on each call; returns the first id match or null.
		for (Item item : getItems()) {
			if (item.getId().equals(id)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * getItemByName
	 * 
	 * @return item
	 */
	public Item getItemByName(String name) {
		// Same scan by name; returns the first item with an equal name or null.
		for (Item item : getItems()) {
			if (item.getName().equals(name)) {
				return item;
			}
		}
		return null;
	}
}
