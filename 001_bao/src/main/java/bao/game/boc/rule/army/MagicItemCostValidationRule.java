/*
 * Caps the price of each magic item: validate walks every single model in the army and each of its
 * magic items, adding one error per item priced above the limit given at construction.
 */
package bao.game.boc.rule.army;

import bao.game.boc.model.armylist.Item;
import bao.game.boc.model.armylist.SingleModel;
import bao.game.boc.model.battle.Army;
import bao.game.manager.ArmyManager;
import bao.game.manager.SingleModelManager;

public class MagicItemCostValidationRule implements ValidationRule {

	private float cost;
	
	public MagicItemCostValidationRule(float cost) {
		this.cost = cost;
	}

	/* (non-Javadoc)
	 * @see bao.game.boc.rule.army.ValidationRule#getName()
	 */
	public String getName() {
		
			return "Magic item is maximum " + cost + " points worth";
	}

	/* (non-Javadoc)
	 * @see bao.game.boc.rule.army.ValidationRule#validate(bao.game.boc.model.battle.Army)
	 */
	public ValidationResult validate(Army army) {
		ValidationResult armyFormatValidationResult = new ValidationResult(this);
		for (SingleModel singleModel : ArmyManager.getSingleModels(army)) {
			for (Item item : SingleModelManager.getMagicItems(singleModel)) {
				// Strict comparison, so with a limit of 50 an item worth exactly 50 passes and one
				// worth 60 is reported with its price.
				if (item.getPoints() > cost) {
					String errorMessage = singleModel.getName() + " carries to expensive item " + item.getName() + " [" + item.getPoints() + "]"; 
					ValidationError validationRuleError = new ValidationError(errorMessage);
					armyFormatValidationResult.addValidationError(validationRuleError);
				}
				
			}
		}
		return armyFormatValidationResult;
	}

}
