/*
 * Declares queries that return single-model row objects for one army category and list, with one
 * method per kind of model.
 */
package bao.builder.dao;

import bao.builder.dao.rdo.SingleModelRdo;
import bao.game.boc.model.armylist.ArmyCategory;
import bao.game.boc.model.armylist.ArmyList;

import java.util.Collection;

public interface SingleModelDao {

	/**
	 * Each method takes the category before the army list, the reverse of CompositeModelDao's
	 * order.
	 */
	Collection<SingleModelRdo> getWizards(ArmyCategory category, ArmyList army);

	Collection<SingleModelRdo> getFighters(ArmyCategory category, ArmyList army);

	Collection<SingleModelRdo> getTroopers(ArmyCategory category, ArmyList army);

	Collection<SingleModelRdo> getWarMachines(ArmyCategory category, ArmyList army);

	Collection<SingleModelRdo> getMonsters(ArmyCategory category, ArmyList army);

	Collection<SingleModelRdo> getChariots(ArmyCategory category, ArmyList army);

}
