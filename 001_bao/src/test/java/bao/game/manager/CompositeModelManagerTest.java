/*
 * Tests the classification and death checks of CompositeModelManager, plus the points total of a
 * CompositeModel, against a set of hand-built composites. setUp first initializes the
 * infrastructure from the file logging configuration and testBeans.xml, then builds six fixtures.
 * JUnit 3 calls setUp before every test method, so hit-point changes made in one isDead test never
 * carry over into another. Each fixture combines single models such as Fighter, Monster, Trooper
 * and Chariot and sets an ArmyCategory. Each test feeds several fixtures to one predicate so that
 * both true and false outcomes are checked.
 */
package bao.game.manager;

import bao.core.config.Configuration;
import bao.core.manager.InfrastructureManager;
import bao.game.boc.model.armylist.ArmyCategory;
import bao.game.boc.model.armylist.CompositeModel;
import bao.game.boc.model.armylist.Profile;
import bao.game.boc.model.armylist.ProfileImpl;
import bao.game.boc.model.armylist.SingleModel;
import bao.game.boc.model.armylist.Slot;
import bao.game.boc.model.armylist.SlotProfile;
import bao.game.boc.model.armylist.clazz.Character;
import bao.game.boc.model.armylist.clazz.Chariot;
import bao.game.boc.model.armylist.clazz.Fighter;
import bao.game.boc.model.armylist.clazz.Monster;
import bao.game.boc.model.armylist.clazz.Trooper;

import junit.framework.TestCase;

public class CompositeModelManagerTest extends TestCase {

	/**
	 * Fixtures rebuilt in setUp. Each one differs from the others in member types, category,
	 * mountable flag, editable slot or points, so that the predicates can tell them apart.
	 */
	private CompositeModel chariot;
	private CompositeModel characterOnMonster;
	private CompositeModel mountedTrooper;
	private CompositeModel mountedCharacter;
	private CompositeModel monster;
	private CompositeModel editableCharacter;
	/**
	 * One instance shared by the single models of several fixtures. Nothing is ever added to it,
	 * so those models carry no editable slot.
	 */
	private SlotProfile emptySlotProfile;

	@Override
	protected void setUp() throws Exception {
		InfrastructureManager.initializeInfrastructure(Configuration.FILE_LOGGING_CONFIGURATION, "testBeans.xml");
		
		// Must be created before the build calls below, because most builders hand this instance
		// to their single models.
		emptySlotProfile = new SlotProfile();
		
		chariot = buildChariot();
		characterOnMonster = buildCharacterOnMonster();
		mountedTrooper = buildMountedTrooper();
		mountedCharacter = buildMountedCharacter();
		monster = buildMonster();
		editableCharacter = buildEditableCharacter();
	}

	/**
	 * The only fixture whose slot profile holds a slot marked editable. testIsEditable expects
	 * true here and false for composites that use the shared empty slot profile.
	 */
	private CompositeModel buildEditableCharacter() {
		Profile characterProfile = new ProfileImpl();
		characterProfile.setPoints(104f);
		
		Slot slot = new Slot();
		slot.setEditable(true);
		
		SlotProfile slotProfile = new SlotProfile();
		slotProfile.addSlot(slot);
		
		Character character = new Fighter();
		character.setName("editable Character");
		character.setHitPoints(2);
		character.setBaseProfile(characterProfile);
		character.setSlotProfile(slotProfile);
		
		CompositeModel compositeModel = new CompositeModel();
		compositeModel.addSingleModel(character);
		compositeModel.setArmyCategory(ArmyCategory.COMMAND);
		
		return compositeModel;
	}

	/**
	 * A Fighter plus a Monster flagged mountable, in category COMMAND. Its points 48 + 3 give the
	 * 51 checked in testGetPoints.
	 */
	private CompositeModel buildMountedCharacter() {
		Profile characterProfile = new ProfileImpl();
		characterProfile.setPoints(48f);
		Character character = new Fighter();
		character.setName("Character");
		character.setHitPoints(1);
		character.setBaseProfile(characterProfile);
		character.setSlotProfile(emptySlotProfile);
		
		Profile mountProfile = new ProfileImpl();
		mountProfile.setPoints(3f);
		Monster mount = new Monster();
		mount.setName("Mount");
		mount.setMountable(true);
		mount.setHitPoints(1);
		mount.setBaseProfile(mountProfile);
		mount.setSlotProfile(emptySlotProfile);
		
		CompositeModel compositeModel = new CompositeModel();
		compositeModel.addSingleModel(character);
		compositeModel.addSingleModel(mount);
		compositeModel.setArmyCategory(ArmyCategory.COMMAND);
		
		return compositeModel;
	}

