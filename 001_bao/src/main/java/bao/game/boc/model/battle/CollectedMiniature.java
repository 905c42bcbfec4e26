package bao.game.boc.model.battle;

/**
 * <b>Text</b>: CollectedMiniature represents one Mini in a MiniCollection.
 *
 * @see bao.game.boc.model.armylist.CompositeModel
 */
public class CollectedMiniature
    {
    /** Id of the CollectedMiniature. */
    private Integer id;

    /** Id of the CompositeModel. */
    private Integer compositeModelId;

    /**
     * Liefert die Id des CollectedMiniature.
     * 
     * @return Id des CollectedMiniature.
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
     * @return Returns the compositeModelId.
     */
    public Integer getCompositeModelId()
        {
        return this.compositeModelId;
        }

    /**
     * @param compositeModelId
     *            The compositeModelId to set.
     */
    public void setCompositeModelId(Integer compositeModelId)
        {
        this.compositeModelId = compositeModelId;
        }

    /** {@inheritDoc} */
    public boolean equals(Object object)
        {
        if (object == this)
            {
            return true;
            }
        else if (!(object instanceof CollectedMiniature))
            {
            return false;
            }
        else
            {
            CollectedMiniature miniature = (CollectedMiniature) object;
            return this.id.equals(miniature.getId());
            }
        }

    /** {@inheritDoc} */
    public int hashCode()
        {
        return this.id.hashCode();
        }
    }

// end of class
