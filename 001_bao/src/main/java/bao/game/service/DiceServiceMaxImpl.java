/*
 * A DiceService with fixed results: each roll returns the dice argument itself, once per requested
 * die.
 */
package bao.game.service;

import java.util.LinkedList;
import java.util.List;

public class DiceServiceMaxImpl implements DiceService {

	/* (non-Javadoc)
	 * @see bao.game.service.DiceService#roll(int)
	 */
	@Override
	public int roll(int dice) {
		return dice;
	}

	/* (non-Javadoc)
	 * @see bao.game.service.DiceService#roll(int, int)
	 */
	@Override
	public List<Integer> roll(int dice, int numberOfDice) {

		List<Integer> dieRolls = new LinkedList<Integer>();

		// A numberOfDice of zero or less skips the loop and returns an empty list.
		for (int i = 0; i < numberOfDice; i++) {
			dieRolls.add(dice);
		}

		return dieRolls;

	}

}
