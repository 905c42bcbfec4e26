/*
 * Allows at most one champion per unit: for each army unit it gathers the names of its characters
 * that SingleModelManager reports as champions and, when there are two or more, adds one error per
 * champion naming the unit.
 */
package bao.game.boc.rule.army;

import bao.game.boc.model.armylist.clazz.Character;
import bao.game.boc.model.battle.Army;
import bao.game.boc.model.battle.Unit;
import bao.game.manager.SingleModelManager;
import bao.game.manager.UnitManager;

import java.util.Collection;
import java.util.LinkedList;

public class OneChampionPerUnitValidationRule implements ValidationRule {

	public String getName() {
		return "Maximum one champion per unit";
	}

	public ValidationResult validate(Army army) {
		ValidationResult validationResult = new ValidationResult(this);
		Collection<String> championNames = new LinkedList<String>();
		for (Unit unit : army.getUnits()) {
			for (Character character : UnitManager.getCharacters(unit)) {
				if (SingleModelManager.isChampion(character)) {
					championNames.add(character.getName());
				}
			}
			if (championNames.size() > 1) {
				for (String championName : championNames) {
					ValidationError validationError = new ValidationError(unit.getName() + " has champion " + championName);
					validationResult.addValidationError(validationError);
				}
			}
			// Clearing here resets the shared list so one unit's champions are not counted against
			// the next unit.
			championNames.clear();
		}
		return validationResult;
	}

}
