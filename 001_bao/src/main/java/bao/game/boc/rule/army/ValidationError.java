/*
 * Carries one error message; toString returns it unchanged, so error lists print as messages.
 */
package bao.game.boc.rule.army;

/**
 * One offence against a validation rule.
 */
public class ValidationError {

	private String errorMessage;

	public ValidationError(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	@Override
	public String toString() {
		return getErrorMessage();
	}

}
