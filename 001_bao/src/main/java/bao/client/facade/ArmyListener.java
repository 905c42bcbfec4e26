/*
 * Receives notice when an army changes, is newly set, or cleared.
 */
package bao.client.facade;

import bao.game.boc.model.battle.Army;

public interface ArmyListener {

	void changedArmy(Army arandomArmy);

	void newArmy(Army random);

	void clearArmy();

}
