/*
 * Builds ready-made armies for the logged-in player from the named army lists and composite models
 * that the services provide. Each create method follows the same order: fetch the services, find
 * the army list, fetch the command, regiment and war-machine models after the player's miniature
 * collection is applied, pick models by name and equip them, then create the army and register it
 * on the player before filling it. Units are found again by the name of the model that started
 * them, so any renaming comes after that lookup. A name missing from a list throws, and nothing is
 * rolled back.
 */
package bao.client2d.gui.buildermask;

import bao.builder.feo.CompositeModelEntry;
import bao.client.facade.Player;
import bao.client.service.ArmyListService;
import bao.client.service.ArmyService;
import bao.client.service.ItemService;
import bao.client.service.MiniatureService;
import bao.core.manager.ServiceLocator;
import bao.game.boc.model.armylist.ArmyCategory;
import bao.game.boc.model.armylist.ArmyList;
import bao.game.boc.model.armylist.CompositeModel;
import bao.game.boc.model.armylist.Item;
import bao.game.boc.model.armylist.SingleModel;
import bao.game.boc.model.armylist.Slot;
import bao.game.boc.model.battle.Army;
import bao.game.boc.model.battle.MiniatureCollection;
import bao.game.boc.model.battle.Unit;
import bao.game.manager.CompositeModelManager;
import bao.game.manager.SingleModelManager;

import java.util.Collection;

public class BuilderHelper {

	/**
	 * Linear scan that returns the first list whose name equals the given one, or null when none
	 * does; comparing from the list's own name means a list with a null name would throw.
	 */
	public static ArmyList getArmyListByName(String name,
			Collection<ArmyList> armyLists) {
		for (ArmyList armyList : armyLists) {
			if (armyList.getName().equals(name)) {
				return armyList;
			}
		}
		return null;
	}

	/**
	 * Throws instead of returning null, so a misspelt model name stops the build before the army
	 * is created. It returns the entry's copy() result rather than the model held in the entry,
	 * and later addItem calls act on that result.
	 */
	private static CompositeModel getCompositeModelByName(String name,
			Collection<CompositeModelEntry> compositeModelEntries) {
		for (CompositeModelEntry compositeModelEntry : compositeModelEntries) {
			if (compositeModelEntry.getCompositeModel().getName().equals(name)) {
				return compositeModelEntry.getCompositeModel().copy();
			}
		}
		throw new IllegalArgumentException("CompositeModel not found: " + name);
	}

	/**
	 * Returns the first unit with a matching name, or null; the comparison starts from the
	 * argument, so units with a null name are just skipped. Callers use the result at once, so the
	 * army must already hold a unit of that name.
	 */
	private static Unit getUnitByName(String name, Army army) {
		for (Unit unit : army.getUnits()) {
			if (name.equals(unit.getName())) {
				return unit;
			}
		}
		return null;
	}

	/**
	 * Every model is looked up before the army exists, so an unknown name throws before anything
	 * is set on the player.
	 */
	public static Army createDwarfArmy() {
		Player p = Player.getInstance();
		MiniatureCollection mc = p.getMiniatureCollection();
		ArmyListService alService = (ArmyListService) ServiceLocator.getService(ArmyListService.class);
		ArmyService aService = (ArmyService) ServiceLocator.getService(ArmyService.class);
		MiniatureService mService = (MiniatureService) ServiceLocator.getService(MiniatureService.class);
		Collection<ArmyList> armyLists = ArmyList.asList();
		ArmyList dwarfArmyList = getArmyListByName("Dwarfs", armyLists);
		/* Josef Bugman */
		Collection<CompositeModelEntry> characters = mService.applyMiniatureCollection(
				alService.getCompositeModels(dwarfArmyList,
						ArmyCategory.COMMAND), mc);
		CompositeModel summonedUnitJosefBugman = getCompositeModelByName(
				"Josef Bugman", characters);
		CompositeModel summonedUnitFuror = getCompositeModelByName("Champion",
				characters);
		/* Armbrustschützen mit Standatenträger */
		Collection<CompositeModelEntry> troopers = mService.applyMiniatureCollection(
				alService.getCompositeModels(dwarfArmyList,
						ArmyCategory.REGIMENT), mc);
		CompositeModel summonedUnit1 = getCompositeModelByName(
				"Armbrustschützen Standartenträger", troopers);
		CompositeModel summonedUnit2 = getCompositeModelByName("Armbrustschützen",
				troopers);
		/* Compose army */
		Army army = aService.create("Bugmans Beer Brewer Army", dwarfArmyList);
		// The army is placed on the player before units are added, and it is the same instance
		// that is returned.
		p.setArmy(army);

		// Adding the leading model to the army is what creates the unit; the next line finds it
		// under the model's own name.
		aService.add(army, summonedUnitJosefBugman, 1);
		Unit joseUnit = getUnitByName("Josef Bugman", army);
		// Renamed only after the lookup above, since the lookup needs the original name.
		joseUnit.setName("Bugmen Unit");
		joseUnit.setNumberOfColumns(5);

		// These adds go into the unit, not the army, giving 1 + 1 + 1 + 7 = 10 models laid out in
		// 5 columns.
		aService.add(joseUnit, summonedUnitFuror, 1);
		aService.add(joseUnit, summonedUnit1, 1);
		aService.add(joseUnit, summonedUnit2, 7);

		return army;
	}

