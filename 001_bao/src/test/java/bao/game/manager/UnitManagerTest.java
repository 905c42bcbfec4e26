/*
 * Tests the static helpers of UnitManager on units assembled in memory: picking out characters and
 * troopers, the shooting checks, selecting the first row, and removing casualties. Each unit is
 * built by adding composite models, and each composite model holds one or more single models.
 * Before every test, JUnit 3 runs setUp, which initializes the infrastructure from the logging
 * configuration and "testBeans.xml" and then rebuilds four multi-model composites. Only
 * testRemoveCasualty uses those four composites; the other tests build their own units inline.
 */
package bao.game.manager;

import bao.core.config.Configuration;
import bao.core.manager.InfrastructureManager;
import bao.game.boc.model.armylist.ArmyCategory;
import bao.game.boc.model.armylist.CompositeModel;
import bao.game.boc.model.armylist.SingleModel;
import bao.game.boc.model.armylist.Slot;
import bao.game.boc.model.armylist.SlotProfile;
import bao.game.boc.model.armylist.clazz.Character;
import bao.game.boc.model.armylist.clazz.Chariot;
import bao.game.boc.model.armylist.clazz.Fighter;
import bao.game.boc.model.armylist.clazz.Monster;
import bao.game.boc.model.armylist.clazz.Trooper;
import bao.game.boc.model.armylist.item.RangeWeapon;
import bao.game.boc.model.battle.Unit;

import java.util.Collection;
import java.util.List;

import junit.framework.TestCase;

public class UnitManagerTest extends TestCase {

	/**
	 * setUp rebuilds these before each test, so the hit points zeroed in testRemoveCasualty do not
	 * carry over into other tests.
	 */
	private CompositeModel chariot;
	private CompositeModel characterOnMonster;
	private CompositeModel mountedTrooper;
	private CompositeModel mountedCharacter;

	protected void setUp() throws Exception {
		// Runs before anything is built, so UnitManager calls in every test see an initialized
		// infrastructure.
		InfrastructureManager.initializeInfrastructure(
				Configuration.FILE_LOGGING_CONFIGURATION,
				"testBeans.xml");

		chariot = buildChariot();
		characterOnMonster = buildCharacterOnMonster();
		mountedTrooper = buildMountedTrooper();
		mountedCharacter = buildMountedCharacter();
	}

	/**
	 * A Fighter rider on a Monster flagged mountable. It sits in the COMMAND category, like
	 * buildCharacterOnMonster, but differs in that mount flag.
	 */
	private CompositeModel buildMountedCharacter() {
		Character character = new Fighter();
		character.setName("Character");
		character.setHitPoints(1);
		Monster mount = new Monster();
		mount.setName("Mount");
		mount.setHitPoints(1);
		mount.setMountable(true);
		CompositeModel compositeModel = new CompositeModel();
		compositeModel.addSingleModel(character);
		compositeModel.addSingleModel(mount);
		compositeModel.setArmyCategory(ArmyCategory.COMMAND);
		compositeModel.setArmyListId(1);
		return compositeModel;
	}

	/**
	 * A Trooper rider on a mountable Monster, in the REGIMENT category.
	 */
	private CompositeModel buildMountedTrooper() {
		Trooper trooper = new Trooper();
		trooper.setName("Trooper");
		trooper.setHitPoints(1);
		Monster mount = new Monster();
		mount.setName("Mount");
		mount.setMountable(true);
		mount.setHitPoints(1);
		CompositeModel compositeModel = new CompositeModel();
		compositeModel.addSingleModel(trooper);
		compositeModel.addSingleModel(mount);
		compositeModel.setArmyCategory(ArmyCategory.REGIMENT);
		compositeModel.setArmyListId(2);
		return compositeModel;
	}

	/**
	 * Same shape as buildMountedCharacter, except setMountable is never called on the monster.
	 */
	private CompositeModel buildCharacterOnMonster() {
		Character character = new Fighter();
		character.setName("Character");
		character.setHitPoints(1);
		Monster monster = new Monster();
		monster.setName("Monster");
		monster.setHitPoints(1);
		CompositeModel compositeModel = new CompositeModel();
		compositeModel.addSingleModel(character);
		compositeModel.addSingleModel(monster);
		compositeModel.setArmyCategory(ArmyCategory.COMMAND);
		compositeModel.setArmyListId(3);
		return compositeModel;
	}

