/*
 * Dumps army-list data and armies to standard output as an indented text tree. print(ArmyList,
 * ...) walks every army category, merges that category's composite models with the current
 * player's miniature collection through MiniatureService, and prints each resulting entry.
 * Printing descends level by level: entry, composite model, single models, profile and slot
 * profile, slots, then items. Because overloads are chosen by static type at compile time, the
 * subtype details are reached through explicit instanceof chains, and only the first matching
 * branch in each chain prints. print(Army) reuses the composite-model printer for each unit.
 */
package bao.client2d.gui.buildermask;

import bao.builder.feo.CompositeModelEntry;
import bao.client.facade.Player;
import bao.client.service.ArmyListService;
import bao.client.service.MiniatureService;
import bao.game.boc.model.armylist.ArmyCategory;
import bao.game.boc.model.armylist.ArmyList;
import bao.game.boc.model.armylist.CompositeModel;
import bao.game.boc.model.armylist.Item;
import bao.game.boc.model.armylist.Profile;
import bao.game.boc.model.armylist.SingleModel;
import bao.game.boc.model.armylist.Slot;
import bao.game.boc.model.armylist.SlotProfile;
import bao.game.boc.model.armylist.clazz.Fighter;
import bao.game.boc.model.armylist.clazz.Monster;
import bao.game.boc.model.armylist.clazz.Trooper;
import bao.game.boc.model.armylist.clazz.WarMachine;
import bao.game.boc.model.armylist.clazz.Wizard;
import bao.game.boc.model.armylist.item.Armor;
import bao.game.boc.model.armylist.item.MeleeWeapon;
import bao.game.boc.model.armylist.item.RangeWeapon;
import bao.game.boc.model.battle.Army;
import bao.game.boc.model.battle.MiniatureCollection;
import bao.game.boc.model.battle.Unit;

import java.util.Collection;

public class BuilderConsole {

	public static void print(
			ArmyList armyList, 
			ArmyListService armyListService,
			MiniatureService miniatureService) {
		
		// The player singleton's collection is fetched once and reused for every category.
		MiniatureCollection miniatureCollection = Player.getInstance().getMiniatureCollection();
		
		for (ArmyCategory armyCategory : ArmyCategory.asList()) {
			Collection<CompositeModelEntry> compositeModelEntries = miniatureService.applyMiniatureCollection(
					armyListService.getCompositeModels(armyList, armyCategory),
					miniatureCollection);
			// Every category triggers this call, so a category with no models still prints the
			// section header and nothing under it.
			printCompositeModelEntries(compositeModelEntries);
		}
	}

	private static void print(CompositeModelEntry compositeModelEntry) {
		System.out.println("--- CompositeModelEntry ---");
		System.out.println("Label: " + compositeModelEntry.getLabel());
		print(compositeModelEntry.getCompositeModel());
	}
	
	private static void print(CompositeModel compositeModel) {
		
		// The indentation grows in steps of three spaces: 3 for composite models, 6 for single
		// models and their class details, 9 for profiles, 12 for slots and 15 for items.
		String tab = "   ";

		System.out.println(tab + "--- CompositeModel---");
		
		System.out.println(tab + "Id: " + compositeModel.getArmyListId());
		System.out.println(tab + "Name: " + compositeModel.getName()); 
		System.out.println(tab + "ArmyList: " + compositeModel.getArmyList());
		System.out.println(tab + "ArmyCategory: " + compositeModel.getArmyCategory()); 
		System.out.println(tab + "Description: " + compositeModel.getDescription()); 
		System.out.println(tab + "Base: " + compositeModel.getCompositeBase());
		
		for (SingleModel singleModel : compositeModel.getSingleModels()) {
			print(singleModel);
		}
	}
	
