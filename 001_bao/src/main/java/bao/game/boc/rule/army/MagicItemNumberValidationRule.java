/*
 * Checks each character in the army against its own magic-item allowance, adding one error per
 * character that carries more magic items than getNumberOfMagicItems allows.
 */
package bao.game.boc.rule.army;

import bao.game.boc.model.armylist.Item;
import bao.game.boc.model.armylist.clazz.Character;
import bao.game.boc.model.battle.Army;
import bao.game.manager.ArmyManager;
import bao.game.manager.SingleModelManager;

import java.util.Collection;

public class MagicItemNumberValidationRule implements ValidationRule {

	/* (non-Javadoc)
	 * @see bao.game.boc.rule.army.ValidationRule#getName()
	 */
	public String getName() {
			return "Character don't exceed there maximum number of magic items";
	}

	/* (non-Javadoc)
	 * @see bao.game.boc.rule.army.ValidationRule#validate(bao.game.boc.model.battle.Army)
	 */
	public ValidationResult validate(Army army) {
		ValidationResult armyFormatValidationResult = new ValidationResult(this);
		for (Character character : ArmyManager.getCharacters(army)) {
			// The item collection is fetched once and used for both the check and the message.
			Collection<Item> items = SingleModelManager.getMagicItems(character);
			// Only a count above the allowance fails: allowed 2 and carrying 2 passes, while
			// carrying 3 reports both numbers in one error.
			if (character.getNumberOfMagicItems() < items.size()) {
				String errorMessage = character.getName() + " carries to many magic items (carring: " + items.size() + "; allowed: " + character.getNumberOfMagicItems() + ")"; 
				ValidationError validationRuleError = new ValidationError(errorMessage);
				armyFormatValidationResult.addValidationError(validationRuleError);
			}
		}
		return armyFormatValidationResult;
	}

}