	public static Army createHighElvesPatrolArmy() {
		Player p = Player.getInstance();
		MiniatureCollection mc = p.getMiniatureCollection();
		ArmyListService alService = (ArmyListService) ServiceLocator.getService(ArmyListService.class);
		ArmyService aService = (ArmyService) ServiceLocator.getService(ArmyService.class);
		MiniatureService mService = (MiniatureService) ServiceLocator.getService(MiniatureService.class);

		Collection<ArmyList> armyLists = ArmyList.asList();
		ArmyList hiElves = getArmyListByName("High Elves", armyLists);
		/* General with weiser Löwe */
		Collection<CompositeModelEntry> characters = mService.applyMiniatureCollection(
				alService.getCompositeModels(hiElves,
						ArmyCategory.COMMAND), mc);
		CompositeModel general = getCompositeModelByName("General", characters);
		// Items are added while the model is still detached; each call chooses the slot from the
		// first slot type of the named item.
		BuilderHelper.addItem(general, "General", "Meteorrüstung");
		BuilderHelper.addItem(general, "General", "Two-Handed Weapon");
		CompositeModel armyBearer = getCompositeModelByName(
				"Standartenträger auf Elfenroß", characters);
		BuilderHelper.addItem(armyBearer, "Standartenträger", "Heavy Armor");
		BuilderHelper.addItem(armyBearer, "Standartenträger", "Shield");
		BuilderHelper.addItem(armyBearer, "Standartenträger", "Lance");
		BuilderHelper.addItem(armyBearer, "Standartenträger", "Banner des Arkanen Schutzes");
		BuilderHelper.addItem(armyBearer, "Elfenroß", "Harness");
		CompositeModel mage = getCompositeModelByName("Zauberer", characters);
		Collection<CompositeModelEntry> troopers = mService.applyMiniatureCollection(
				alService.getCompositeModels(hiElves,
						ArmyCategory.REGIMENT), mc);
		CompositeModel prince = getCompositeModelByName(
				"Drachenprinz von Caledor", troopers);
		// Looked up again instead of reusing armyBearer, so the banner added next goes on a
		// separate copy() result and does not stack with the four items above.
		CompositeModel princeArmyBearer = getCompositeModelByName(
				"Standartenträger auf Elfenroß", characters);
		BuilderHelper.addItem(princeArmyBearer, "Standartenträger", "Banner der Macht");
		CompositeModel weisseLöwe = getCompositeModelByName("Weißer Löwe von Chrace", troopers);
		CompositeModel weisseLöweArmyBearer = getCompositeModelByName("Standartenträger", characters);
		CompositeModel weisseLöweMusician = getCompositeModelByName("Musiker", characters);
		CompositeModel bowMen = getCompositeModelByName("Bogenschütze", troopers);
		Collection<CompositeModelEntry> warmachines = mService.applyMiniatureCollection(
				alService.getCompositeModels(hiElves,
						ArmyCategory.WAR_MACHINE), mc);		
		CompositeModel chariot = getCompositeModelByName(
				"Tiranoc Streitwagen mit zwei Elfen", warmachines);
		/* Compose army */
		Army army = aService.create("High Elves Patrol", hiElves);
		p.setArmy(army);

		// General with weißen löwen
		aService.add(army, general, 1);
		Unit generalUnit = getUnitByName("General", army);
		aService.add(generalUnit, weisseLöweArmyBearer,1);
		aService.add(generalUnit, weisseLöweMusician,1);
		aService.add(generalUnit, weisseLöwe,10);
		// Rename follows the lookup and the adds, because the lookup uses the model name.
		generalUnit.setName("General mit Weißen Löwen");
		generalUnit.setNumberOfColumns(5);
		// Drachenprinzen
		aService.add(army, armyBearer, 1);
		Unit standartenträgerUnit = getUnitByName(
				"Standartenträger auf Elfenroß", army);
		aService.add(standartenträgerUnit, princeArmyBearer, 1);
		aService.add(standartenträgerUnit, prince, 3);
		standartenträgerUnit.setName("Drachenprinzen mit Armeestandarte");
		standartenträgerUnit.setNumberOfColumns(5);
		// Zauberer
		aService.add(army, mage, 1);
		Unit zaubererUnit = getUnitByName("Zauberer", army);
		aService.add(zaubererUnit, bowMen, 5);
		zaubererUnit.setName("Magier mit Bogenschützen");
		zaubererUnit.setNumberOfColumns(6);
		// Tiranoc Streitwagen
		aService.add(army, chariot, 1);
		Unit tiranocUnit = getUnitByName("Tiranoc Streitwagen mit zwei Elfen",
				army);
		// A single model, so one column; this unit keeps the model's name.
		tiranocUnit.setNumberOfColumns(1);

		return army;
	}

