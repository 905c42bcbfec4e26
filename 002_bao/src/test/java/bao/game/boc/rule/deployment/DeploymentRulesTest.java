package bao.game.boc.rule.deployment;

import bao.client.facade.GameHost;
import bao.client.facade.GameMaster;
import bao.client.facade.Player;
import bao.client.service.PositionService;
import bao.client.service.SelectionService;
import bao.core.config.Configuration;
import bao.core.manager.InfrastructureManager;
import bao.core.manager.ServiceLocator;
import bao.game.boc.model.armylist.ArmyCategory;
import bao.game.boc.model.armylist.ArmyList;
import bao.game.boc.model.armylist.Base;
import bao.game.boc.model.armylist.CompositeModel;
import bao.game.boc.model.armylist.ProfileImpl;
import bao.game.boc.model.armylist.SlotProfile;
import bao.game.boc.model.armylist.clazz.Trooper;
import bao.game.boc.model.battle.Army;
import bao.game.boc.model.battle.Unit;
import bao.game.boc.rule.army.ArmyFormat;
import bao.game.boc.rule.model.Modifier;
import bao.game.boc.rule.model.Phase;
import bao.game.boc.rule.model.Rule;
import bao.host.service.BattleService;

import java.awt.Point;

import junit.framework.TestCase;

/**
 * Test-Class for the rules of the deployment phase, run by a player who joined
 * a hosted battle.
 */
public class DeploymentRulesTest extends TestCase {

	/** id for TEST only. */
	private static final Long PLAYER_ID = 1L;

	@Override
	protected void setUp() throws Exception {
		InfrastructureManager.initializeInfrastructure(Configuration.FILE_LOGGING_CONFIGURATION, "testBeans.xml");

		// an army of one unit: 4 troopers on 20x20 bases, 2 columns
		Unit unit = new Unit();
		for (int i = 0; i < 4; i++) {
			ProfileImpl profile = new ProfileImpl();
			profile.setBase(new Base(20, 20));
			Trooper trooper = new Trooper();
			trooper.setBaseProfile(profile);
			trooper.setSlotProfile(new SlotProfile());
			CompositeModel compositeModel = new CompositeModel();
			compositeModel.setCompositeBase(new Base(20, 20));
			compositeModel.setArmyList(ArmyList.HIGH_ELVES);
			compositeModel.setArmyListId(1);
			compositeModel.setArmyCategory(ArmyCategory.REGIMENT);
			compositeModel.addSingleModel(trooper);
			unit.addCompositeModel(compositeModel);
		}
		unit.setNumberOfColumns(2);
		Army army = new Army(ArmyList.HIGH_ELVES, "DeploymentRulesTest Army");
		army.addUnit(unit);

		Player.getInstance().setArmy(army);
		Player.getInstance().setId(PLAYER_ID);
		Player.getInstance().setName("player 1");

		// Clears any earlier battle, so isBattleStarted waits for this one.
		GameMaster.getInstance().setBattle(null);
		GameHost.getInstance().createGame("DeploymentRulesTest Game", "tableTop", ArmyFormat.TEST, 1);
		GameMaster.getInstance().joinGame(GameHost.getInstance().getHostInfo());
		// give the joined client time to connect before the battle starts
		Thread.sleep(500);
		// The battle is started only after the join above.
		GameHost.getInstance().startBattle();

		// Waits at most 50 x 100 ms = 5 s without failing here; testDeployAndNextPlayer asserts
		// the start.
		for (int i = 0; i < 50 && !isBattleStarted(); i++) {
			Thread.sleep(100);
		}
	}

	@Override
	protected void tearDown() throws Exception {
		// The battle is stopped before the game.
		GameHost.getInstance().stopBattle();
		GameHost.getInstance().stopGame();
	}

	/**
	 * The right click deploys the selected unit inside the player's deployment
	 * area only; the navigation rule ends the deployment.
	 */
	public void testDeployAndNextPlayer() throws Exception {
		GameMaster gameMaster = GameMaster.getInstance();
		assertTrue(isBattleStarted());
		assertEquals(Phase.DEPLOYMENT, gameMaster.getPhase());

		Unit unit = gameMaster.getArmy().getUnits().get(0);
		SelectionService selectionService = (SelectionService) ServiceLocator.getService(SelectionService.class);
		selectionService.setModel(gameMaster.getArmy().getUnits());
		selectionService.selectUnit(unit);
		PositionService positionService = (PositionService) ServiceLocator.getService(PositionService.class);

		// in the other player's deployment area: refused
		positionService.setClickPosition(new Point(100, 190));
		getRule(Modifier.BUTTON).execute();
		// The refused click leaves the unit without a position.
		assertNull(unit.getPosition());

		// in the player's own deployment area: the unit stands there, on the host too
		positionService.setClickPosition(new Point(100, 50));
		getRule(Modifier.BUTTON).execute();
		assertEquals(100.0, unit.getPosition().getX());
		assertEquals(50.0, unit.getPosition().getY());

		BattleService battleService = (BattleService) ServiceLocator.getService(BattleService.class);
		Unit hostUnit = battleService.getArmy(PLAYER_ID).getUnits().get(0);
		// The host's copy is updated later; waits up to 5 s for it.
		for (int i = 0; i < 50 && hostUnit.getPosition() == null; i++) {
			Thread.sleep(100);
		}
		assertEquals(50.0, hostUnit.getPosition().getY());

		// the navigation rule hands on: the only player begins the first turn
		getRule(Modifier.TOOLBAR_NAVIGATION).execute();
		// The turn number stays 0 through deployment. Up to 5 s are allowed for turn 1.
		for (int i = 0; i < 50 && gameMaster.getBattle().getTurnNumber() == 0; i++) {
			Thread.sleep(100);
		}
		assertEquals(1, gameMaster.getBattle().getTurnNumber());
		assertEquals(Phase.MOVEMENT, gameMaster.getPhase());
	}

	/**
	 * The first rule of the player's current phase with the given modifier,
	 * as the battle mask finds it.
	 */
	private Rule getRule(Modifier modifier) {
		for (Rule rule : GameMaster.getInstance().getPhase().getRules()) {
			if (rule.getModifier() == modifier) {
				return rule;
			}
		}
		// Null when the phase has no rule with the modifier; the caller's execute then throws
		// NullPointerException.
		return null;
	}

	private boolean isBattleStarted() {
		// The battle counts as started once it holds at least one turn.
		return GameMaster.getInstance().getBattle() != null && !GameMaster.getInstance().getBattle().getTurns().isEmpty();
	}

}
