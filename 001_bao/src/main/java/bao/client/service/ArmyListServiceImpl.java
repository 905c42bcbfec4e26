/*
 * Answers composite-model lookups by rejecting null arguments and then delegating to an injected
 * DAO. The precache method walks every category from ArmyCategory.asList() through that same
 * lookup.
 */
package bao.client.service;

import bao.builder.dao.CompositeModelDao;
import bao.game.boc.model.armylist.ArmyCategory;
import bao.game.boc.model.armylist.ArmyList;
import bao.game.boc.model.armylist.CompositeModel;

import java.util.Collection;
import java.util.logging.Logger;

public class ArmyListServiceImpl implements ArmyListService {
	private static final Logger		LOG				= Logger.getLogger(ArmyListServiceImpl.class.getName());

	/**
	 * Must be set through the setter before any lookup, because getCompositeModels calls it
	 * without a null check.
	 */
	private CompositeModelDao		compositeModelDao;

	public ArmyListServiceImpl() {
		super();
	}

	public void setCompositeModelDao(CompositeModelDao compositeModelEntryDao) {
		this.compositeModelDao = compositeModelEntryDao;
	}

	public Collection<CompositeModel> getCompositeModels(ArmyList armyList, ArmyCategory armyCategory) {
		LOG.fine("getCompositeModels");
		if (armyList == null)
			throw new IllegalArgumentException("*** armyList is null ***");
		if (armyCategory == null)
			throw new IllegalArgumentException("*** armyCategory is null ***");

		return	compositeModelDao.getCompositeModels(armyList, armyCategory);
	}

	public void precache(ArmyList armyList) {
		// Return values are discarded. A null armyList is rejected with IllegalArgumentException
		// as soon as the first category is visited.
		for (ArmyCategory curCategory : ArmyCategory.asList())
			getCompositeModels(armyList, curCategory);
	}
}
