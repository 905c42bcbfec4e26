package bao.game.boc.rule.model;

/**
 * Rule - an action a player may take in a <code>Phase</code>. The battle mask
 * shows it as a toolbar button, runs it on a mouse click or executes it as
 * soon as the phase is shown, as its <code>RuleType</code> and
 * <code>Modifier</code> say.
 */
public interface Rule {

	/**
	 * Name of the rule, also the action command of its button.
	 * 
	 * @return name of the rule.
	 */
	String getName();

	/**
	 * Description of the rule.
	 * 
	 * @return description, may be null.
	 */
	String getDescription();

	/**
	 * How the rule is executed.
	 * 
	 * @return <code>RuleType</code> of the rule.
	 */
	RuleType getRuleType();

	/**
	 * Where the rule is offered to the player.
	 * 
	 * @return <code>Modifier</code> of the rule.
	 */
	Modifier getModifier();

	/**
	 * Whether the changes of the rule can be undone.
	 * 
	 * @return true, if undoable.
	 */
	boolean isUndoable();

	/**
	 * Name of the icon of the rule's button.
	 * 
	 * @return icon name, or null for a text button.
	 */
	String getIconName();

	/**
	 * Execute the rule.
	 */
	void execute();

}
