/*
 * Checked exception that carries the ValidationSummary of a failed army check, so a catcher can
 * read every rule's errors; the one-argument constructor leaves the message empty.
 */
package bao.game.boc.rule.army;

public class ArmyFormatException extends Exception {
	
	private static final long serialVersionUID = -8969496351526813791L;
	
	private ValidationSummary validationSummary;

	public ArmyFormatException(ValidationSummary validationSummary) {
		this("", validationSummary);
	}
	
	public ArmyFormatException(String message, ValidationSummary validationSummary) {
		super(message);
		this.validationSummary = validationSummary;
	}

	public ValidationSummary getValidationSummary() {
		return validationSummary;
	}
	

	
}