	/**
	 * A Trooper on a mountable Monster in category REGIMENT. No base profiles are set, and
	 * testGetPoints does not use this fixture.
	 */
	private CompositeModel buildMountedTrooper() {
		Trooper trooper = new Trooper();
		trooper.setName("Trooper");
		trooper.setHitPoints(1);
		trooper.setSlotProfile(emptySlotProfile);
		
		Monster mount = new Monster();
		mount.setName("Mount");
		mount.setMountable(true);
		mount.setHitPoints(1);
		mount.setSlotProfile(emptySlotProfile);
		
		CompositeModel compositeModel = new CompositeModel();
		compositeModel.addSingleModel(trooper);
		compositeModel.addSingleModel(mount);
		compositeModel.setArmyCategory(ArmyCategory.REGIMENT);
		
		return compositeModel;
	}

	/**
	 * Same shape as the mounted character, but this Monster is not flagged mountable.
	 * testIsMounted expects false and testIsCharacterOnMonster expects true for it. Its points are
	 * 104 + 75 = 179.
	 */
	private CompositeModel buildCharacterOnMonster() {
		Profile characterProfile = new ProfileImpl();
		characterProfile.setPoints(104f);
		Character character = new Fighter();
		character.setName("Character");
		character.setHitPoints(1);
		character.setBaseProfile(characterProfile);
		character.setSlotProfile(emptySlotProfile);
		
		Profile monsterProfile = new ProfileImpl();
		monsterProfile.setPoints(75f);
		Monster monster = new Monster();
		monster.setName("Monster");
		monster.setHitPoints(1);
		monster.setBaseProfile(monsterProfile);
		monster.setSlotProfile(emptySlotProfile);
		
		CompositeModel compositeModel = new CompositeModel();
		compositeModel.addSingleModel(character);
		compositeModel.addSingleModel(monster);
		compositeModel.setArmyCategory(ArmyCategory.COMMAND);

		return compositeModel;
	}

	/**
	 * A lone Monster in category MONSTER with neither a base nor a slot profile set. Only
	 * testIsMonster uses it.
	 */
	private CompositeModel buildMonster() {
		Monster monster = new Monster();
		monster.setName("Monster");
		monster.setHitPoints(1);
		
		CompositeModel compositeModel = new CompositeModel();
		compositeModel.addSingleModel(monster);
		compositeModel.setArmyCategory(ArmyCategory.MONSTER);
		
		return compositeModel;
	}

