/*
 * Models a unit built from several single models and keeps it in sync with them. Each single model
 * added through addSingleModel gets this object registered as its observer, and any notification
 * from a single model is passed on to this model's own observers. Movement and points are worked
 * out fresh on each call from the current single models. Equality and hashing depend only on
 * armyListId and collectedMiniatureId.
 */
package bao.game.boc.model.armylist;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.logging.Logger;

public class CompositeModel extends Observable implements Serializable, Observer {

    private static final Logger LOGGER = Logger.getLogger(CompositeModel.class.getName());

    private Integer armyListId;

    private Integer collectedMiniatureId;

    private Integer battleId;

    private ArmyList armyList;

    private ArmyCategory armyCategory;

    private TroopType troopType;

	private String name;

    private String description;

    private Base compositeBase;

    private boolean owned;

    /**
     * Holds the single models in the order they were added. It is changed only through
     * addSingleModel, so every entry has this model registered as its observer.
     */
    private List<SingleModel> singleModels = new LinkedList<SingleModel>();

    private String imageName;

    private Integer baseCompositeModelId;
	
	public Integer getArmyListId() {
        return armyListId;
    }

    public void setArmyListId(Integer databaseId) {
        this.armyListId = databaseId;
    }

    /**
     * Registering as observer is what lets update() pass on changes from the added model. The same
     * model added twice appears twice in the list, so it counts twice in getPoints.
     */
    public void addSingleModel(SingleModel model) {
        singleModels.add(model);
        model.addObserver(this);
    }

    public List<SingleModel> getSingleModels() {
        // Returns a read-only view, so callers cannot add models without going through
        // addSingleModel and its observer registration.
        return Collections.unmodifiableList(singleModels);
    }

    public Base getCompositeBase() {
        return compositeBase;
    }

    public void setCompositeBase(Base compositeBase) {
        this.compositeBase = compositeBase;
    }

    /**
     * Takes the highest movement among the single models, starting from 0. With movements 4 and 5
     * the result is 5. With no single models it returns 0.
     */
    public int getMovement() {
        int movement = 0;
        for (SingleModel singleModel : singleModels) {
            if (singleModel.getMovement() > movement) {
                movement = singleModel.getMovement();
            }
        }
        return movement;
    }

    public ArmyCategory getArmyCategory() {
        return armyCategory;
    }

    public void setArmyCategory(ArmyCategory armyCategory) {
        this.armyCategory = armyCategory;
    }

    public ArmyList getArmyList() {
        return armyList;
    }

    public void setArmyList(ArmyList armyList) {
        this.armyList = armyList;
    }

    public TroopType getTroopType() {
        return troopType;
    }

    public void setTroopType(TroopType troopType) {
        this.troopType = troopType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isOwned() {
        return owned;
    }

    public void setOwned(boolean owned) {
        this.owned = owned;
    }

    public Integer getCollectedMiniatureId() {
        return collectedMiniatureId;
    }

    public void setCollectedMiniatureId(Integer collectedMiniatureId) {
        this.collectedMiniatureId = collectedMiniatureId;
    }

    public CompositeModel copy() {
        // A new instance starts with no observers, so observers of the original are not carried
        // over to the copy.
        CompositeModel compositModel = new CompositeModel();
        compositModel.setArmyListId(armyListId);
        compositModel.setCollectedMiniatureId(collectedMiniatureId);
        compositModel.setArmyList(armyList);
        compositModel.setArmyCategory(armyCategory);
        compositModel.setTroopType(troopType);
        compositModel.setName(name);
        compositModel.setDescription(description);
        // The base, army list, category and troop type are shared by reference with the original,
        // not duplicated.
        compositModel.setCompositeBase(compositeBase);
        compositModel.setOwned(owned);
        compositModel.setImageName(imageName);
        compositModel.setBaseCompositeModelId(baseCompositeModelId);
        for (SingleModel singleModel : singleModels) {
            // Each single model is copied and added through addSingleModel, so the new composite
            // observes its own copies rather than the originals.
            compositModel.addSingleModel(singleModel.copy());
        }
        return compositModel;
    }

    public Integer getBattleId() {
        return battleId;
    }

    public void setBattleId(Integer battleId) {
        this.battleId = battleId;
    }

    @Override
	public boolean equals(Object object) {
		if (object == this) {
			return true;
		}

		if (! (object instanceof CompositeModel)) {
			return false;
		}

		CompositeModel article = (CompositeModel) object;

		// With no collected miniature id, two models are equal when their army list ids match and
		// the other model also has no collected id.
		if (collectedMiniatureId == null) {
			return armyListId.equals(article.getArmyListId()) && article.getCollectedMiniatureId() == null;
		}
		else {
			if (armyListId.equals(article.getArmyListId()) && collectedMiniatureId.equals(article.getCollectedMiniatureId())) {
				return true;
			}
			else {
				return false;
			}
		}
	}

    @Override
	public int hashCode() {
		if (collectedMiniatureId == null) {
			return armyListId.hashCode();
		}
		else {
			// Integer.hashCode returns the value itself, so armyListId 3 with collectedMiniatureId
			// 7 hashes to 10. Models that are equal under equals always get the same hash.
			return armyListId.hashCode() + collectedMiniatureId.hashCode();
		}
	}

    @Override
	public String toString() {
		return new StringBuilder(String.valueOf(name)).append(" [").append(armyListId).append("] ").append("(").append(collectedMiniatureId).append(")").toString();
	}

    /**
     * Called by an observed single model when it notifies its observers. The change is forwarded
     * whatever the argument was.
     */
    public void update(Observable observable, Object object) {
        fireEvent();
    }

    private void fireEvent() {
        // Observable.notifyObservers does nothing unless the changed flag is set, so this call
        // must come first.
        setChanged();
        notifyObservers();
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public Integer getBaseCompositeModelId() {
        return baseCompositeModelId;
    }

    public void setBaseCompositeModelId(Integer baseCompositeModelId) {
        this.baseCompositeModelId = baseCompositeModelId;
    }

    public Float getPoints() {
        LOGGER.fine("getPoints");
        // Adds up the points of the single models, giving 0.0 when there are none. For example,
        // 10.5 and 5 give 15.5.
        float allPoints = 0.0F;
        for (SingleModel singleModel : singleModels) {
            allPoints = allPoints + singleModel.getPoints();
        }

        LOGGER.finer(new StringBuilder("points: ").append(allPoints).toString());
        return Float.valueOf(allPoints);
    }
}
