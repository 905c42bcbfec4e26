/*
 * Exercises the shooting service against a generated battle between a high elf army and a goblin
 * army, checking each stage of a volley on its own and then as a whole. setUp rebuilds the battle
 * before every test, points high elf unit 1 and goblin unit 2 at each other, and sets the battle
 * on the game master singleton. Each test fetches the service from the service locator. The full
 * volley runs the stages in a fixed order: collect the shooting models, calculate distance,
 * calculate to-hit, then shoot. The assertions pin the numbers the generated data must yield, such
 * as four elf shooters and six goblin shooters, all at distance 100.
 */
package bao.game.service;

import bao.client.facade.GameMaster;
import bao.core.config.Configuration;
import bao.core.manager.InfrastructureManager;
import bao.core.manager.ServiceLocator;
import bao.game.boc.model.armylist.CompositeModel;
import bao.game.boc.model.armylist.SingleModel;
import bao.game.boc.model.armylist.clazz.Chariot;
import bao.game.boc.model.armylist.clazz.Trooper;
import bao.game.boc.model.battle.Army;
import bao.game.boc.model.battle.Unit;
import bao.game.boc.model.battle.shooting.ShootingSingleModel;
import bao.game.boc.rule.model.Battle;
import bao.game.manager.UnitManager;

import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import junit.framework.TestCase;

public class ShootingServiceTest extends TestCase {

	/**
	 * Used only by the goblin volley test, at fine level, to trace the high elf composite models
	 * before and after shooting.
	 */
	private static final Logger LOGGER =
		Logger.getLogger(ShootingServiceTest.class.getName());

	/**
	 * Reassigned in setUp before every test, so casualties from one test never reach the next.
	 */
	private Army highElfArmy;

	private Army goblinArmy;

	@Override
	protected void setUp() {

		// Runs before any service lookup, loading the beans that the service locator later returns
		// from testBeans.xml.
		InfrastructureManager.initializeInfrastructure(
				Configuration.FILE_LOGGING_CONFIGURATION,
				"testBeans.xml");

		Battle battle = TestDataGenerator.buildHighElfGoblinBattle();

		// Army ids are fixed by the generator: 1 is the high elves and 2 is the goblins.
		highElfArmy = battle.getArmy(1L);
		goblinArmy  = battle.getArmy(2L);

		// The helper returns null when no unit has the given id, so a change to the generated data
		// would fail here with a NullPointerException rather than an assertion.
		Unit highElfUnit = getUnitByBattleId(highElfArmy, 1);
		Unit goblinUnit = getUnitByBattleId(goblinArmy, 2);

		// The targets are set in both directions so that either army can act as the shooter in a
		// test.
		highElfUnit.setShootingTargetId(goblinUnit.getBattleId());
		goblinUnit.setShootingTargetId(highElfUnit.getBattleId());

		// Every test shares this singleton; testShootDownWholeUnit replaces its battle with a
		// fresh one.
		GameMaster.getInstance().setBattle(battle);
	}

	public void testGetShootingSingleModels() {
		ShootingService shootingService = (ShootingService)
			ServiceLocator.getService(ShootingService.class);

		List<ShootingSingleModel> shootingSingleModels =
			shootingService.getShootingSingleModels(highElfArmy);

		assertNotNull(shootingSingleModels);
		// Four shooting models are expected from the high elf army.
		assertEquals(4, shootingSingleModels.size());
	}

	public void testCalculateDistance() {

		ShootingService shootingService = (ShootingService)
			ServiceLocator.getService(ShootingService.class);

		List<ShootingSingleModel> shootingSingleModels =
			shootingService.getShootingSingleModels(highElfArmy);

		// Distances are written into each model in place, and the generator places every shooter
		// 100 away from its target.
		shootingService.calculateDistance(shootingSingleModels);

		for (ShootingSingleModel shootingSingleModel : shootingSingleModels) {
			float distance = shootingSingleModel.getDistance();
			assertEquals(new Float(100.0f), new Float(distance));
		}

		assertEquals(4, shootingSingleModels.size());
	}

	public void testCalculateToHit() {
		ShootingService shootingService = (ShootingService)
			ServiceLocator.getService(ShootingService.class);

		List<ShootingSingleModel> shootingSingleModels =
			shootingService.getShootingSingleModels(highElfArmy);

		shootingService.calculateDistance(shootingSingleModels);
		// To-hit is calculated only after the distances are set; the expected value is 4 for a
		// Trooper shooter and 3 for any other model.
		shootingService.calculateToHit(shootingSingleModels);
		assertEquals(4, shootingSingleModels.size());

		for (ShootingSingleModel shootingSingleModel : shootingSingleModels) {
			int toHit = shootingSingleModel.getToHit();

			if (shootingSingleModel.getSingleModel() instanceof Trooper) {
				assertEquals(4, toHit);
			}
			else {
				assertEquals(3, toHit);
			}
		}
	}

