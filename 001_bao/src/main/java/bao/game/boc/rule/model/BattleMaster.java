package bao.game.boc.rule.model;

import bao.game.boc.model.battle.Army;
import bao.game.boc.model.battle.Unit;
import bao.game.boc.model.battle.battlefield.Battlefield;
import bao.game.boc.model.battle.battlefield.DeploymentArea;

/**
 * BattleMaster - the local player's view of the running battle and his
 * connection to the game host.
 */
public interface BattleMaster {

	/**
	 * The current phase of the local player.
	 * 
	 * @return phase of the local player.
	 */
	Phase getPhase();

	boolean isBattleRunning();

	Battlefield getBattlefield();

	/**
	 * The army of the local player.
	 * 
	 * @return army of the local player.
	 */
	Army getArmy();

	/**
	 * The deployment area of the local player.
	 * 
	 * @return deployment area of the local player.
	 */
	DeploymentArea getDeploymentArea();

	/**
	 * End the phase of the local player and hand on to the next.
	 */
	void nextPlayer();

	/**
	 * Send the recorded protocol to the game host.
	 */
	void sendProtocol();

	void loggedOn(String name);

	void loggedOff();

	long getBattleStartTime();

	Battle getBattle();

	Unit getUnitByBattleId(Integer id);

	Army getArmyByBattleId(Integer battleId);

}
