/*
 * Abstract base for one model in an army list, holding its name, army list id, miniature, base
 * profile, slot profile and battle state. It observes its SlotProfile, which setSlotProfile
 * registers, and re-notifies its own observers whenever that profile notifies. Points are the base
 * profile's cost plus the item in every slot. Hit point changes are logged through the
 * ProtocolService under the current battle id. Subclasses implement copy by creating an instance
 * and passing it to the protected copy helper.
 */
package bao.game.boc.model.armylist;

import bao.client.service.ProtocolService;
import bao.core.manager.ServiceLocator;
import bao.game.boc.model.armylist.miniature.Miniature;

import java.io.Serializable;
import java.util.Observable;
import java.util.Observer;

public abstract class SingleModel extends Observable implements Serializable, Observer {

    private Integer armyListId;

	private String name;

    private String description;

    private Integer miniatureId;

    /**
     * Transient, so the miniature object is not serialized; only miniatureId survives
     * serialization.
     */
    private transient Miniature miniature;

    private Profile baseProfile;

	private SlotProfile slotProfile;

    private Integer hitPoints;

    /**
     * Battle under which setHitPoints logs its entries, so set it before changing hit points.
     */
    private Integer battleId;

    public Integer getArmyListId() {
        return armyListId;
    }

    public void setArmyListId(Integer id) {
        armyListId = id;
    }

    public Miniature getMiniature() {
        return miniature;
    }

    public void setMiniature(Miniature miniature) {
        this.miniature = miniature;
    }

    public Integer getMiniatureId() {
        return miniatureId;
    }

    public void setMiniatureId(Integer miniatureId) {
        this.miniatureId = miniatureId;
    }

	public Profile getProfile() {
		return baseProfile;
	}

	public void setBaseProfile(Profile baseProfile) {
        this.baseProfile = baseProfile;
    }

	public Base getBase() {
		return baseProfile.getBase();
	}

	public int getMovement() {
		return baseProfile.getMovement();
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

	public SlotProfile getSlotProfile() {
		return slotProfile;
	}

	/**
	 * Registers this model as an observer of the new slot profile, so slot changes reach update;
	 * passing null throws at the addObserver call.
	 */
	public void setSlotProfile(SlotProfile slotProfile) {
        this.slotProfile = slotProfile;
        slotProfile.addObserver(this);
    }

    public abstract SingleModel copy();

	/**
	 * Fills the given fresh instance and returns it. The miniature and the base profile are shared
	 * with this model, while the slot profile is duplicated so the two models' equipment can
	 * change independently. Hit points and battle id are not carried over.
	 */
	protected SingleModel copy(SingleModel copy) {
        copy.setArmyListId(armyListId);
        copy.setName(name);
        copy.setDescription(description);
        copy.setMiniatureId(miniatureId);
        copy.setMiniature(miniature);
        copy.setBaseProfile(baseProfile);
        // Goes through setSlotProfile, so the copy observes its own slot profile rather than this
        // model's.
        copy.setSlotProfile(slotProfile.copy());
		return copy;
	}

    @Override
	public String toString() {
        return new StringBuilder(String.valueOf(name)).append(" [ ").append(armyListId).append(" ]").toString();
    }

    /**
     * Unboxes the field, so calling this before any hit points have been stored throws
     * NullPointerException.
     */
    public int getHitPoints() {
        return hitPoints;
    }

    public void setHitPoints(Integer hitPoints) {
        // Logs the old and new values under battleId before storing, so a change from 3 to 2 is
        // recorded as 3 then 2.
        final ProtocolService protocolService = (ProtocolService) ServiceLocator.getService(ProtocolService.class);
        protocolService.addProtocolEntry(battleId, "setHitPoints", Integer.class, this.hitPoints, hitPoints);
        this.hitPoints = hitPoints;
    }

    public void setBattleId(Integer battleId) {
        this.battleId = battleId;
    }

    public Integer getBattleId() {
        return battleId;
    }

    /**
     * Runs when the observed SlotProfile notifies, and passes the change on as this model's own
     * notification.
     */
    public void update(Observable observable, Object object) {
        fireEvent();
    }

    private void fireEvent() {
        // The changed flag must be set first, because Observable.notifyObservers does nothing
        // while the flag is clear.
        setChanged();
        notifyObservers();
    }

    /**
     * Sums the base profile cost and each slot's item cost, so a 10-point profile with items of 5
     * and 2.5 gives 17.5.
     */
    public Float getPoints() {
        float points = 0.0F;

        // points by base profile
        points += baseProfile.getPoints();

        // points by items
        for (Slot slot : slotProfile.getSlots()) {
            // Item points are read without a null check, so every slot must hold an item when
            // points are computed.
            Item item = slot.getItem();
            points +=  item.getPoints();
        }

        return points;
    }
}