	/**
	 * Six single models in one composite: three Monster wolves, two Trooper charioteers and the
	 * Chariot, which is last, at index 5.
	 */
	private CompositeModel buildChariot() {
		Monster wolf1 = new Monster();
		wolf1.setName("Wolf 1");
		wolf1.setHitPoints(1);
		Monster wolf2 = new Monster();
		wolf2.setName("Wolf 2");
		wolf2.setHitPoints(1);
		Monster wolf3 = new Monster();
		wolf3.setName("Wolf 3");
		wolf3.setHitPoints(1);
		SingleModel charioteer1 = new Trooper();
		charioteer1.setName("Charioteer 1");
		charioteer1.setHitPoints(1);
		SingleModel charioteer2 = new Trooper();
		charioteer2.setName("Charioteer 2");
		charioteer2.setHitPoints(1);
		Chariot chariot = new Chariot();
		chariot.setName("Chariot");
		chariot.setHitPoints(1);
		CompositeModel compositeModel = new CompositeModel();
		compositeModel.addSingleModel(wolf1);
		compositeModel.addSingleModel(wolf2);
		compositeModel.addSingleModel(wolf3);
		compositeModel.addSingleModel(charioteer1);
		compositeModel.addSingleModel(charioteer2);
		compositeModel.addSingleModel(chariot);
		compositeModel.setArmyCategory(ArmyCategory.WAR_MACHINE);
		compositeModel.setArmyListId(4);
		return compositeModel;
	}

	/**
	 * Three single-model composites: two Troopers and one Fighter. Only the Fighter counts as a
	 * Character, so the expected result is exactly that one model.
	 */
	public void testGetCharacters() {
		Trooper trooper1 = new Trooper();
		CompositeModel compositeModel1 = new CompositeModel();
		compositeModel1.addSingleModel(trooper1);
		Trooper trooper2 = new Trooper();
		CompositeModel compositeModel2 = new CompositeModel();
		compositeModel2.addSingleModel(trooper2);
		Fighter fighter = new Fighter();
		CompositeModel compositeModel3 = new CompositeModel();
		compositeModel3.addSingleModel(fighter);
		Unit unit = new Unit();
		unit.addCompositeModel(compositeModel1);
		unit.addCompositeModel(compositeModel2);
		unit.addCompositeModel(compositeModel3);

		Collection<Character> characters = UnitManager.getCharacters(unit);

		assertNotNull(characters);
		assertEquals(1, characters.size());
		assertTrue(characters.contains(fighter));
	}

	/**
	 * A null unit must raise IllegalArgumentException. The empty catch is the passing path, and
	 * fail() runs only if no exception is thrown.
	 */
	public void testGetCharactersWithNull() {
		try {
			UnitManager.getCharacters(null);
			fail();
		} catch (IllegalArgumentException e) {
		}
	}

	/**
	 * trooper1, trooper2 and fighter are all added to compositeModel1, so compositeModel2 and
	 * compositeModel3 stay empty. The expected count of 2 means the Fighter is not returned as a
	 * Trooper, and the empty composites add nothing.
	 */
	public void testGetTroopers() {
		Trooper trooper1 = new Trooper();
		CompositeModel compositeModel1 = new CompositeModel();
		compositeModel1.addSingleModel(trooper1);
		Trooper trooper2 = new Trooper();
		CompositeModel compositeModel2 = new CompositeModel();
		compositeModel1.addSingleModel(trooper2);
		Fighter fighter = new Fighter();
		CompositeModel compositeModel3 = new CompositeModel();
		compositeModel1.addSingleModel(fighter);
		Unit unit = new Unit();
		unit.addCompositeModel(compositeModel1);
		unit.addCompositeModel(compositeModel2);
		unit.addCompositeModel(compositeModel3);

		List<Trooper> troopers = UnitManager.getTroopers(unit);

		assertNotNull(troopers);
		assertEquals(2, troopers.size());
		assertTrue(troopers.contains(trooper1));
		assertTrue(troopers.contains(trooper2));
	}

	public void testGetTroopersWithNull() {
		try {
			UnitManager.getTroopers(null);
			fail();
		} catch (IllegalArgumentException e) {
		}
	}

	/**
	 * The trooper's SlotProfile has no slots at all, so the unit carries no ranged item and is
	 * expected not to be shooting.
	 */
	public void testIsShootingFalse() {
		Trooper trooper = new Trooper();
		trooper.setSlotProfile(new SlotProfile());
		CompositeModel compositeModel = new CompositeModel();
		compositeModel.addSingleModel(trooper);
		Unit unit = new Unit();
		unit.addCompositeModel(compositeModel);

		boolean isShooting = UnitManager.isShooting(unit);

		assertFalse(isShooting);
	}

	/**
	 * One slot holding a RangeWeapon is enough for the unit to count as shooting.
	 */
	public void testIsShootingTrue() {
		Slot slot = new Slot();
		slot.setItem(new RangeWeapon());
		SlotProfile slotProfile = new SlotProfile();
		slotProfile.addSlot(slot);
		Trooper trooper = new Trooper();
		trooper.setSlotProfile(slotProfile);
		CompositeModel compositeModel = new CompositeModel();
		compositeModel.addSingleModel(trooper);
		Unit unit = new Unit();
		unit.addCompositeModel(compositeModel);

		boolean isShooting = UnitManager.isShooting(unit);

		assertTrue(isShooting);
	}

