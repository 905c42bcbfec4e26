package bao.game.boc.rule.army;

import java.util.Collection;
import java.util.LinkedList;

/**
 * The results of all validation rules of an army format for one army.
 */
public class ValidationSummary {

	private ArmyFormat armyFormat;

	private Collection<ValidationResult> validationResults = new LinkedList<ValidationResult>();

	public ArmyFormat getArmyFormat() {
		return armyFormat;
	}

	public void setArmyFormat(ArmyFormat armyFormat) {
		this.armyFormat = armyFormat;
	}

	public Collection<ValidationResult> getValidationResults() {
		return validationResults;
	}

	public void setValidationResults(Collection<ValidationResult> validationResults) {
		this.validationResults = validationResults;
	}

	/**
	 * @return true if any rule of the army format found an error
	 */
	public boolean hasErrors() {
		for (ValidationResult validationResult : validationResults) {
			if (validationResult.hasErrors()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String toString() {
		return new StringBuilder(String.valueOf(armyFormat)).append(": ").append(validationResults).toString();
	}

}
