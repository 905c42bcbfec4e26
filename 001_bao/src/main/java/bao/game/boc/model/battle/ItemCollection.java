package bao.game.boc.model.battle;

import bao.game.boc.model.armylist.Item;

import java.util.Collection;
import java.util.LinkedList;

/**
 * ItemCollection is a wrapper around a collection of CollectedItems to provide addItem, removeItem
 * and getCount operations.
 */
public class ItemCollection
    {
    /** A Collection of CollectedItems. */
    private Collection<CollectedItem> itemCollection;

    /**
     * Create a new ItemCollection.
     *
     * @param itemCollection
     *            A Collection of CollectedItems.
     * @see CollectedItem
     */
    public ItemCollection(Collection<CollectedItem> itemCollection)
        {
        this.itemCollection = new LinkedList<CollectedItem>(itemCollection);
        }

    /**
     * Determine the number of CollectedItems in the ItemCollection for an itemId.
     *
     * @param itemId
     *            The id of the item to get the count for.
     * @return The number of CollectedItems for the given itemId.
     */
    public int getCount(Integer itemId)
        {
        int count = 0;
        for (CollectedItem collectedItem : this.itemCollection)
            {
            if (itemId.equals(collectedItem.getItemId()))
                {
                count++;
                }
            }

        return count;
        }

    /**
     * Removes one CollectedItem of the given type.
     *
     * @param itemId
     *            The id of the item to remove.
     * @return One CollectedItem, or null if none was available.
     */
    public CollectedItem removeItem(Integer itemId)
        {
        for (CollectedItem collectedItem : this.itemCollection)
            {
            if (itemId.equals(collectedItem.getItemId()))
                {
                this.itemCollection.remove(collectedItem);
                return collectedItem;
                }
            }

        return null;
        }

    /**
     * Adds one item of the given type.
     * 
     * @param item
     *            The item to add.
     */
    public void addItem(Item item)
        {
        CollectedItem collectedItem = new CollectedItem();
        collectedItem.setId(item.getCollectedItemId());
        collectedItem.setItemId(item.getId());

        itemCollection.add(collectedItem);
        }

    /** {@inheritDoc} */
    public String toString()
        {
        return this.itemCollection.toString();
        }
    }

// end itemCollection
