package bao.game.boc.model.battle;

import bao.game.boc.model.armylist.CompositeModel;

import java.util.Collection;
import java.util.LinkedList;

/**
 * MiniatureCollection is a wrapper around a collection of CollectedMiniatures to
 * provide addMiniature, removeMiniature and getCount operations.
 */
public class MiniatureCollection
    {
    /** A Collection of CollectedMiniatures. */
    private Collection<CollectedMiniature> miniatureCollection;

    /**
     * Create a new MiniatureCollection.
     * 
     * @param miniatureCollection A Collection of CollectedMiniatures.
     * @see CollectedMiniature
     */
    public MiniatureCollection(Collection<CollectedMiniature> miniatureCollection)
        {
        this.miniatureCollection = new LinkedList<CollectedMiniature>(miniatureCollection);
        }

    /**
     * Determine the number of CollectedMiniatures in the MiniatureCollection for
     * a CompositeModel.
     *
     * @param compositeModelId Id of the CompositeModel group.
     *
     * @return The number of CollectedMiniatures for the CompositeModelGroup.
     */
    public int getCount(Integer compositeModelId)
        {
        int count = 0;
        for (CollectedMiniature collectedMiniature : miniatureCollection)
            {
            if (compositeModelId.equals(collectedMiniature.getCompositeModelId()))
                {
                count++;
                }
            }

        return count;
        }

    /**
     * Removes one CollectedMiniature of the given CompositeModelGroup.
     * Uses the equals operator.
     * 
     * @param compositeModelId Composite which contains the needed Miniature
     *
     * @return One CollectedMiniature. If the CompositeModelGroup was not
     *         available null is returned.
     */
    public CollectedMiniature removeMiniature(Integer compositeModelId)
        {
        for (CollectedMiniature collectedMiniature : miniatureCollection)
            {
            if (compositeModelId.equals(collectedMiniature.getCompositeModelId()))
                {
                miniatureCollection.remove(collectedMiniature);
                return collectedMiniature;
                }
            }

        return null;
        }

    /**
     * Add a CollectedMiniature for the compositeModel.
     *
     * @param compositeModel The composite to add.
     */
    public void addMiniature(CompositeModel compositeModel)
        {
        CollectedMiniature collectedMiniature = new CollectedMiniature();
        collectedMiniature.setId(compositeModel.getCollectedMiniatureId());
        collectedMiniature.setCompositeModelId(compositeModel.getArmyListId());

        miniatureCollection.add(collectedMiniature);
        }
    }

// end MiniatureCollection
