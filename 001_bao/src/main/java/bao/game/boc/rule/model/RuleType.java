package bao.game.boc.rule.model;

/**
 * RuleType - how a <code>Rule</code> is executed.
 */
public enum RuleType {

	/** executed by the player, through a button or a mouse click */
	ACTION,

	/** executed as soon as the phase is shown */
	AUTOMATIC

}
