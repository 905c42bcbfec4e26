/*
 * Carries a SingleModel read from the database together with the raw profile, composite model and
 * slot profile ids that SingleModelRowMapper read from the same row.
 */
package bao.builder.dao.rdo;

import bao.game.boc.model.armylist.SingleModel;

public class SingleModelRdo {
	private SingleModel singleModel;
	private Integer profileId;
	private Integer compositeModelId;
	/**
	 * Byte matches the getByte read in SingleModelRowMapper; the boxed type leaves the field null
	 * until the setter runs.
	 */
	private Byte SlotProfileId;

	public Integer getCompositeModelId() {
		return compositeModelId;
	}

	public void setCompositeModelId(final Integer compositeModelId) {
		this.compositeModelId = compositeModelId;
	}

	public SingleModel getSingleModel() {
		return singleModel;
	}

	public void setSingleModel(final SingleModel singleModel) {
		this.singleModel = singleModel;
	}

	public Byte getSlotProfileId() {
		return SlotProfileId;
	}

	public void setSlotProfileId(final Byte slotProfileId) {
		SlotProfileId = slotProfileId;
	}

	public Integer getProfileId() {
		return profileId;
	}

	public void setProfileId(final Integer profileId) {
		this.profileId = profileId;
	}
	
}
