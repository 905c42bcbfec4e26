/*
 * Declares movement operations for battle units: orders that each take a movement cost, the bounds
 * and cost checks those orders rely on, setters for the battlefield and unit list the checks read,
 * and moveTo for stepping over elapsed time.
 */
package bao.game.service;

import bao.game.boc.model.battle.Positionable;
import bao.game.boc.model.battle.Unit;
import bao.game.boc.model.battle.battlefield.Battlefield;

import java.util.List;

public interface MovementService {

	void turnLeft(Unit unit, float movementCost);

	void turnRight(Unit unit, float movementCost);

	void turnRound(Unit unit, float movementCost);

	void moveStraight(Unit unit, float movementCost, float distance);

	void turnAboutLeft(Unit unit, float movementCost, float angle);

	void turnAboutRight(Unit unit, float movementCost, float angle);

	boolean isInBattlefield(Positionable unit);

	boolean changeColumn(Unit unit, float movementCost, int numberOfChangedColumns);

	void setBattlefield(Battlefield battlefield);

	void setUnits(List<Unit> units);

	boolean checkMovementCost(Unit unit, float movementCost);

	void payMovementCost(Unit unit, float movementCost);

	/**
	 * Unlike the orders above, the float here is elapsed time rather than a cost.
	 */
	boolean moveTo(Unit unit, float deltatime);
}
