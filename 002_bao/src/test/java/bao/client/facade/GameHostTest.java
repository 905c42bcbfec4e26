/*
 * Runs one whole game through the host: the host creates a game, the Player object is set up as
 * player 1 and joins through GameMaster, is set up again as player 2 and joins, then the battle is
 * started and stopped and the game is stopped. setUp reloads the infrastructure from testBeans.xml
 * before each test. Nothing is asserted, so the test passes if no call throws.
 */
package bao.client.facade;

import bao.core.config.Configuration;
import bao.core.manager.InfrastructureManager;
import bao.game.boc.model.armylist.ArmyList;
import bao.game.boc.model.battle.Army;
import bao.game.boc.rule.army.ArmyFormat;
import bao.net.host.HostInfo;

import junit.framework.TestCase;

/**
 * Testcases for <code>GameHost</code>.
 * 
 */
public class GameHostTest
extends TestCase {

    protected void setUp()
    throws Exception {
        InfrastructureManager.initializeInfrastructure(Configuration.FILE_LOGGING_CONFIGURATION, "testBeans.xml");
    }

    public void testPlayerLeftRunningBattle()
    throws Exception {
        // The game must exist before its HostInfo is read, because both join calls use that
        // HostInfo.
        GameHost.getInstance().createGame("MovementRulesTest Game", "tableTop", ArmyFormat.TEST, 4);
        HostInfo hostInfo = GameHost.getInstance().getHostInfo();

        
        Army army = new Army(ArmyList.HIGH_ELVES, "Army of player 1");
        // Player 2's values are written onto Player.getInstance() only after player 1 has joined.
        Player.getInstance().setArmy(army);
        Player.getInstance().setId(1L);
        Player.getInstance().setName("player 1");
        
        GameMaster.getInstance().joinGame(hostInfo);
        // The 500 ms pauses are the only wait between steps; the test has no other
        // synchronisation.
        Thread.sleep(500);
        
        army = new Army(ArmyList.HIGH_ELVES, "Army of player 2");
        Player.getInstance().setArmy(army);
        Player.getInstance().setId(2L);
        Player.getInstance().setName("player 2");
        
        GameMaster.getInstance().joinGame(hostInfo);
        Thread.sleep(500);
        
        GameHost.getInstance().startBattle();
        Thread.sleep(500);

        // The battle is stopped before the game, the reverse of the order they were started in.
        GameHost.getInstance().stopBattle();
        GameHost.getInstance().stopGame();
    }

}