	private static void print(SingleModel singleModel) {
		
		String tab = "      ";
		
		System.out.println(tab + "--- SingleModel ---");
		System.out.println(tab + "Id: " + singleModel.getArmyListId());
		System.out.println(tab + "Name: " + singleModel.getName());
		// getName() gives the bare fully qualified runtime class name, whereas the item printer
		// concatenates the Class object itself, which adds a "class " prefix.
		System.out.println(tab + "Class: " + singleModel.getClass().getName());
		System.out.println(tab + "Desc: " + singleModel.getDescription());
		// The fully qualified name is needed because a bare Character would resolve to
		// java.lang.Character. The Character branch comes first, so a model that also matches a
		// later type prints only its character details.
		if (singleModel instanceof bao.game.boc.model.armylist.clazz.Character) {
			print(((bao.game.boc.model.armylist.clazz.Character) singleModel));
		} else
		if (singleModel instanceof Trooper) {
			print(((Trooper) singleModel));
		} else 
		if (singleModel instanceof WarMachine) {
			print(((WarMachine) singleModel));
		} else 
		if (singleModel instanceof Monster) {
			print(((Monster) singleModel));
		}
		
		// Profile and slot profile are printed for every single model whatever its subtype, and
		// they carry no null check, unlike slot items.
		print(singleModel.getProfile());
		print(singleModel.getSlotProfile());
	}

	private static void print(bao.game.boc.model.armylist.clazz.Character character) {

		String tab = "      ";
		
		System.out.println(tab + "--- Character ---");
		System.out.println(tab + "General: " + character.isGeneral());
		System.out.println(tab + "Unique: " + character.isUnique());
		System.out.println(tab + "Number of magic items: " + character.getNumberOfMagicItems());
		System.out.println(tab + "Level: " + character.getLevel());
		// Fighter is tested before Wizard, so a character matching both prints only the fighter
		// header. A character matching neither prints only the common character fields.
		if (character instanceof Fighter) {
			print((Fighter) character);
		} else
		if (character instanceof Wizard) {
			print((Wizard) character);
		}
	}

	private static void print(Fighter fighter) {

		String tab = "      ";
		
		System.out.println(tab + "--- Fighter ---");
	}

	private static void print(Wizard wizard) {

		String tab = "      ";

		System.out.println(tab + "--- Wizard ---");
	}

	private static void print(Trooper trooper) {
		String tab = "      ";

		System.out.println(tab + "--- Trooper ---");
	}

	private static void print(WarMachine warMachine) {
		String tab = "      ";

		System.out.println(tab + "--- WarMachine ---");
	}

	private static void print(Monster monster) {
		String tab = "      ";

		System.out.println(tab + "--- Monster ---");
		// Monster is the only model subtype in this chain that prints a field beyond its header.
		System.out.println(tab + "Mountable: " + monster.isMountable());
	}

	private static void print(Profile profile) {

		String tab = "         ";

		System.out.println(tab + "--- Profile ---");
		System.out.println(tab + "Id: " + profile.getId());
		System.out.println(tab + "Movement: " + profile.getMovement());
		System.out.println(tab + "WeaponSkill: " + profile.getWeaponSkill());
		System.out.println(tab + "BallisticSkill: " + profile.getBallisticSkill());
		System.out.println(tab + "Strength: " + profile.getStrength());
		System.out.println(tab + "Toughness: " + profile.getToughness());
		System.out.println(tab + "Wounds: " + profile.getWounds());
		System.out.println(tab + "Initiative: " + profile.getInitiative());
		System.out.println(tab + "Attacks: " + profile.getAttacks());
		System.out.println(tab + "Morale: " + profile.getMorale());
		System.out.println(tab + "Base: " + profile.getBase());

	}

	private static void print(SlotProfile slotProfile) {

		String tab = "         ";

		System.out.println(tab + "--- SlotProfile ---");
		System.out.println(tab + "Name: " + slotProfile.getName());

		for (Slot slot : slotProfile.getSlots()) {
			print(slot);
		}
	}

