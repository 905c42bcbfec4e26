/*
 * Counts the unique characters of an army by army-list id and adds one error for each id that
 * occurs more than once, giving the name and the count.
 */
package bao.game.boc.rule.army;

import bao.game.boc.model.armylist.clazz.Character;
import bao.game.boc.model.battle.Army;
import bao.game.manager.ArmyManager;

import java.util.LinkedHashMap;
import java.util.Map;

public class UniqueCharacterValidationRule implements ValidationRule {

	/* (non-Javadoc)
	 * @see bao.game.boc.rule.army.ValidationRule#getName()
	 */
	public String getName() {
		return "Unique characters only once";
	}

	/* (non-Javadoc)
	 * @see bao.game.boc.rule.army.ValidationRule#validate(bao.game.boc.model.battle.Army)
	 */
	public ValidationResult validate(Army army) {
		ValidationResult armyFormatValidationResult = new ValidationResult(this);
		Map<Integer, Integer> counts = new LinkedHashMap<Integer, Integer>();
		Map<Integer, String> names = new LinkedHashMap<Integer, String>();
		for (Character character : ArmyManager.getUniqueCharacters(army)) {
			// Characters sharing an army-list id are counted together: three entries with id 5
			// leave counts 5 -> 3.
			Integer count = counts.get(character.getArmyListId());
			counts.put(character.getArmyListId(), count == null ? 1 : count + 1);
			// The name of the last character seen for the id is used in the message.
			names.put(character.getArmyListId(), character.getName());
		}
		// Insertion order keeps errors in the order the ids were first met; an id seen once makes
		// no error.
		for (Map.Entry<Integer, Integer> entry : counts.entrySet()) {
			if (entry.getValue() > 1) {
				ValidationError validationError = new ValidationError(names.get(entry.getKey()) + " is " + entry.getValue() + " times in the army");
				armyFormatValidationResult.addValidationError(validationError);
			}
		}
		return armyFormatValidationResult;
	}

}
