/*
 * Declares lookup of the composite models that belong to one army list and army category.
 */
package bao.builder.dao;

import bao.game.boc.model.armylist.ArmyCategory;
import bao.game.boc.model.armylist.ArmyList;
import bao.game.boc.model.armylist.CompositeModel;

import java.util.Collection;

public interface CompositeModelDao {

	Collection<CompositeModel> getCompositeModels(ArmyList armyList, ArmyCategory armyCategory);

}
