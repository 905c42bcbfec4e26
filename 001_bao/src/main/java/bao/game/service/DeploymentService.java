package bao.game.service;

import bao.game.boc.model.battle.Point3D;
import bao.game.boc.model.battle.Positionable;
import bao.game.boc.model.battle.Unit;
import bao.game.boc.model.battle.battlefield.DeploymentArea;

import java.util.List;

public interface DeploymentService {

	void setDeploymentArea(DeploymentArea deploymentArea);

	boolean deployUnit(Unit unit, Point3D position);

	boolean isInDeploymentArea(Positionable unit);

	void setUnits(List<Unit> units);

	void turnLeft(Unit unit);

	void turnRight(Unit unit);

	void turnRound(Unit unit);

	/**
	 * Turns the unit with specified angle to the left about an external point
	 * connected to upper left corner of the unit.
	 * 
	 * @param unit
	 *            the unit to turn.
	 * @param angle
	 *            the turn angle.
	 */
	void turnAboutLeft(Unit unit, float angle);

	/**
	 * Turns the unit with specified angle to the right about an external point
	 * connected to upper right corner of the unit.
	 * 
	 * @param unit
	 *            the unit to turn.
	 * @param angle
	 *            the turn angle.
	 */
	void turnAboutRight(Unit unit, float angle);

	/**
	 * Change the column size with specified <code>numberOfChangedColumns</code>.
	 * 
	 * @param unit
	 *            the unit to change.
	 * @param numberOfChangedColumns
	 *            the number of changed columns. Positive to increase and negative
	 *            to decrese.
	 */
	boolean changeColumn(Unit unit, int numberOfChangedColumns);

}
