/*
 * Counts the unique items of an army by item id and adds an error for each item carried more than
 * once, after correcting for items that are found once per slot they fill.
 */
package bao.game.boc.rule.army;

import bao.game.boc.model.armylist.Item;
import bao.game.boc.model.battle.Army;
import bao.game.manager.ArmyManager;

import java.util.LinkedHashMap;
import java.util.Map;

public class UniqueItemValidationRule implements ValidationRule {

	/* (non-Javadoc)
	 * @see bao.game.boc.rule.army.ValidationRule#getName()
	 */
	public String getName() {
		return "Unique items only once";
	}

	/* (non-Javadoc)
	 * @see bao.game.boc.rule.army.ValidationRule#validate(bao.game.boc.model.battle.Army)
	 */
	public ValidationResult validate(Army army) {
		ValidationResult armyFormatValidationResult = new ValidationResult(this);
		Map<Integer, Integer> counts = new LinkedHashMap<Integer, Integer>();
		Map<Integer, Item> items = new LinkedHashMap<Integer, Item>();
		for (Item item : ArmyManager.getUniqueItems(army)) {
			// Counts each occurrence of the item id; the first gives 1.
			Integer count = counts.get(item.getId());
			counts.put(item.getId(), count == null ? 1 : count + 1);
			// Keeps one item per id, whose slot types and name serve the check below.
			items.put(item.getId(), item);
		}
		for (Map.Entry<Integer, Integer> entry : counts.entrySet()) {
			// With two slot types and a count of 4, times is 4 / 2 = 2 and an error is added; a
			// count of 3 gives 1 by integer division and passes. Math.max keeps an item with no
			// slot types from dividing by zero.
			Item item = items.get(entry.getKey());
			// an item filling several slots of a model is found once per slot
			int times = entry.getValue() / Math.max(1, item.getSlotTypes().size());
			if (times > 1) {
				ValidationError validationError = new ValidationError(item.getName() + " is carried " + times + " times");
				armyFormatValidationResult.addValidationError(validationError);
			}
		}
		return armyFormatValidationResult;
	}

}
