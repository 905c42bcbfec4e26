/*
 * Keeps the item choices for one slot and the filters over them. On construction it loads the
 * items allowed for the slot type and army list, adds the empty item, pairs them with the player's
 * item collection and sorts them by name. Filtered views are rebuilt on each read from the current
 * flags, so any setter only needs to notify observers. The equipped item starts as the slot's
 * current item and is changed through setItem.
 */
package bao.client2d.gui.buildermask.model;

import bao.builder.feo.ItemEntry;
import bao.client.facade.Player;
import bao.client.service.ItemService;
import bao.core.manager.ServiceLocator;
import bao.core.util.ItemPointFilter;
import bao.core.util.MagicItemEntryFilter;
import bao.core.util.NonMagicItemEntryFilter;
import bao.core.util.OwnedItemEntryFilter;
import bao.core.util.UniqueItemEntryFilter;
import bao.game.boc.model.armylist.ArmyList;
import bao.game.boc.model.armylist.Item;
import bao.game.boc.model.armylist.Slot;
import bao.game.boc.model.battle.ItemCollection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;

public class ItemModel extends Observable {

  private static final Logger LOGGER = Logger.getLogger(ItemModel.class.getName());

  private List<ItemEntry> itemEntries;

  private Slot slot;

  private Item item;

  private boolean ownedItems;

  private boolean magicItems;

  private boolean nonMagicItems;

  private boolean uniqueItems;

  private int points;

  /**
   * Constructor.
   * @param slot
   * @param armyList
   */
  public ItemModel(Slot slot, ArmyList armyList) {
    LOGGER.fine("ItemModel");
    this.slot = slot;

    //start with the item currently in the slot
    item = slot.getItem();
    ItemService itemService = (ItemService)ServiceLocator.getService(ItemService.class);
    Collection<Item> slotTypeItems = itemService.getItems(slot.getSlotType(), armyList);
    // The empty item is added to the service's result, so it always appears among the choices and
    // the slot can be cleared.
    slotTypeItems.add(Item.EMPTY_ITEM);
    ItemCollection itemCollection = Player.getInstance().getItemCollection();
    Collection<ItemEntry> items = itemService.applyItemCollection(itemCollection, slotTypeItems);
    itemEntries = new ArrayList<ItemEntry> (items);
    // Sorting happens once here; filter() copies this order, so filtered views stay name-sorted.
    sort(itemEntries);
    if (LOGGER.isLoggable(Level.FINER)) {
      LOGGER.finer(new StringBuilder("slotTypeItems: ").append(slotTypeItems).toString());
      LOGGER.finer(new StringBuilder("itemCollection: ").append(itemCollection).toString());
      LOGGER.finer(new StringBuilder("items: ").append(items).toString());
      LOGGER.finer(new StringBuilder("itemEntries: ").append(itemEntries).toString());
    }
  }

  @SuppressWarnings("unchecked")
  private Collection<Predicate> getFilters() {
    // Filters combine as AND: with magic and unique both set, an entry must pass both filters as
    // well as the point filter.
    Collection<Predicate> filters = new LinkedList<Predicate>();
    if (ownedItems) {
      filters.add(new OwnedItemEntryFilter());
    }
    if (magicItems) {
      filters.add(new MagicItemEntryFilter());
    }
    if (nonMagicItems) {
      filters.add(new NonMagicItemEntryFilter());
    }
    if (uniqueItems) {
      filters.add(new UniqueItemEntryFilter());
    }
    // The point filter is always added, even while points is still its default of 0.
    filters.add(new ItemPointFilter(points));
    return filters;
  }

  private void sort(List<ItemEntry> itemEntries) {
    Collections.sort(itemEntries, new Comparator<ItemEntry>() {
      public int compare(ItemEntry ie1, ItemEntry ie2) {
        return ie1.getItem().getName().compareTo(ie2.getItem().getName());
      };
    });
  }

  public Item getItem(int index) {
    return getItemEntry(index).getItem();
  }

  /**
   * The index refers to the filtered list, built again on every call. It can go out of bounds when
   * a filter change shrinks the list.
   */
  public ItemEntry getItemEntry(int index) {
    return filter().get(index);
  }

  @SuppressWarnings("unchecked")
  private List<ItemEntry> filter() {
    // Copies the master list so filtering never removes entries from itemEntries itself.
    List<ItemEntry> filteredItemEntries = new ArrayList<ItemEntry>(itemEntries);
    for (Predicate filter : getFilters()) {
      CollectionUtils.filter(filteredItemEntries,filter);
    }
    return filteredItemEntries;
  }

  /**
   * Return the items that pass the current filters.
   */
  public Collection<Item> getItems() {
    Collection<Item> items = new LinkedList<Item>();
    for (ItemEntry itemEntry : filter()) {
      items.add(itemEntry.getItem());
    }

    return items;
  }


  private void fireEvent() {
    setChanged();
    notifyObservers();
  }

  public boolean isOwnedItems() {
    return ownedItems;
  }

  /**
   * Each filter setter only stores the flag and notifies; the filtered lists are computed later,
   * on read.
   */
  public void setOwnedItems(boolean ownedModels) {
    this.ownedItems = ownedModels;
    fireEvent();
  }

  public boolean isMagicItems() {
    return magicItems;
  }

  public void setMagicItems(boolean magicItems) {
    this.magicItems = magicItems;
    fireEvent();
  }

  public boolean isNonMagicItems() {
    return nonMagicItems;
  }

  public void setNonMagicItems(boolean value) {
    this.nonMagicItems = value;
    fireEvent();
  }

  public boolean isUniqueItems() {
    return uniqueItems;
  }

  public void setUniqueItems(boolean uniqueItems) {
    this.uniqueItems = uniqueItems;
    fireEvent();
  }

  public int getPoints() {
    return points;
  }

  public void setPoints(int value) {
    this.points = value;
    fireEvent();
  }

  /**
   * Sets the equipped Item.
   */
  public void setItem(Item item) {
    // Only the equipped item changes; the slot itself is not written here.
    this.item = item;
    fireEvent();
  }

  /**
   * Return the equipped item.
   */
  public Item getItem() {
    return item;
  }

  public Slot getSlot() {
    return slot;
  }
  public int getItemIndex() {
    // Matches by id against the full name-sorted list, not filter()'s result. With entries A, B, C
    // and B equipped, the result is 1 even if a filter hides A. If no id matches, it falls back to
    // 0.
    int size = itemEntries.size();
    for (int i = 0; i < size; i++) {
      ItemEntry itemEntry = itemEntries.get(i);
      Item tmpItem = itemEntry.getItem();
      if (tmpItem.getId().equals(item.getId())) {
        return i;
      }
    }
    return 0;
  }
}
