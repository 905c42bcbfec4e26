package bao.game.boc.rule;

import bao.client.facade.GameMaster;
import bao.game.boc.rule.model.Modifier;

import java.util.logging.Logger;

/**
 * NextPlayerRule - end the player's phase and hand on to the next phase or
 * player.
 * 
 */
public class NextPlayerRule extends AbstractRule {

	/**
	 * action-constant.
	 */
	public static final String ACTION_NAME = "next player";

	/** Logger. */
	private static final Logger LOG = Logger.getLogger(NextPlayerRule.class.getName());

	/**
	 * {@inheritDoc}
	 * 
	 * @see bao.game.boc.rule.model.Rule#getName()
	 */
	public String getName() {
		return ACTION_NAME;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see bao.game.boc.rule.model.Rule#getModifier()
	 */
	@Override
	public Modifier getModifier() {
		return Modifier.TOOLBAR_NAVIGATION;
	}

	/**
	 * execute.
	 */
	public void execute() {
		LOG.fine("execute");

		GameMaster.getInstance().nextPlayer();
	}

}