	public void testShootHighElvesAtGoblins() {

		ShootingService shootingService = (ShootingService)
			ServiceLocator.getService(ShootingService.class);

		List<ShootingSingleModel> shootingSingleModels =
			shootingService.getShootingSingleModels(highElfArmy);

		shootingService.calculateDistance(shootingSingleModels);
		shootingService.calculateToHit(shootingSingleModels);
		// This is the full volley sequence; shoot runs on models whose distance and to-hit are
		// already calculated.
		shootingService.shoot(shootingSingleModels);

		Unit goblinUnit = getUnitByBattleId(goblinArmy, 2);

		for (SingleModel singleModel:
				UnitManager.getSingleModels(goblinUnit)) {
			// After the elf volley, every goblin model is expected to be left with exactly one hit
			// point.
			assertEquals(1, singleModel.getHitPoints());
		}

		// The goblin war chest total is expected to be 33 after the volley.
		assertEquals(new Float(33f), new Float(goblinArmy.getWarChest().getTotalPoints()));
	}

	public void testShootGoblinsAtHighElves() {

		ShootingService shootingService = (ShootingService)
			ServiceLocator.getService(ShootingService.class);

		List<ShootingSingleModel> shootingSingleModels =
			shootingService.getShootingSingleModels(goblinArmy);

		// The goblin army yields six shooting models, against four for the high elves.
		assertEquals(6, shootingSingleModels.size());
		shootingService.calculateDistance(shootingSingleModels);

		for (ShootingSingleModel shootingSingleModel:
				shootingSingleModels) {
			assertEquals(new Float(100.0f),
				new Float(shootingSingleModel.getDistance()));
		}

		shootingService.calculateToHit(shootingSingleModels);

		for (ShootingSingleModel shootingSingleModel:
				shootingSingleModels) {
			// Every goblin shooter needs a 5 to hit, with no split by model type.
			assertEquals(5, shootingSingleModel.getToHit());
		}

		Unit highElfUnit = getUnitByBattleId(highElfArmy, 1);

		for (CompositeModel compositeModel : highElfUnit.getCompositeModels()) {
			LOGGER.fine(new StringBuilder("compositeModel: ").
					append(compositeModel).toString());
		}

		// There are eight composite models before the goblin volley and two after it, so six are
		// expected to be removed.
		assertEquals(8, highElfUnit.getNumberOfCompositeModels());

		shootingService.shoot(shootingSingleModels);

		for (CompositeModel compositeModel : highElfUnit.getCompositeModels()) {
			LOGGER.fine(new StringBuilder("compositeModel: ").
					append(compositeModel).toString());
		}

		assertEquals(2, highElfUnit.getNumberOfCompositeModels());

		// Two war chest totals, 33 or 73, are accepted, so the assertion holds for either outcome
		// of the volley.
		assertTrue(highElfArmy.getWarChest().getTotalPoints() == 33f ||
				highElfArmy.getWarChest().getTotalPoints() == 73f);
	}

	public void testGetTarget() {

		ShootingService shootingService = (ShootingService)
			ServiceLocator.getService(ShootingService.class);

		Unit goblinUnit = getUnitByBattleId(goblinArmy, 2);

		SingleModel singleModel = shootingService.getTarget(goblinUnit);

		// A shot at the goblin unit is expected to pick a Trooper as its target.
		assertEquals(true, singleModel instanceof Trooper);
	}

	public void testHit() {
		ShootingService shootingService = (ShootingService)
			ServiceLocator.getService(ShootingService.class);

		List<ShootingSingleModel> shootingSingleModels =
			shootingService.getShootingSingleModels(highElfArmy);

		for (ShootingSingleModel shootingSingleModel:
				shootingSingleModels) {

			// hit is called without calculating distance or to-hit first, and every elf shooter is
			// still expected to hit.
			boolean isHitting = shootingService.hit(shootingSingleModel);
			assertTrue(isHitting);
		}
	}

	public void testHurt() {
		ShootingService shootingService = (ShootingService)
			ServiceLocator.getService(ShootingService.class);

		List<ShootingSingleModel> shootingSingleModels =
			shootingService.getShootingSingleModels(highElfArmy);

		for (ShootingSingleModel shootingSingleModel:
				shootingSingleModels) {

			// Each model's target is picked from the unit it is shooting at, then passed to hurt.
			SingleModel target =
				shootingService.getTarget(shootingSingleModel.getShootingTarget());

			boolean isHurting =
				shootingService.hurt(shootingSingleModel, target);

			assertTrue(isHurting);
		}
	}

