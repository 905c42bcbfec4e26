/*
 * Checks that every magic item of an army is owned. Each item returned by
 * ArmyManager.getMagicItems that reports isOwned false adds one error naming it, so an army with
 * no such item gives a result without errors.
 */
package bao.game.boc.rule.army;

import bao.game.boc.model.armylist.Item;
import bao.game.boc.model.battle.Army;
import bao.game.manager.ArmyManager;

public class OwnedItemValidationRule implements ValidationRule {

	/* (non-Javadoc)
	 * @see bao.game.boc.rule.army.ValidationRule#getName()
	 */
	public String getName() {
		return "All magic items owned";
	}

	/* (non-Javadoc)
	 * @see bao.game.boc.rule.army.ValidationRule#validate(bao.game.boc.model.battle.Army)
	 */
	public ValidationResult validate(Army army) {
		ValidationResult armyFormatValidationResult = new ValidationResult(this);
		for (Item item : ArmyManager.getMagicItems(army)) {
			if (!item.isOwned()) {
				// An unowned item listed twice adds two errors.
				ValidationError validationError = new ValidationError(item.getName() + " not in item collection");
				armyFormatValidationResult.addValidationError(validationError);
			}
		}
		return armyFormatValidationResult;
	}

}