	/**
	 * Three wolves, two charioteers and a Chariot in category WAR_MACHINE. Its points are 3 × 4 +
	 * 2 × 3.5 + 50 = 12 + 7 + 50 = 69, the value checked in testGetPoints.
	 */
	private CompositeModel buildChariot() {
		Profile wolfProfile = new ProfileImpl();
		wolfProfile.setPoints(4f);
		Monster wolf1 = new Monster();
		wolf1.setName("Wolf 1");
		wolf1.setHitPoints(1);
		wolf1.setBaseProfile(wolfProfile);
		wolf1.setSlotProfile(emptySlotProfile);
		Monster wolf2 = new Monster();
		wolf2.setName("Wolf 2");
		wolf2.setHitPoints(1);
		wolf2.setBaseProfile(wolfProfile);
		wolf2.setSlotProfile(emptySlotProfile);
		Monster wolf3 = new Monster();
		wolf3.setName("Wolf 3");
		// This third wolf has 3 hit points, while every other member has 1. Every member is alive,
		// so testIsDeadChariot expects false.
		wolf3.setHitPoints(3);
		wolf3.setBaseProfile(wolfProfile);
		wolf3.setSlotProfile(emptySlotProfile);
		
		Profile charioteerProfile = new ProfileImpl();
		charioteerProfile.setPoints(3.5f);
		SingleModel charioteer1 = new Trooper();
		charioteer1.setName("Charioteer 1");
		charioteer1.setHitPoints(1);
		charioteer1.setBaseProfile(charioteerProfile);
		charioteer1.setSlotProfile(emptySlotProfile);
		SingleModel charioteer2 = new Trooper();
		charioteer2.setName("Charioteer 2");
		charioteer2.setHitPoints(1);
		charioteer2.setBaseProfile(charioteerProfile);
		charioteer2.setSlotProfile(emptySlotProfile);
		
		Profile chariotProfile = new ProfileImpl();
		chariotProfile.setPoints(50f);
		Chariot chariot = new Chariot();
		chariot.setHitPoints(1);
		chariot.setBaseProfile(chariotProfile);
		chariot.setSlotProfile(emptySlotProfile);
		
		CompositeModel compositeModel = new CompositeModel();
		compositeModel.addSingleModel(wolf1);
		compositeModel.addSingleModel(wolf2);
		compositeModel.addSingleModel(wolf3);
		compositeModel.addSingleModel(charioteer1);
		compositeModel.addSingleModel(charioteer2);
		compositeModel.addSingleModel(chariot);
		compositeModel.setArmyCategory(ArmyCategory.WAR_MACHINE);
		
		return compositeModel;
	}
	
	/**
	 * A Fighter is expected to make the composite a character whether it rides a non-mountable
	 * Monster or a mountable mount, while a Trooper on a mount is not.
	 */
	public void testIsCharacter() {
		boolean isCharacter = CompositeModelManager.isCharacter(characterOnMonster);
		assertTrue(isCharacter);
		
		isCharacter = CompositeModelManager.isCharacter(mountedTrooper);
		assertFalse(isCharacter);
		
		isCharacter = CompositeModelManager.isCharacter(mountedCharacter);
		assertTrue(isCharacter);
	}
	
	/**
	 * The chariot holds Troopers too, yet it is expected not to count as a trooper.
	 */
	public void testIsTrooper() {
		boolean isTrooper = CompositeModelManager.isTrooper(characterOnMonster);
		assertFalse(isTrooper);
		
		isTrooper = CompositeModelManager.isTrooper(mountedTrooper);
		assertTrue(isTrooper);
		
		isTrooper = CompositeModelManager.isTrooper(chariot);
		assertFalse(isTrooper);
	}
	
	public void testIsWarMachine() {
		boolean isWarMachine = CompositeModelManager.isWarMachine(characterOnMonster);
		assertFalse(isWarMachine);
		
		isWarMachine = CompositeModelManager.isWarMachine(chariot);
		assertTrue(isWarMachine);
		
		isWarMachine = CompositeModelManager.isWarMachine(mountedTrooper);
		assertFalse(isWarMachine);
	}
	
	public void testIsMonster() {
		boolean isMonster = CompositeModelManager.isMonster(characterOnMonster);
		assertFalse(isMonster);
		
		isMonster = CompositeModelManager.isMonster(monster);
		assertTrue(isMonster);
		
		isMonster = CompositeModelManager.isMonster(mountedTrooper);
		assertFalse(isMonster);
	}
	
	/**
	 * Only the composite with an editable slot is expected to be editable. Fixtures whose models
	 * carry the empty slot profile are not.
	 */
	public void testIsEditable() {
		boolean isEditable = CompositeModelManager.isEditable(mountedTrooper);
		assertFalse(isEditable);
		
		isEditable = CompositeModelManager.isEditable(editableCharacter);
		assertTrue(isEditable);
		
		isEditable = CompositeModelManager.isEditable(mountedCharacter);
		assertFalse(isEditable);
	}
	
	/**
	 * Each expected total equals the sum of the base profile points of that composite's members,
	 * as traced in the builder methods. getPoints is called on the composite itself, not on the
	 * manager.
	 */
	public void testGetPoints() {
		float points = mountedCharacter.getPoints();
		assertEquals(51f, points);
		
		points = characterOnMonster.getPoints();
		assertEquals(179f, points);
		
		points = chariot.getPoints();
		assertEquals(69f, points);
	}
	
