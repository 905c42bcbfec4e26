/*
 * Reads the CSV-backed catalogue through the army-list service and checks the loaded models, their
 * default equipment and their modified profiles. It then uses catalogue entries to test how the
 * army service lets models join an existing unit. setUp reinitialises the infrastructure from
 * testBeans.xml before each test and fetches both services. Catalogue entries are looked up by
 * their exact display name within an army list and category.
 */
package bao.client.service;

import bao.core.config.Configuration;
import bao.core.manager.InfrastructureManager;
import bao.core.manager.ServiceLocator;
import bao.game.boc.model.armylist.ArmyCategory;
import bao.game.boc.model.armylist.ArmyList;
import bao.game.boc.model.armylist.CompositeModel;
import bao.game.boc.model.armylist.SingleModel;
import bao.game.boc.model.armylist.Slot;
import bao.game.boc.model.battle.Army;
import bao.game.boc.model.battle.Unit;
import bao.game.manager.SingleModelManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import junit.framework.TestCase;

/**
 * Testcases for the army-list catalogue read from the CSV database (<code>resources/csv</code>)
 * through <code>ArmyListService</code>, and for joining regiments with it.
 * 
 */
public class ArmyListServiceTest extends TestCase {

	private ArmyListService armyListService;

	private ArmyService armyService;

	protected void setUp() throws Exception {
		InfrastructureManager.initializeInfrastructure(Configuration.FILE_LOGGING_CONFIGURATION, "testBeans.xml");
		armyListService = (ArmyListService) ServiceLocator.getService(ArmyListService.class);
		armyService = (ArmyService) ServiceLocator.getService(ArmyService.class);
	}

	/** A category loads with its models, profiles, default items and their modifiers. */
	public void testCatalogueOfCategory() {
		// The catalogue's prince entry is expected to bring two single models.
		CompositeModel prince = getByName(ArmyList.HIGH_ELVES, ArmyCategory.REGIMENT, "Drachenprinz von Caledor");
		assertEquals(2, prince.getSingleModels().size());
		assertEquals(ArmyCategory.REGIMENT, prince.getArmyCategory());

		SingleModel whiteLion = getByName(ArmyList.HIGH_ELVES, ArmyCategory.REGIMENT, "Weißer Löwe von Chrace").getSingleModels().get(0);
		List<String> items = new ArrayList<String>();
		for (Slot slot : whiteLion.getSlotProfile().getSlots()) {
			items.add(slot.getItem().getName());
		}
		// the two-handed weapon fills both hands
		assertEquals("[Two-Handed Weapon, Two-Handed Weapon, Heavy Armor]", items.toString());
		assertEquals(3, whiteLion.getProfile().getStrength());
		// The modified profile shows strength 5 while the base profile stays at 3 before and
		// after, so computing it leaves the model's own profile untouched.
		assertEquals(5, SingleModelManager.getModifiedProfile(whiteLion).getStrength());
		assertEquals(3, whiteLion.getProfile().getStrength());
	}

	/** A standard-bearer variant joins its base regiment; another regiment can't. */
	public void testRegimentJoin() {
		Army dwarfs = armyService.create("Dwarfs", ArmyList.DWARFS);
		armyService.add(dwarfs, getByName(ArmyList.DWARFS, ArmyCategory.REGIMENT, "Armbrustschützen Standartenträger"), 1);
		Unit unit = dwarfs.getUnits().get(0);
		armyService.add(unit, getByName(ArmyList.DWARFS, ArmyCategory.REGIMENT, "Armbrustschützen"), 7);
		// One standard-bearer entry plus seven crossbowmen gives eight composite models in the
		// same unit.
		assertEquals(8, unit.getCompositeModels().size());

		Army elves = armyService.create("High Elves", ArmyList.HIGH_ELVES);
		armyService.add(elves, getByName(ArmyList.HIGH_ELVES, ArmyCategory.REGIMENT, "Weißer Löwe von Chrace"), 10);
		// The join must throw IllegalArgumentException; the empty catch is the passing path.
		try {
			armyService.add(elves.getUnits().get(0), getByName(ArmyList.HIGH_ELVES, ArmyCategory.REGIMENT, "Schwertmeister von Hoeth"), 1);
			fail("*** a different regiment must not join the unit ***");
		} catch (IllegalArgumentException e) {
		}
	}

	/**
	 * Searches the category linearly by exact, case-sensitive name and returns the first match; an
	 * unknown name throws, so a misspelt catalogue entry fails the test at once.
	 */
	private CompositeModel getByName(ArmyList armyList, ArmyCategory armyCategory, String name) {
		Collection<CompositeModel> compositeModels = armyListService.getCompositeModels(armyList, armyCategory);
		for (CompositeModel compositeModel : compositeModels) {
			if (compositeModel.getName().equals(name)) {
				return compositeModel;
			}
		}
		throw new IllegalArgumentException("CompositeModel not found: " + name);
	}
}