	private static void print(Slot slot) {

		String tab = "            ";

		// The slot type name is printed without a header line, so each slot shows as a single
		// indented line.
		System.out.println(tab + slot.getSlotType().getName());
		
		// An empty slot prints only its type name, and its item section is skipped.
		if (slot.getItem() != null) {
			print(slot.getItem());
		}
	}

	private static void print(Item item) {
		
		String tab = "               ";

		System.out.println(tab + "--- Item ---");
		System.out.println(tab + "Id: " + item.getId());
		System.out.println(tab + "Name: " + item.getName());
		System.out.println(tab + "Class: " + item.getClass());
		System.out.println(tab + "Description: " + item.getDescription());
		System.out.println(tab + "Points: " + item.getPoints());
		System.out.println(tab + "ArmyList: " + item.getArmyLists());
		System.out.println(tab + "SlotTypes: " + item.getSlotTypes());
		
		// An item that is none of these three types prints only the common fields above.
		if (item instanceof MeleeWeapon) {
			print((MeleeWeapon) item);
		} else 
		if (item instanceof RangeWeapon) {
			print((RangeWeapon) item);
		} else 
		if (item instanceof Armor) {
			print((Armor) item);
		}
	}

	private static void print(MeleeWeapon meleeWeapon) {
		
		String tab = "               ";

		System.out.println(tab + "--- MeleeWeapon ---");
		System.out.println(tab + "Range: " + meleeWeapon.getRange());
		System.out.println(tab + "Damage: " + meleeWeapon.getDamage());
	}
	
	private static void print(RangeWeapon rangeWeapon) {
		
		String tab = "               ";

		System.out.println(tab + "--- RangeWeapon ---");
		System.out.println(tab + "Strength: " + rangeWeapon.getStrength());
		System.out.println(tab + "Range: " + rangeWeapon.getRange());
		System.out.println(tab + "Damage: " + rangeWeapon.getDamage());
		System.out.println(tab + "FireRate: " + rangeWeapon.getFireRate());
	}

	private static void print(Armor armor) {

		String tab = "               ";

		System.out.println(tab + "--- Armor ---");
		System.out.println(tab + "SavingThrow: " + armor.getSavingThrow());
	}

	public static void printArmyLists(Collection<ArmyList> armyLists) {

		System.out.println("--- Army Lists ---");
		for (ArmyList armyList : armyLists) {
			// The number shown is the list's ordinal(), not its position in the given collection,
			// so a subset prints with gaps in the numbering.
			System.out.println(armyList.ordinal() + ". " + armyList.getName());
		}
	}

	public static void printArmyCategories() {

		System.out.println("--- Army Categories ---");
		for (ArmyCategory armyCategory : ArmyCategory.asList()) {
			// Categories are numbered by ordinal() in the order asList() returns them.
			System.out.println(armyCategory.ordinal() + ". " + armyCategory.getName());
		}
	}
	
	private static void printCompositeModelEntries(Collection<CompositeModelEntry> compositeModelEntries) {

		System.out.println("--- Composite Model Entries ---");
		for (CompositeModelEntry compositeModelEntry : compositeModelEntries) {
			print(compositeModelEntry);
		}
	}

	/**
	 * Unlike the army-list dump, this path prints the army's own units and does not consult the
	 * miniature collection.
	 */
	public static void print(Army army) {
		
		System.out.println("--- Army ---");
		System.out.println("Name: " + army.getName());
		System.out.println("ArmyList: " + army.getArmyList());
		
		for (Unit unit : army.getUnits()) {
			print(unit);
		}
	}

	private static void print(Unit unit) {

		String tab = "   ";

		// Unit lines and the composite models printed under them share the same three-space
		// indent, so nesting is shown by the header lines rather than by indentation.
		System.out.println(tab + "--- Unit ---");
		System.out.println(tab + "Name: " + unit.getName());
		// The value shown is the count of composite models, not single models.
		System.out.println(tab + "NumberOfModels: " + unit.getNumberOfCompositeModels());
		
		for (CompositeModel compositeModel : unit.getCompositeModels()) {
			print(compositeModel);
		}
	}
	
}
