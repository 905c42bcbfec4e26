/*
 * Checks that MoveToRule sets a selected unit's moving target to the clicked position. setUp
 * prepares a running battle: it initializes infrastructure, gives the singleton Player a High
 * Elves army and id, hosts a game, joins it and starts the battle. The test takes the selection
 * and position services from ServiceLocator. It calls execute with no arguments, so the rule's
 * outcome depends only on the state those services and singletons hold.
 */
package bao.game.boc.rule.movement;

import bao.client.facade.GameHost;
import bao.client.facade.GameMaster;
import bao.client.facade.Player;
import bao.client.service.PositionService;
import bao.client.service.SelectionService;
import bao.core.config.Configuration;
import bao.core.manager.InfrastructureManager;
import bao.core.manager.ServiceLocator;
import bao.game.boc.model.armylist.ArmyList;
import bao.game.boc.model.battle.Army;
import bao.game.boc.model.battle.Unit;
import bao.game.boc.rule.army.ArmyFormat;
import bao.game.boc.rule.model.Rule;
import bao.net.host.HostInfo;

import java.awt.Point;
import java.util.LinkedList;
import java.util.List;

import junit.framework.TestCase;

public class MovementRulesTest extends TestCase {

    protected void setUp() throws Exception {
        InfrastructureManager.initializeInfrastructure(Configuration.FILE_LOGGING_CONFIGURATION, "testBeans.xml");

        Army army = new Army(ArmyList.HIGH_ELVES, "MovementRulesTest Army");

        Player.getInstance().setArmy(army);
        Player.getInstance().setId(1L);

        // Hosting must come before getHostInfo, because joinGame below needs the host info that
        // this call produces.
        GameHost.getInstance().createGame("MovementRulesTest Game", "tableTop", ArmyFormat.TEST, 4);

        HostInfo hostInfo = GameHost.getInstance().getHostInfo();

        GameMaster.getInstance().joinGame(hostInfo);

        // give the joined client time to connect before the battle starts
        Thread.sleep(500);

        GameHost.getInstance().startBattle();
    }


    protected void tearDown() throws Exception {
        // Teardown runs in the reverse order of setUp, stopping the battle before the game.
        GameHost.getInstance().stopBattle();
        GameHost.getInstance().stopGame();
    }

    public void testMoveTo() throws Exception {
        // given: Player select Unit
        SelectionService selectionService = (SelectionService) ServiceLocator.getService(SelectionService.class);
        PositionService positionService = (PositionService) ServiceLocator.getService(PositionService.class);

        Unit unit = new Unit();

        List<Unit> units = new LinkedList<Unit>();
        units.add(unit);

        // The unit is first given to the service as its model and then selected from that model.
        selectionService.setModel(units);
        selectionService.selectUnit(unit);

        Point target = new Point(50, 100);
        positionService.setClickPosition(target);

        Rule moveToRule = new MoveToRule();

        // For the assertion to hold, the point (50, 100) must reach the unit only through the
        // services set above.
        moveToRule.execute();

        // then: unit start move to clicked position
        assertEquals(target, unit.getMovingTarget());

    }
}
