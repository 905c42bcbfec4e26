/*
 * Checks how an army's points split across categories against limits fixed at construction as
 * fractions of a total cost. Validate reads the war chest once and adds one error per category
 * that breaks its limit, so one result can hold up to five errors.
 */
package bao.game.boc.rule.army;

import bao.game.boc.model.battle.Army;
import bao.game.boc.model.battle.WarChest;

public class ArmyCategoryCostValidationRule implements ValidationRule {

	private float maxCharacter;
	private float minTrooper;
	private float maxWarMachine;
	private float maxMonster;
	private float maxAllies;
	
	/**
	 * Each fraction is scaled by cost, e.g. cost 2000 with character 0.5 gives maxCharacter 1000,
	 * and trooper 0.25 gives minTrooper 500.
	 */
	public ArmyCategoryCostValidationRule(float cost, float character, float trooper, float warMachines, float monster, float allies) {
		this.maxCharacter = cost * character;
		this.minTrooper = cost * trooper;
		this.maxWarMachine = cost * warMachines;
		this.maxMonster = cost * monster;
		this.maxAllies = cost * allies; 
	}
	
	public String getName() {
		return "Max 50% character, min 25% trooper, max 25% war machines, max 25% monster, max 25% allies";
	}

	public ValidationResult validate(Army army) {
		WarChest warChest = army.getWarChest();
		ValidationResult armyFormatValidationResult = new ValidationResult(this);
		
		// Comparisons are strict, so spending exactly the limit passes; the reported gap is the
		// float difference, e.g. 1200 against 1000 yields 200.0.
		if (warChest.getCommandPoints() > maxCharacter) {
			ValidationError validationError = new ValidationError("Character exceeds cost by " + (warChest.getCommandPoints()-maxCharacter) + " points");
			armyFormatValidationResult.addValidationError(validationError);
		}

		// Troopers are the only lower bound; a shortfall such as 400 regiment points against
		// minTrooper 500 reports 100.0 points.
		if (warChest.getRegimentPoints() < minTrooper) {
			ValidationError validationError = new ValidationError("Trooper shortcuts cost by " + (minTrooper-warChest.getRegimentPoints()) + " points");
			armyFormatValidationResult.addValidationError(validationError);
		}

		if (warChest.getWarMachinePoints() > maxWarMachine) {
			ValidationError validationError = new ValidationError("War machines exceeds cost by " + (warChest.getWarMachinePoints()-maxWarMachine) + " points");
			armyFormatValidationResult.addValidationError(validationError);
		}

		if (warChest.getMonsterPoints() > maxMonster) {
			ValidationError validationError = new ValidationError("Monster exceeds cost by " + (warChest.getMonsterPoints()-maxMonster) + " points");
			armyFormatValidationResult.addValidationError(validationError);
		}

		if (warChest.getAllyPoints() > maxAllies) {
			ValidationError validationError = new ValidationError("Allies exceeds cost by " + (warChest.getAllyPoints()-maxAllies) + " points");
			armyFormatValidationResult.addValidationError(validationError);
		}

		return armyFormatValidationResult;
	}

}
