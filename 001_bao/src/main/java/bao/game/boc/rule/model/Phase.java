package bao.game.boc.rule.model;

import bao.game.boc.rule.NextPlayerRule;
import bao.game.boc.rule.deployment.DeployRule;
import bao.game.boc.rule.movement.AddColumnRule;
import bao.game.boc.rule.movement.InitMovementRule;
import bao.game.boc.rule.movement.MoveStraightRule;
import bao.game.boc.rule.movement.MoveToRule;
import bao.game.boc.rule.movement.RemoveColumnRule;
import bao.game.boc.rule.movement.SwitchMarchFormationRule;
import bao.game.boc.rule.movement.TurnAboutLeftRule;
import bao.game.boc.rule.movement.TurnAboutRightRule;
import bao.game.boc.rule.movement.TurnLeftRule;
import bao.game.boc.rule.movement.TurnRightRule;
import bao.game.boc.rule.movement.TurnRoundRule;
import bao.game.boc.rule.shooting.NextPlayerShootingRule;
import bao.game.boc.rule.shooting.ShootAtRule;

import java.util.LinkedList;
import java.util.List;

/**
 * Phase - a phase of a player's half turn with the rules the player may use
 * in it. The id of a phase is its ordinal; players who are not on turn are in
 * phase <code>WAITING</code>.
 */
public enum Phase {

	/** the phase of the players who are not on turn */
	WAITING("waiting"),

	/** the player deploys his units */
	DEPLOYMENT("deployment"),

	/** the player moves his units */
	MOVEMENT("movement"),

	/** the player's units shoot */
	SHOOTING("shooting");

	/** name of the phase */
	private final String name;

	/**
	 * Create a phase.
	 * 
	 * @param name
	 *            name of the phase.
	 */
	private Phase(String name) {
		this.name = name;
	}

	/**
	 * Name of the phase.
	 * 
	 * @return name of the phase.
	 */
	public String getName() {
		return name;
	}

	/**
	 * The phase with the given id.
	 * 
	 * @param id
	 *            id (ordinal) of the phase.
	 * @return phase with the given id.
	 */
	public static Phase getById(int id) {
		return values()[id];
	}

	/**
	 * The rules a player may use in this phase.
	 * 
	 * @return list of the rules of this phase.
	 */
	public List<Rule> getRules() {
		List<Rule> rules = new LinkedList<Rule>();
		switch (this) {
		case DEPLOYMENT:
			rules.add(new DeployRule());
			rules.add(new NextPlayerRule());
			break;
		case MOVEMENT:
			rules.add(new InitMovementRule());
			rules.add(new MoveStraightRule());
			rules.add(new TurnLeftRule());
			rules.add(new TurnRightRule());
			rules.add(new TurnRoundRule());
			rules.add(new TurnAboutLeftRule());
			rules.add(new TurnAboutRightRule());
			rules.add(new AddColumnRule());
			rules.add(new RemoveColumnRule());
			rules.add(new SwitchMarchFormationRule());
			rules.add(new MoveToRule());
			rules.add(new NextPlayerRule());
			break;
		case SHOOTING:
			rules.add(new ShootAtRule());
			rules.add(new NextPlayerShootingRule());
			break;
		default:
			break;
		}
		return rules;
	}

}