	public void testSave() {
		ShootingService shootingService = (ShootingService)
			ServiceLocator.getService(ShootingService.class);

		List<ShootingSingleModel> shootingSingleModels =
			shootingService.getShootingSingleModels(highElfArmy);

		for (ShootingSingleModel shootingSingleModel:
				shootingSingleModels) {

			// As in testHurt, but save is called; every elf shot is expected to return true from
			// save.
			SingleModel target =
				shootingService.getTarget(shootingSingleModel.getShootingTarget());

			boolean isSaving =
				shootingService.save(shootingSingleModel, target);

			assertTrue(isSaving);
		}
	}

	public void testDamage() {
		ShootingService shootingService = (ShootingService)
			ServiceLocator.getService(ShootingService.class);


		List<ShootingSingleModel> shootingSingleModels =
			shootingService.getShootingSingleModels(highElfArmy);
		// Only the first shooter is used, so one call to damage is checked in isolation.
		ShootingSingleModel shootingSingleModel = shootingSingleModels.get(0);

		SingleModel target =
			shootingService.getTarget(shootingSingleModel.getShootingTarget());

		shootingService.damage(shootingSingleModel, target);

		// A single damage call is expected to take the target down to zero hit points.
		assertEquals(0, target.getHitPoints());
	}

	public void testTargetOfChariot() {
		ShootingService shootingService = (ShootingService)
			ServiceLocator.getService(ShootingService.class);

		CompositeModel chariot = TestDataGenerator.buildChariot();

		SingleModel target =
			shootingService.getTargetOfChariot(chariot);

		assertNotNull(target);
		// For a chariot composite, the chosen target is the Chariot part.
		assertTrue(target instanceof Chariot);
	}

	public void testTargetOfCharacterOnMonster() {
		ShootingService shootingService = (ShootingService)
			ServiceLocator.getService(ShootingService.class);

		CompositeModel characterOnMonster =
			TestDataGenerator.buildCharacterOnMonster();

		SingleModel target =
			shootingService.getTargetOfCharacterOnMonster(characterOnMonster);

		assertNotNull(target);
		// The name is written out in full because the simple name Character would resolve to
		// java.lang.Character.
		assertTrue(target instanceof bao.game.boc.model.armylist.clazz.Character);
	}

	public void testTargetOfMountedTrooper() {
		ShootingService shootingService = (ShootingService)
			ServiceLocator.getService(ShootingService.class);

		CompositeModel mountedTrooper =
			TestDataGenerator.buildMountedTrooper();

		SingleModel target = shootingService.getTarget(mountedTrooper);

		assertNotNull(target);
		// For a mounted trooper, the rider Trooper is chosen over the mount.
		assertTrue(target instanceof Trooper);
	}

	public void testTargetOfMountedCharacter() {
		ShootingService shootingService = (ShootingService)
			ServiceLocator.getService(ShootingService.class);

		CompositeModel mountedCharacter =
			TestDataGenerator.buildMountedCharacter();

		SingleModel target = shootingService.getTarget(mountedCharacter);

		assertNotNull(target);
		assertTrue(target instanceof bao.game.boc.model.armylist.clazz.Character);
	}

	public void testShootDownWholeUnit() {
		// This test builds its own battle, and its locals shadow the fields, so the battle from
		// setUp is replaced on the game master.
		Battle battle = TestDataGenerator.buildHighElfGoblinBattle();
		GameMaster.getInstance().setBattle(battle);

		Army highElfArmy = battle.getArmy(1L);
		Army goblinArmy  = battle.getArmy(2L);

		Unit goblinUnit = getUnitByBattleId(goblinArmy, 2);
		// The goblins target unit 3 instead of the elf unit 1 that setUp assigned.
		goblinUnit.setShootingTargetId(3);

		ShootingService shootingService = (ShootingService)
			ServiceLocator.getService(ShootingService.class);

		// The army-level shoot is called directly, without preparing shooting models, and is
		// expected to wipe out unit 3, leaving the high elves with one unit.
		shootingService.shoot(goblinArmy);

		assertEquals(1, highElfArmy.getUnits().size());
	}

	// =============================================================== Helpers

	private Unit getUnitByBattleId(
			final Army    army,
			final Integer battleId) {

		// This is a linear scan comparing boxed Integer ids with equals; the first match wins and
		// null means no unit has that id.
		for (Unit unit : army.getUnits()) {
			if (unit.getBattleId().equals(battleId)) {
				return unit;
			}
		}

		return null;
	}
}