	public void testIsChariot() {
		boolean isChariot = CompositeModelManager.isChariot(characterOnMonster);
		assertFalse(isChariot);
		
		isChariot = CompositeModelManager.isChariot(chariot);
		assertTrue(isChariot);
		
		isChariot = CompositeModelManager.isChariot(mountedTrooper);
		assertFalse(isChariot);
	}
	
	/**
	 * The chariot contains no character, and the mounted trooper's mount has a Trooper rider, so
	 * both are expected to be false.
	 */
	public void testIsCharacterOnMonster() {
		boolean isCharacterOnMonster = CompositeModelManager.isCharacterOnMonster(chariot);
		assertFalse(isCharacterOnMonster);
		
		isCharacterOnMonster = CompositeModelManager.isCharacterOnMonster(characterOnMonster);
		assertTrue(isCharacterOnMonster);
		
		isCharacterOnMonster = CompositeModelManager.isCharacterOnMonster(mountedTrooper);
		assertFalse(isCharacterOnMonster);
	}
	
	/**
	 * Only the fixtures whose second member is flagged mountable are expected to count as mounted.
	 */
	public void testIsMounted() {
		boolean isMounted = CompositeModelManager.isMounted(mountedCharacter);
		assertTrue(isMounted);
		
		isMounted = CompositeModelManager.isMounted(characterOnMonster);
		assertFalse(isMounted);
		
		isMounted = CompositeModelManager.isMounted(mountedTrooper);
		assertTrue(isMounted);
	}
	
	/**
	 * A composite holding one Trooper at exactly 0 hit points is expected to be dead, so zero
	 * counts as dead, not only negative values.
	 */
	public void testIsDead() {
		Trooper trooper = new Trooper();
		trooper.setHitPoints(0);
		
		CompositeModel compositeModel = new CompositeModel();
		compositeModel.addSingleModel(trooper);
		compositeModel.setArmyCategory(ArmyCategory.REGIMENT);
		
		boolean isDead = CompositeModelManager.isDead(compositeModel);
		assertTrue(isDead);
	}
	
	public void testIsDeadMountedTrooper() {
		boolean isDead = CompositeModelManager.isDead(mountedTrooper);
		assertFalse(isDead);
		
		((SingleModel) mountedTrooper.getSingleModels().get(0)).setHitPoints(0);
		// Only the rider, at index 0 in the order added by buildMountedTrooper, was set to 0. Yet
		// the whole composite is expected to be dead, even though the mount still has 1 hit point.
		isDead = CompositeModelManager.isDead(mountedTrooper);
		assertTrue(isDead);
	}
	
	public void testIsDeadMountedCharacter() {
		boolean isDead = CompositeModelManager.isDead(mountedCharacter);
		assertFalse(isDead);
		
		((SingleModel) mountedCharacter.getSingleModels().get(0)).setHitPoints(0);
		// As with the mounted trooper, the loss of the rider alone is expected to mark the
		// composite dead.
		isDead = CompositeModelManager.isDead(mountedCharacter);
		assertTrue(isDead);
	}
	
	public void testIsDeadCharacterOnMonster() {
		boolean isDead = CompositeModelManager.isDead(characterOnMonster);
		assertFalse(isDead);
		
		((SingleModel) characterOnMonster.getSingleModels().get(0)).setHitPoints(0);
		// Unlike a mounted rider, a dead character on a monster is expected to leave the composite
		// alive while the monster at index 1 still has hit points.
		isDead = CompositeModelManager.isDead(characterOnMonster);
		assertFalse(isDead);
		
		((SingleModel) characterOnMonster.getSingleModels().get(1)).setHitPoints(0);
		// The composite is expected to be dead only once both members have dropped to 0.
		isDead = CompositeModelManager.isDead(characterOnMonster);
		assertTrue(isDead);
	}
	
	/**
	 * Checked only in the fully alive state, with every member above 0 hit points.
	 */
	public void testIsDeadChariot() {
		boolean isDead = CompositeModelManager.isDead(chariot);
		assertFalse(isDead);
	}
}
