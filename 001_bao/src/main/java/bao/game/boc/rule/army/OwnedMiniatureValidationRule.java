/*
 * Checks that every composite model of an army is owned. Each model returned by
 * ArmyManager.getCompositeModels whose isOwned is false adds one error with its name, so an empty
 * army or one fully owned gives a result without errors.
 */
package bao.game.boc.rule.army;

import bao.game.boc.model.armylist.CompositeModel;
import bao.game.boc.model.battle.Army;
import bao.game.manager.ArmyManager;

public class OwnedMiniatureValidationRule implements ValidationRule {

	/* (non-Javadoc)
	 * @see bao.game.boc.rule.army.ValidationRule#getName()
	 */
	public String getName() {
		return "All miniatures owned";
	}

	/* (non-Javadoc)
	 * @see bao.game.boc.rule.army.ValidationRule#validate(bao.game.boc.model.battle.Army)
	 */
	public ValidationResult validate(Army army) {
		ValidationResult armyFormatValidationResult = new ValidationResult(this);
		for (CompositeModel compositeModel : ArmyManager.getCompositeModels(army)) {
			if (!compositeModel.isOwned()) {
				// A model listed several times adds one error per listing.
				ValidationError validationError = new ValidationError(compositeModel.getName() + " not in miniature collection");
				armyFormatValidationResult.addValidationError(validationError);
			}
		}
		return armyFormatValidationResult;
	}

}