	/**
	 * This unit would count as shooting, but no shooting target id is set, so isShootingOnTarget
	 * is expected to be false.
	 */
	public void testIsShootingOnTargetFalse() {
		Slot slot = new Slot();
		slot.setItem(new RangeWeapon());
		SlotProfile slotProfile = new SlotProfile();
		slotProfile.addSlot(slot);
		Trooper trooper = new Trooper();
		trooper.setSlotProfile(slotProfile);
		CompositeModel compositeModel = new CompositeModel();
		compositeModel.addSingleModel(trooper);
		Unit unit = new Unit();
		unit.addCompositeModel(compositeModel);

		boolean isShootingOnTarget = UnitManager.isShootingOnTarget(unit);

		assertFalse(isShootingOnTarget);
	}

	/**
	 * Same unit as the previous test, plus a target id of 10 copied from a second unit's battle
	 * id. Setting that id is the only difference, and it flips the result to true.
	 */
	public void testIsShootingOnTargetTrue() {
		Slot slot = new Slot();
		slot.setItem(new RangeWeapon());
		SlotProfile slotProfile = new SlotProfile();
		slotProfile.addSlot(slot);
		Trooper trooper = new Trooper();
		trooper.setSlotProfile(slotProfile);
		CompositeModel compositeModel = new CompositeModel();
		compositeModel.addSingleModel(trooper);
		Unit unit = new Unit();
		unit.addCompositeModel(compositeModel);
		Unit shootingTarget = new Unit();
		shootingTarget.setBattleId(10);
		unit.setShootingTargetId(shootingTarget.getBattleId());
		
		boolean isShootingOnTarget = UnitManager.isShootingOnTarget(unit);

		assertTrue(isShootingOnTarget);
	}

	/**
	 * Eight single-trooper composites with 4 columns form two rows of 4, so the first row holds 4
	 * single models.
	 */
	public void testGetSingleModelsOfFirstRow() {
		Unit unit = new Unit();
		for (int i = 0; i < 8; i++) {
			Trooper trooper = new Trooper();
			trooper.setName("Trooper " + i);
			CompositeModel compositeModel = new CompositeModel();
			compositeModel.addSingleModel(trooper);
			compositeModel.setName("Trooper " + i);
			unit.addCompositeModel(compositeModel);
		}
		unit.setNumberOfColumns(4);

		List<SingleModel> singleModelsOfFirstRow = UnitManager
				.getSingleModelsOfFirstRow(unit);

		assertNotNull(singleModelsOfFirstRow);
		assertEquals(4, singleModelsOfFirstRow.size());
	}

	/**
	 * Five composites, each with a dead model: the lone trooper; only the Chariot (index 5) while
	 * the wolves and charioteers keep 1 hit point; both models of characterOnMonster; only the
	 * rider of mountedTrooper; and only the rider of mountedCharacter. The expected size of 0
	 * means one dead model can remove its whole composite, even when a mount or crew member is
	 * still alive.
	 */
	public void testRemoveCasualty() {
		Trooper trooper = new Trooper();
		trooper.setHitPoints(0);
		CompositeModel compositeModel = new CompositeModel();
		compositeModel.addSingleModel(trooper);
		compositeModel.setArmyCategory(ArmyCategory.REGIMENT);
		compositeModel.setArmyListId(5);
		this.chariot.getSingleModels().get(5).setHitPoints(0);
		this.characterOnMonster.getSingleModels().get(0).setHitPoints(0);
		this.characterOnMonster.getSingleModels().get(1).setHitPoints(0);
		this.mountedTrooper.getSingleModels().get(0).setHitPoints(0);
		this.mountedCharacter.getSingleModels().get(0).setHitPoints(0);
		Unit unit = new Unit();
		unit.addCompositeModel(compositeModel);
		unit.addCompositeModel(this.chariot);
		unit.addCompositeModel(this.characterOnMonster);
		unit.addCompositeModel(this.mountedTrooper);
		unit.addCompositeModel(this.mountedCharacter);

		UnitManager.removeCasualty(unit);

		assertEquals(0, unit.getCompositeModels().size());
	}

	/**
	 * Eight single-trooper REGIMENT composites with army list ids 0 to 7.
	 */
	public void testRemoveCasualtyOfHighElfArchers() {
		Unit unit = new Unit();
		for (int i = 0; i < 8; i++) {
			Trooper trooper = new Trooper();
			trooper.setHitPoints(1);
			CompositeModel compositeModel = new CompositeModel();
			compositeModel.setArmyListId(i);
			compositeModel.addSingleModel(trooper);
			compositeModel.setArmyCategory(ArmyCategory.REGIMENT);
			unit.addCompositeModel(compositeModel);
		}
		// Each pass kills the model at the head of the list, checks there are still i composites,
		// calls removeCasualty and expects i - 1. So every call removes exactly one composite, and
		// the next head is the next one to be killed. After eight passes, for example, the unit
		// holds no composites.
		for (int i = 8; i > 0; i--) {
			CompositeModel compositeModel = unit.getCompositeModels().get(0);
			SingleModel singleModel = compositeModel.getSingleModels().get(0);
			singleModel.setHitPoints(0);
			assertEquals(i, unit.getCompositeModels().size());

			UnitManager.removeCasualty(unit);
			
			assertEquals(i - 1, unit.getCompositeModels().size());
		}
	}
}
