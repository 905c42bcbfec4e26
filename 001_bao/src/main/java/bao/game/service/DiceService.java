package bao.game.service;

import java.util.List;

public interface DiceService {

	int DICE_2 = 2;
	int DICE_3 = 3;
	int DICE_4 = 4;
	int DICE_6 = 6;
	int DICE_8 = 8;
	int DICE_10 = 10;
	int DICE_12 = 12;
	int DICE_20 = 20;
	int DICE_100 = 100;

	/**
	 * Roll the singleton dice of type dice.
	 * 
	 * @param dice The type of dice.
	 * @return The result of the dice roll.
	 */
	int roll(int dice);

	/**
	 * Roll the numberOfDice numbers of singleton dice of type dice.
	 * 
	 * @param dice The type of dice.
	 * @param numberOfDice The number of singleton dice to roll.
	 * @return The results of the dice roll.
	 */
	List<Integer> roll(int dice, int numberOfDice);
}
