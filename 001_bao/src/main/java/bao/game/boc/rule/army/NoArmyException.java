/*
 * Checked exception with the four usual Exception constructors, each passing its arguments
 * straight to the superclass.
 */
package bao.game.boc.rule.army;

public class NoArmyException extends Exception {

	public NoArmyException() {
	}

	public NoArmyException(String message) {
		super(message);
	}

	public NoArmyException(String message, Throwable cause) {
		super(message, cause);
	}

	public NoArmyException(Throwable cause) {
		super(cause);
	}

}
