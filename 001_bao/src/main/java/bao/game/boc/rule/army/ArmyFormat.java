/*
 * Defines the selectable army formats, each with a display name and an ordered set of validation
 * rules. The rule objects are shared static instances, and the static block, which runs after
 * every constant exists, appends them to each format: standard formats get the cost, general,
 * magic-item-count, category, owned-miniature, owned-item, unique and one-champion checks, and
 * competition formats add the one-magic-item and 50-point item limits. Callers read a format's
 * rules through an unmodifiable view and look formats up by ordinal.
 */
package bao.game.boc.rule.army;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public enum ArmyFormat {

	STANDARD_1000("Standard 1000"),
	STANDARD_2000("Standard 2000"),
	STANDARD_3000("Standard 3000"),
	
	COMPETITION_1000("Competition 1000"),
	COMPETITION_2000("Competition 2000"),
	COMPETITION_3000("Competition 3000"),
 	 	
	/**
	 * TEST is never given rules in the static block, so its rule collection stays empty and
	 * nothing is checked for it.
	 */
	TEST("Test")
	;
	
	private String name;
	

	/**
	 * Per-constant list filled in insertion order, so each format's rules come back with the cost
	 * rule first.
	 */
	private Collection<ValidationRule> rules = new LinkedList<ValidationRule>();
	

	/**
	 * One instance of each rule is created here, and the same object is added to every format that
	 * uses it.
	 */
	private static GeneralValidationRule generalValidationRule = new GeneralValidationRule();
	
	private static ArmyCostValidationRule costValidationRule1000 = new ArmyCostValidationRule(1000);
	private static ArmyCostValidationRule costValidationRule2000 = new ArmyCostValidationRule(2000);
	private static ArmyCostValidationRule costValidationRule3000 = new ArmyCostValidationRule(3000);
	
	private static OneMagicItemValidationRule oneMagicItemValidationRule = new OneMagicItemValidationRule();
	/**
	 * Items above 50 points fail; this instance goes only to the competition formats.
	 */
	private static MagicItemCostValidationRule magicItemCostValidationRule50 = new MagicItemCostValidationRule(50);
	private static MagicItemNumberValidationRule magicItemNumberValidationRule = new MagicItemNumberValidationRule(); 
	
	/**
	 * Each format size gets its own category rule: 0.5 caps characters at half the size and 0.25
	 * sets a trooper minimum of a quarter, e.g. 250 points at 1000, while war machines, monsters
	 * and allies are capped at a quarter.
	 */
	private static ArmyCategoryCostValidationRule armyCategoryCostValidationRule1000 = new ArmyCategoryCostValidationRule(1000, 0.5f, 0.25f, 0.25f, 0.25f, 0.25f); 
	private static ArmyCategoryCostValidationRule armyCategoryCostValidationRule2000 = new ArmyCategoryCostValidationRule(2000, 0.5f, 0.25f, 0.25f, 0.25f, 0.25f); 
	private static ArmyCategoryCostValidationRule armyCategoryCostValidationRule3000 = new ArmyCategoryCostValidationRule(3000, 0.5f, 0.25f, 0.25f, 0.25f, 0.25f); 
	
	private static OwnedMiniatureValidationRule owendMiniatureValidationRule = new OwnedMiniatureValidationRule();
	private static OwnedItemValidationRule owendItemValidationRule = new OwnedItemValidationRule();
	
	private static UniqueCharacterValidationRule uniqueCharacterValidationRule = new UniqueCharacterValidationRule();
	
	private static UniqueItemValidationRule uniqueItemValidationRule = new UniqueItemValidationRule();
	
	private static OneChampionPerUnitValidationRule oneChampionPerUnitValidationRule = new OneChampionPerUnitValidationRule(); 

	public static List<ArmyFormat> asList() {
		return armyTypes;
	}
	
	/**
	 * Fixed once from values(), in declaration order, and cannot be changed by callers.
	 */
	private static List<ArmyFormat> armyTypes = Collections.unmodifiableList(
			Arrays.asList(ArmyFormat.values()));
	
	static {
		// Standard 1000
		STANDARD_1000.addValidationRule(costValidationRule1000);
		// Runs after all constants and the static rule fields are built, so every rule added here
		// is already non-null; the order of these calls sets each format's rule order.
		STANDARD_1000.addValidationRule(generalValidationRule);
		STANDARD_1000.addValidationRule(magicItemNumberValidationRule);
		STANDARD_1000.addValidationRule(armyCategoryCostValidationRule1000);
		STANDARD_1000.addValidationRule(owendMiniatureValidationRule);
		STANDARD_1000.addValidationRule(owendItemValidationRule);
		STANDARD_1000.addValidationRule(uniqueCharacterValidationRule);
		STANDARD_1000.addValidationRule(uniqueItemValidationRule);
		STANDARD_1000.addValidationRule(oneChampionPerUnitValidationRule);
		
		// Standard 2000
		STANDARD_2000.addValidationRule(costValidationRule2000);
		STANDARD_2000.addValidationRule(generalValidationRule);
		STANDARD_2000.addValidationRule(magicItemNumberValidationRule);
		STANDARD_2000.addValidationRule(armyCategoryCostValidationRule2000);
		STANDARD_2000.addValidationRule(owendMiniatureValidationRule);
		STANDARD_2000.addValidationRule(owendItemValidationRule);
		STANDARD_2000.addValidationRule(uniqueCharacterValidationRule);
		STANDARD_2000.addValidationRule(uniqueItemValidationRule);
		STANDARD_2000.addValidationRule(oneChampionPerUnitValidationRule);
		
		// Standard 3000
		STANDARD_3000.addValidationRule(costValidationRule3000);
		STANDARD_3000.addValidationRule(generalValidationRule);
		STANDARD_3000.addValidationRule(magicItemNumberValidationRule);
		STANDARD_3000.addValidationRule(armyCategoryCostValidationRule3000);
		STANDARD_3000.addValidationRule(owendMiniatureValidationRule);
		STANDARD_3000.addValidationRule(owendItemValidationRule);
		STANDARD_3000.addValidationRule(uniqueCharacterValidationRule);
		STANDARD_3000.addValidationRule(uniqueItemValidationRule);
		STANDARD_3000.addValidationRule(oneChampionPerUnitValidationRule);
		
		// Competition 1000
		COMPETITION_1000.addValidationRule(costValidationRule1000);
		COMPETITION_1000.addValidationRule(generalValidationRule);
		// Competition formats differ from standard ones only by these two extra checks, placed
		// right after the general rule.
		COMPETITION_1000.addValidationRule(oneMagicItemValidationRule);
		COMPETITION_1000.addValidationRule(magicItemCostValidationRule50);
		COMPETITION_1000.addValidationRule(magicItemNumberValidationRule);
		COMPETITION_1000.addValidationRule(armyCategoryCostValidationRule1000);
		COMPETITION_1000.addValidationRule(owendMiniatureValidationRule);
		COMPETITION_1000.addValidationRule(owendItemValidationRule);
		COMPETITION_1000.addValidationRule(uniqueCharacterValidationRule);
		COMPETITION_1000.addValidationRule(uniqueItemValidationRule);
		COMPETITION_1000.addValidationRule(oneChampionPerUnitValidationRule);
		
		// Competition 2000
		COMPETITION_2000.addValidationRule(costValidationRule2000);
		COMPETITION_2000.addValidationRule(generalValidationRule);
		COMPETITION_2000.addValidationRule(oneMagicItemValidationRule);
		COMPETITION_2000.addValidationRule(magicItemCostValidationRule50);
		COMPETITION_2000.addValidationRule(magicItemNumberValidationRule);
		COMPETITION_2000.addValidationRule(armyCategoryCostValidationRule2000);
		COMPETITION_2000.addValidationRule(owendMiniatureValidationRule);
		COMPETITION_2000.addValidationRule(owendItemValidationRule);
		COMPETITION_2000.addValidationRule(uniqueCharacterValidationRule);
		COMPETITION_2000.addValidationRule(uniqueItemValidationRule);
		COMPETITION_2000.addValidationRule(oneChampionPerUnitValidationRule);
		
		// Competition 3000
		COMPETITION_3000.addValidationRule(costValidationRule3000);
		COMPETITION_3000.addValidationRule(generalValidationRule);
		COMPETITION_3000.addValidationRule(oneMagicItemValidationRule);
		COMPETITION_3000.addValidationRule(magicItemCostValidationRule50);
		COMPETITION_3000.addValidationRule(magicItemNumberValidationRule);
		COMPETITION_3000.addValidationRule(armyCategoryCostValidationRule3000);
		COMPETITION_3000.addValidationRule(owendMiniatureValidationRule);
		COMPETITION_3000.addValidationRule(owendItemValidationRule);
		COMPETITION_3000.addValidationRule(uniqueCharacterValidationRule);
		COMPETITION_3000.addValidationRule(uniqueItemValidationRule);
		COMPETITION_3000.addValidationRule(oneChampionPerUnitValidationRule);
		
		
		
	}

	private ArmyFormat(String name) {
		this.name = name;
	}
	
	/**
	 * Public and unguarded, so rules added after class initialization also join the per-format
	 * list seen by every caller.
	 */
	public void addValidationRule(ValidationRule rule) {
		rules.add(rule);
	}
	
	/**
	 * A read-only view over the live list, so later additions show through it.
	 */
	public Collection<ValidationRule> getValidationRules() {
		return Collections.unmodifiableCollection(rules);
	}

	public String getName() {
		return this.name;
	}
	
	@Override
	public String toString() {
		return this.getName();
	}
	
	/**
	 * Linear scan of values by ordinal; e.g. 3 returns COMPETITION_1000, and any id outside 0 to 6
	 * falls through to null.
	 */
	public static ArmyFormat getById(int id) {
		for(ArmyFormat armyList : asList()) {
			if (armyList.ordinal() == id) {
				return armyList;
				
			}
		}
		return null;
	}
	
}
