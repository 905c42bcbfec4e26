/*
 * Declares a lookup of composite models for one army list and category, and a precache operation
 * that takes only an army list.
 */
package bao.client.service;

import bao.game.boc.model.armylist.ArmyCategory;
import bao.game.boc.model.armylist.ArmyList;
import bao.game.boc.model.armylist.CompositeModel;

import java.util.Collection;

public interface ArmyListService {
	Collection<CompositeModel> getCompositeModels(ArmyList armyList, ArmyCategory armyCategory);
	void				precache				(ArmyList armyList);
}
