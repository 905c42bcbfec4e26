/*
 * Requires exactly one general among the army's characters, collecting the names of those flagged
 * general and judging by how many there are.
 */
package bao.game.boc.rule.army;

import bao.game.boc.model.armylist.clazz.Character;
import bao.game.boc.model.battle.Army;
import bao.game.manager.ArmyManager;

import java.util.Collection;
import java.util.LinkedList;

public class GeneralValidationRule implements ValidationRule{

	/* (non-Javadoc)
	 * @see bao.game.boc.rule.army.ValidationRule#getName()
	 */
	public String getName() {
		return "Exactly one General";
	}

	/* (non-Javadoc)
	 * @see bao.game.boc.rule.army.ValidationRule#validate(bao.game.boc.model.battle.Army)
	 */
	public ValidationResult validate(Army army) {
		ValidationResult armyFormatValidationResult = new ValidationResult(this);
		// Names are kept instead of a counter so that each surplus general can be named in its own
		// error.
		Collection<String> generals = new LinkedList<String>();
		for (Character character : ArmyManager.getCharacters(army)) {
			if (character.isGeneral()) {
				generals.add(character.getName());
			}
		}
		// No general adds one error; two or more add one error per general, e.g. two generals give
		// two errors, while exactly one leaves the result empty.
		if (generals.size() < 1) {
			ValidationError validationError = new ValidationError("Missing general");
			armyFormatValidationResult.addValidationError(validationError);
		}
		if (generals.size() > 1) {
			for(String generalName : generals) {
				ValidationError validationError = new ValidationError(generalName + " is general");
				armyFormatValidationResult.addValidationError(validationError);
			}
		}
		
		return armyFormatValidationResult;
	}

}
