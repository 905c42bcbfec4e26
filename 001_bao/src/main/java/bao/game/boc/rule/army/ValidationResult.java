/*
 * Collects the errors one validation rule found in an army, tied to that rule for its name.
 */
package bao.game.boc.rule.army;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;

/**
 * The result of one validation rule: the errors it found in an army.
 */
public class ValidationResult {

	private ValidationRule validationRule;

	private Collection<ValidationError> validationErrors = new LinkedList<ValidationError>();

	public ValidationResult(ValidationRule validationRule) {
		this.validationRule = validationRule;
	}

	public String getRuleName() {
		// Asks the rule each time, so the rule given to the constructor must not be null.
		return validationRule.getName();
	}

	public void addValidationError(ValidationError validationError) {
		validationErrors.add(validationError);
	}

	public Collection<ValidationError> getValidationErrors() {
		// Read-only view of the live list: later errors appear in it too.
		return Collections.unmodifiableCollection(validationErrors);
	}

	public boolean hasErrors() {
		return !validationErrors.isEmpty();
	}

	@Override
	public String toString() {
		// Prints for example "All magic items owned: [X not in item collection]", or the name with
		// "[]" when there are no errors.
		return new StringBuilder(getRuleName()).append(": ").append(validationErrors).toString();
	}

}