	public static Army createHighElvesChargerArmy() {
		Player p = Player.getInstance();
		MiniatureCollection mc = p.getMiniatureCollection();
		ArmyListService alService = (ArmyListService) ServiceLocator.getService(ArmyListService.class);
		ArmyService aService = (ArmyService) ServiceLocator.getService(ArmyService.class);
		MiniatureService mService = (MiniatureService) ServiceLocator.getService(MiniatureService.class);

		Collection<ArmyList> armyLists = ArmyList.asList();
		ArmyList hiElves = getArmyListByName("High Elves", armyLists);
		/* General auf Elfenroß with Silberhelme */
		Collection<CompositeModelEntry> characters = mService.applyMiniatureCollection(
				alService.getCompositeModels(hiElves,
						ArmyCategory.COMMAND), mc);
		CompositeModel general = getCompositeModelByName(
				"General auf Elfenroß", characters);
		// Only the general carries an extra item in this army.
		BuilderHelper.addItem(general, "General", "Goldener Helm von Atrazar");
		CompositeModel hauptmagier = getCompositeModelByName("Oberzauberer", characters);
		Collection<CompositeModelEntry> troopers = mService.applyMiniatureCollection(
				alService.getCompositeModels(hiElves,
						ArmyCategory.REGIMENT), mc);
		CompositeModel silverhelm = getCompositeModelByName(
				"Silberhelm", troopers);
		CompositeModel silverhelmArmyBearer = getCompositeModelByName(
				"Standartenträger auf Elfenroß", characters);
		BuilderHelper.addItem(silverhelmArmyBearer, "Standartenträger", "Schlachtbanner");
		CompositeModel silverhelmMusician = getCompositeModelByName("Musiker auf Elfenroß", characters);
		CompositeModel swordOfHoeth = getCompositeModelByName("Schwertmeister von Hoeth", troopers);
		Collection<CompositeModelEntry> warmachines = mService.applyMiniatureCollection(
				alService.getCompositeModels(hiElves,
						ArmyCategory.WAR_MACHINE), mc);		
		CompositeModel repeatingBolterMachine = getCompositeModelByName("Repetier-Speerschleuder", warmachines);
		CompositeModel chariot = getCompositeModelByName("Tiranoc Streitwagen mit zwei Elfen", warmachines);
		/* Compose army */
		Army army = aService.create("High Elves Charger", hiElves);
		p.setArmy(army);

		// General with Silberhelme
		aService.add(army, general, 1);
		Unit generalUnit = getUnitByName("General auf Elfenroß", army);
		aService.add(generalUnit, silverhelm,8);
		aService.add(generalUnit, silverhelmArmyBearer,1);
		aService.add(generalUnit, silverhelmMusician,1);
		generalUnit.setNumberOfColumns(4);
		// Oberzauberer
		aService.add(army, hauptmagier, 1);
		Unit hauptmagierUnit = getUnitByName("Oberzauberer", army);
		// 1 + 12 = 13 models in 4 columns, also under the model's own name.
		aService.add(hauptmagierUnit, swordOfHoeth, 12);
		hauptmagierUnit.setNumberOfColumns(4);
		// Repetier-Speerschleuder
		aService.add(army, repeatingBolterMachine, 1);
		Unit repeatingBolterUnit = getUnitByName("Repetier-Speerschleuder", army);
		repeatingBolterUnit.setNumberOfColumns(1);
		// Tiranoc Streitwagen
		aService.add(army, chariot, 1);
		Unit chariotUnit = getUnitByName("Tiranoc Streitwagen mit zwei Elfen",
				army);
		chariotUnit.setNumberOfColumns(1);

		return army;
	}

