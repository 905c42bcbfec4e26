/*
 * Limits each non-unique character in the army to one magic item; unique characters are skipped
 * entirely.
 */
package bao.game.boc.rule.army;

import bao.game.boc.model.armylist.Item;
import bao.game.boc.model.armylist.clazz.Character;
import bao.game.boc.model.battle.Army;
import bao.game.manager.ArmyManager;
import bao.game.manager.SingleModelManager;

import java.util.Collection;

public class OneMagicItemValidationRule implements ValidationRule {

	/* (non-Javadoc)
	 * @see bao.game.boc.rule.army.ValidationRule#getName()
	 */
	public String getName() {
			return "Non unique characters carry only one magic item";
	}

	/* (non-Javadoc)
	 * @see bao.game.boc.rule.army.ValidationRule#validate(bao.game.boc.model.battle.Army)
	 */
	public ValidationResult validate(Army army) {
		ValidationResult armyFormatValidationResult = new ValidationResult(this);
		for (Character character : ArmyManager.getCharacters(army)) {
			// Unique characters pass this rule whatever they carry; MagicItemNumberValidationRule
			// still counts their items against their own allowance.
			if (!character.isUnique()) {
				Collection<Item> items = SingleModelManager.getMagicItems(character);
				// A breach adds one error per carried item instead of one per character, e.g.
				// three items give three errors naming each item.
				if (items.size() > 1) {
					for (Item item : items) {
						String errorMessage = character.getName() + " carries " + item.getName(); 
						ValidationError validationRuleError = new ValidationError(errorMessage);
						armyFormatValidationResult.addValidationError(validationRuleError);
					}
				}
			}
		}
		return armyFormatValidationResult;
	}

}
