package bao.game.boc.rule.army;

import bao.game.boc.model.battle.Army;

/**
 * A rule an army must keep to fit an army format.
 */
public interface ValidationRule {

	/**
	 * @return the name of the rule, shown to the player
	 */
	String getName();

	/**
	 * Validates the army against this rule.
	 * 
	 * @param army the army to validate
	 * @return the result with one error per offence
	 */
	ValidationResult validate(Army army);

}