	public static Army createHighElvesOfTheThunderMountainArmy() {
		Player p = Player.getInstance();
		MiniatureCollection mc = p.getMiniatureCollection();
		ArmyListService alService = (ArmyListService) ServiceLocator.getService(ArmyListService.class);
		ArmyService aService = (ArmyService) ServiceLocator.getService(ArmyService.class);
		MiniatureService mService = (MiniatureService) ServiceLocator.getService(MiniatureService.class);

		Collection<ArmyList> armyLists = ArmyList.asList();
		ArmyList hiElves = getArmyListByName("High Elves", armyLists);
		// All three categories are fetched up front here, unlike the other builders, before any
		// model is picked.
		Collection<CompositeModelEntry> characters = mService.applyMiniatureCollection(
				alService.getCompositeModels(hiElves,
						ArmyCategory.COMMAND), mc);
		Collection<CompositeModelEntry> troopers = mService.applyMiniatureCollection(
				alService.getCompositeModels(hiElves,
						ArmyCategory.REGIMENT), mc);
		Collection<CompositeModelEntry> warmachines = mService.applyMiniatureCollection(
				alService.getCompositeModels(hiElves,
						ArmyCategory.WAR_MACHINE), mc);
		CompositeModel general = getCompositeModelByName("General", characters);
		BuilderHelper.addItem(general, "General", "Two-Handed Weapon");
		BuilderHelper.addItem(general, "General", "Heavy Armor");
		BuilderHelper.addItem(general, "General", "Goldener Helm von Atrazar");
		CompositeModel champion = getCompositeModelByName("Champion", characters);
		BuilderHelper.addItem(champion, "Champion", "Heavy Armor");
		BuilderHelper.addItem(champion, "Champion", "Two-Handed Weapon");
		CompositeModel swordOfHoeth = getCompositeModelByName("Schwertmeister von Hoeth", troopers);
		CompositeModel swordOfHoethMusician = getCompositeModelByName("Musiker", characters);
		CompositeModel hauptmagier = getCompositeModelByName("Oberzauberer auf Einhorn", characters);
		CompositeModel bowMen = getCompositeModelByName(
				"Bogenschütze", troopers);
		CompositeModel repeatingBolterMachine = getCompositeModelByName("Repetier-Speerschleuder", warmachines);
		/* Compose army */
		Army army = aService.create("High Elves of the Thunder Mountain", hiElves);
		p.setArmy(army);

		// General
		aService.add(army, general, 1);
		Unit generalUnit = getUnitByName("General", army);
		aService.add(generalUnit, champion,1);
		aService.add(generalUnit, swordOfHoethMusician,1);
		aService.add(generalUnit, swordOfHoeth,16);
		generalUnit.setNumberOfColumns(4);
		generalUnit.setName("Generalseinheit");
		// Oberzauberer
		aService.add(army, hauptmagier, 1);
		Unit hauptmagierUnit = getUnitByName("Oberzauberer auf Einhorn", army);
		hauptmagierUnit.setNumberOfColumns(1);
		// Bogenschützen
		aService.add(army, bowMen, 13);
		Unit bowMenUnit = getUnitByName(
				"Bogenschütze", army);
		bowMenUnit.setNumberOfColumns(4);
		bowMenUnit.setName("Bogenschützen vom Donnerberg");
		// Repetier-Speerschleuder
		aService.add(army, repeatingBolterMachine, 1);
		Unit repeatingBolterUnit = getUnitByName("Repetier-Speerschleuder", army);
		repeatingBolterUnit.setNumberOfColumns(1);
		
		return army;
	}
	
	/**
	 * Equips one single model inside a composite: the item is found by name, the single model by
	 * name within the composite, then the slot on that model that matches the item's first slot
	 * type. If the item lists no slot types, next() throws NoSuchElementException; if it lists
	 * several, which one is used depends on the order of that collection.
	 */
	private static void addItem(CompositeModel compositeModel, String singleModelName, String itemName) {
		ItemService itemService = (ItemService) ServiceLocator.getService(ItemService.class);
		Item item = itemService.getItemByName(itemName);
		SingleModel singleModel = CompositeModelManager.getSingleModelByName(compositeModel, singleModelName);
		Slot slot = SingleModelManager.getSlot(item.getSlotTypes().iterator().next(), singleModel);
		itemService.addItem(singleModel, slot, item);
	}

}
