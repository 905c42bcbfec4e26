package bao.game.boc.rule.model;

/**
 * Modifier - where an <code>ACTION</code> rule is offered to the player.
 */
public enum Modifier {

	/** a button in the action toolbar */
	TOOLBAR_ACTION,

	/** a button in the navigation toolbar */
	TOOLBAR_NAVIGATION,

	/** run on a right mouse click at the click position */
	BUTTON

}
