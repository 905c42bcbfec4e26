/*
 * Exercises the army and item services obtained from the service locator: each test creates an
 * army, adds models built by TestDataGenerator, then reads the war chest or runs army-format
 * validation. setUp rebuilds the infrastructure from testBeans.xml before every test, and the
 * service fields are only usable after it. Models are reached back through the army's unit,
 * composite-model and single-model lists by index, so the tests depend on the order in which they
 * were added.
 */
package bao.client.service;

import bao.core.config.Configuration;
import bao.core.manager.InfrastructureManager;
import bao.core.manager.ServiceLocator;
import bao.game.boc.model.armylist.ArmyList;
import bao.game.boc.model.armylist.CompositeModel;
import bao.game.boc.model.armylist.Item;
import bao.game.boc.model.armylist.SingleModel;
import bao.game.boc.model.armylist.Slot;
import bao.game.boc.model.armylist.SlotProfile;
import bao.game.boc.model.armylist.SlotType;
import bao.game.boc.model.armylist.clazz.Character;
import bao.game.boc.model.armylist.item.MeleeWeapon;
import bao.game.boc.model.battle.Army;
import bao.game.boc.rule.army.ArmyFormat;
import bao.game.boc.rule.army.UniqueItemValidationRule;
import bao.game.boc.rule.army.ValidationResult;
import bao.game.boc.rule.army.ValidationSummary;
import bao.game.service.TestDataGenerator;
import bao.game.service.TestDataGenerator.Items;

import java.util.HashMap;
import java.util.Map;

import junit.framework.TestCase;

/**
 * Builds armies through the army and item services, reads their war chest and
 * validates them against army formats.
 */
public class ArmyBuildingTest extends TestCase {

	private ArmyService armyService;

	private ItemService itemService;

	/**
	 * Runs before each test method; the infrastructure must be initialised before ServiceLocator
	 * can hand out the two services.
	 */
	@Override
	protected void setUp() throws Exception {
		InfrastructureManager.initializeInfrastructure(Configuration.FILE_LOGGING_CONFIGURATION, "testBeans.xml");
		armyService = ServiceLocator.getService(ArmyService.class);
		itemService = ServiceLocator.getService(ItemService.class);
	}

	/** Equipping an item changes the war chest through the observer chain. */
	public void testWarChestWithItems() {
		Army army = armyService.create("Goblins", ArmyList.ORCS_AND_GOBLINS);
		// 10 goblin archers of 2.5 points with short bow (1) and light armour (2)
		armyService.add(army, TestDataGenerator.buildGoblinArcher(100), 10);
		// Regiment points: 10 × (2.5 + 1 + 2) = 55.
		assertEquals(55f, army.getWarChest().getRegimentPoints());

		// The first single model of the first composite model of the only unit.
		SingleModel archer = army.getUnits().get(0).getCompositeModels().get(0).getSingleModels().get(0);
		// Takes the first slot in the profile's iteration order, which the test relies on being
		// the bow's slot.
		Slot bowSlot = archer.getSlotProfile().getSlots().iterator().next();
		itemService.addItem(archer, bowSlot, TestDataGenerator.getItem(Items.LONG_BOW));
		// Once this one archer carries the long bow, the total is expected to be 2 above the 55
		// regiment points, with no explicit recalculation call in between.
		assertEquals(57f, army.getWarChest().getTotalPoints());
	}

	/** Two copies of a unique, unowned character break the standard format. */
	public void testValidateAgainstArmyFormat() {
		Army army = armyService.create("High Elves", ArmyList.HIGH_ELVES);
		CompositeModel champion = TestDataGenerator.buildHighElfChampion();
		((Character) champion.getSingleModels().get(0)).setUnique(true);
		// The same CompositeModel instance is added twice, giving two entries of the unique
		// champion.
		armyService.add(army, champion, 1);
		armyService.add(army, champion, 1);

		ValidationSummary summary = armyService.validate(army, ArmyFormat.STANDARD_1000);
		assertTrue(summary.hasErrors());
		// Failing results are keyed by rule name so that the asserts below can pick single rules;
		// a rule that passes never enters the map.
		Map<String, ValidationResult> failed = new HashMap<String, ValidationResult>();
		for (ValidationResult result : summary.getValidationResults()) {
			if (result.hasErrors()) {
				failed.put(result.getRuleName(), result);
			}
		}
		assertEquals("Champion is 2 times in the army", failed.get("Unique characters only once")
				.getValidationErrors().iterator().next().getErrorMessage());
		// There are as many ownership errors as champion entries added above.
		assertEquals(2, failed.get("All miniatures owned").getValidationErrors().size());
		assertTrue(failed.containsKey("Exactly one General"));
		// The unique-item rule must not fail here, while the unique-character rule does.
		assertFalse(failed.containsKey("Unique items only once"));

		// The same army raises no error under the TEST format.
		assertFalse(armyService.validate(army, ArmyFormat.TEST).hasErrors());
	}

	/** A unique item filling two slots of one model is carried once; by two models twice. */
	public void testUniqueItemOnTwoSlots() {
		// A unique sword worth 10 points whose slot types cover both the sword hand and the shield
		// hand.
		MeleeWeapon greatSword = new MeleeWeapon();
		greatSword.setId(7);
		greatSword.setName("Great Sword");
		greatSword.setUnique(true);
		greatSword.setPoints(10f);
		greatSword.addSlotType(SlotType.SWORD_HAND);
		greatSword.addSlotType(SlotType.SHIELD_HAND);

		Army army = armyService.create("High Elves", ArmyList.HIGH_ELVES);
		CompositeModel champion = TestDataGenerator.buildHighElfChampion();
		// The champion's profile is replaced by exactly two empty slots, sword hand first, so the
		// item goes into the first slot the iterator returns.
		SlotProfile slotProfile = new SlotProfile();
		slotProfile.addSlot(slot(SlotType.SWORD_HAND));
		slotProfile.addSlot(slot(SlotType.SHIELD_HAND));
		champion.getSingleModels().get(0).setSlotProfile(slotProfile);
		armyService.add(army, champion, 1);

		SingleModel hero = army.getUnits().get(0).getCompositeModels().get(0).getSingleModels().get(0);
		// One model holding the item, even across both hands, must count as carrying it once.
		itemService.addItem(hero, hero.getSlotProfile().getSlots().iterator().next(), greatSword);
		UniqueItemValidationRule rule = new UniqueItemValidationRule();
		assertFalse(rule.validate(army).hasErrors());

		// A second champion entry, in its own unit at index 1, gets the same sword, so the rule
		// now counts two carriers.
		armyService.add(army, champion, 1);
		SingleModel secondHero = army.getUnits().get(1).getCompositeModels().get(0).getSingleModels().get(0);
		itemService.addItem(secondHero, secondHero.getSlotProfile().getSlots().iterator().next(), greatSword);
		assertEquals("Great Sword is carried 2 times",
				rule.validate(army).getValidationErrors().iterator().next().getErrorMessage());
	}

	/**
	 * A slot of the given type holding Item.EMPTY_ITEM, so it starts unequipped.
	 */
	private Slot slot(SlotType slotType) {
		Slot slot = new Slot();
		slot.setSlotType(slotType);
		slot.setItem(Item.EMPTY_ITEM);
		return slot;
	}
}
