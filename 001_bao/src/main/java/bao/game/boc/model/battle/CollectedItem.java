package bao.game.boc.model.battle;

/**
 * <b>Text</b>: CollectedItem represents one Item in an ItemCollection.
 *
 * @see bao.game.boc.model.armylist.Item
 */
public class CollectedItem
    {
    /** Id of the CollectedItem. */
    private Integer id;

    /** Id of the Item. */
    private Integer itemId;

    /**
     * Liefert die Id des CollectedItem.
     * 
     * @return Id des CollectedItem.
     */
    public Integer getId()
        {
        return this.id;
        }

    /**
     * @param id
     *            The id to set.
     */
    public void setId(Integer id)
        {
        this.id = id;
        }

    /**
     * @return Returns the itemId.
     */
    public Integer getItemId()
        {
        return this.itemId;
        }

    /**
     * @param itemId
     *            The itemId to set.
     */
    public void setItemId(Integer itemId)
        {
        this.itemId = itemId;
        }

    /** {@inheritDoc} */
    public boolean equals(Object object)
        {
        if (object == this)
            {
            return true;
            }
        else if (!(object instanceof CollectedItem))
            {
            return false;
            }
        else
            {
            CollectedItem item = (CollectedItem) object;
            return this.id.equals(item.getId());
            }
        }

    /** {@inheritDoc} */
    public int hashCode()
        {
        return this.id.hashCode();
        }
    }

// end of class
