package bao.host.service;

import bao.core.config.Configuration;
import bao.core.manager.InfrastructureManager;
import bao.core.manager.ServiceLocator;
import bao.game.boc.model.armylist.ArmyList;
import bao.game.boc.model.battle.Army;
import bao.game.boc.rule.model.Phase;
import bao.game.service.BattlefieldService;

import junit.framework.TestCase;

/**
 * Test-Class for the turn sequence the BattleService runs on the game host.
 */
public class BattleServiceTest extends TestCase {

	/** id for TEST only. */
	private static final Long PLAYER_ONE_ID = 1L;

	/** id for TEST only. */
	private static final Long PLAYER_TWO_ID = 2L;

	private BattleService battleService;

	@Override
	protected void setUp() throws Exception {
		// The infrastructure has to be set up from testBeans.xml before any service is looked up,
		// so this call comes first in every setUp.
		InfrastructureManager.initializeInfrastructure(Configuration.FILE_LOGGING_CONFIGURATION, "testBeans.xml");

		BattlefieldService battlefieldService = (BattlefieldService) ServiceLocator
				.getService(BattlefieldService.class);
		battleService = (BattleService) ServiceLocator.getService(BattleService.class);
		// Players can only be added once a battle exists on the battlefield, so the battle is
		// created first. addPlayer returns false when a player is refused.
		battleService.createBattle(battlefieldService.getBattlefield("tableTop"));
		assertTrue(battleService.addPlayer(PLAYER_ONE_ID, "one", new Army(ArmyList.HIGH_ELVES, "one")));
		assertTrue(battleService.addPlayer(PLAYER_TWO_ID, "two", new Army(ArmyList.ORCS_AND_GOBLINS, "two")));
	}

	/**
	 * Deployment, then movement and shooting for each player in order, the
	 * other player waiting, until the battle is over after 2 turns.
	 */
	public void testTurnSequence2Players2Turns() {
		battleService.startBattle(2);

		StringBuilder sequence = new StringBuilder();
		while (!battleService.isBattleOver()) {
			Long playerId = battleService.getTurn().getPlayerId();
			// There are exactly two players here, so the other player is whichever id is not on
			// turn.
			Long otherId = PLAYER_ONE_ID.equals(playerId) ? PLAYER_TWO_ID : PLAYER_ONE_ID;
			// Only the player on turn has an active phase, and the other one must report WAITING.
			assertEquals(Phase.WAITING.ordinal(), battleService.getPhaseId(otherId));
			sequence.append(battleService.getTurnNumber()).append(':').append(playerId).append(':')
					.append(Phase.getById(battleService.getPhaseId(playerId)).getName()).append(' ');

			// This advances one step. The expected sequence shows a player's movement, then the
			// same player's shooting, before the next player starts.
			battleService.nextPlayer();
		}

		// Turn 0 deploys each player once. startBattle(2) then gives turns 1 and 2, each with
		// movement and shooting for player 1 and then for player 2.
		assertEquals("0:1:deployment 0:2:deployment " + "1:1:movement 1:1:shooting 1:2:movement 1:2:shooting "
				+ "2:1:movement 2:1:shooting 2:2:movement 2:2:shooting ", sequence.toString());
		// the host still asks for the phases when it stops the battle
		for (Long playerId : battleService.getPlayerIds()) {
			assertNotNull(Phase.getById(battleService.getPhaseId(playerId)));
		}
	}

	/**
	 * A third player is refused: the battlefield has two deployment areas.
	 */
	public void testAddPlayerBeyondDeploymentAreas() {
		assertFalse(battleService.addPlayer(3L, "three", new Army(ArmyList.EMPIRE, "three")));
		assertEquals(2, battleService.getNumberOfPlayers());
	}

	/**
	 * A negative number of turns means 3 + d3 turns.
	 */
	public void testRandomNumberOfTurns() {
		battleService.startBattle(-1);
		// DiceServiceMaxImpl always rolls the maximum
		assertEquals(6, battleService.getMaxNumberOfTurns());
		// 3 + d3 rolled at its maximum is 3 + 3 = 6. getTurns holds 8 entries for those 6 turns.
		assertEquals(8, battleService.getTurns().size());
	}

}
