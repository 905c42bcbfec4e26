/*
 * Flags an army whose total war-chest points exceed a fixed cost, adding one error that states the
 * excess.
 */
package bao.game.boc.rule.army;

import bao.game.boc.model.battle.Army;

public class ArmyCostValidationRule implements ValidationRule {

	private float cost;
	
	public ArmyCostValidationRule(float cost) {
		this.cost = cost;
	}
	
	public String getName() {
		return "Maximum " + cost + " points";
	}

	public ValidationResult validate(Army army) {
		ValidationResult armyFormatValidationResult = new ValidationResult(this);
		float totalCost = army.getWarChest().getTotalPoints();
		
		// Strict check: exactly the cost passes, while 2050 against 2000 reports 50.0 points.
		if (totalCost > cost) {
			ValidationError validationError = new ValidationError("Army exceeds cost by " + (totalCost-cost) + " points");
			armyFormatValidationResult.addValidationError(validationError);
		}

		return armyFormatValidationResult;
	}

}
