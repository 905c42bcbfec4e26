package bao.game.service;

import bao.game.boc.model.battle.Corner;
import bao.game.boc.model.battle.Facing;
import bao.game.boc.model.battle.Point3D;
import bao.game.boc.model.battle.Position;
import bao.game.boc.model.battle.Positionable;
import bao.game.boc.model.battle.Unit;
import bao.game.boc.model.battle.battlefield.DeploymentArea;
import bao.game.manager.MovementManager;
import bao.game.manager.UnitManager;

import java.awt.Point;
import java.util.List;
import java.util.logging.Logger;

public class DeploymentServiceImpl implements DeploymentService {

	private static final Logger LOG = Logger
			.getLogger(DeploymentServiceImpl.class.getName());

	private static DeploymentService singleton;

	private DeploymentArea deploymentArea;
	private List<Unit> units;

	// Singleton Pattern
	private DeploymentServiceImpl() {
	}

	/**
	 * Get instance of singleton.
	 * 
	 * @return singleton deployment service.
	 */
	public synchronized static DeploymentService getInstance() {
		if (singleton == null) {
			singleton = new DeploymentServiceImpl();
		}
		return singleton;
	}

	public void setDeploymentArea(DeploymentArea deploymentArea) {
		this.deploymentArea = deploymentArea;
	}

	/**
	 * Deploys the given unit on a specified position.
	 * 
	 * @param unit
	 *            the unit to be deployed.
	 * @param position
	 *            the position to place the unit.
	 * @return true, if unit deployed, otherwise false.
	 */
	public boolean deployUnit(Unit unit, Point3D position) {
		LOG.fine("deployUnit");

		if (this.deploymentArea == null) {
			throw new IllegalStateException("deploymentArea is null");
		}
		if (unit == null) {
			throw new IllegalArgumentException("unit is null");
		}
		if (position == null) {
			throw new IllegalArgumentException("positon is null");
		}

		Positionable destPosition = new Position(position,
				this.deploymentArea.getFacing(), unit.getSize());
		if (!isInDeploymentArea(destPosition)) {
			return false;
		}

		if (MovementManager.isCollide(unit, destPosition, this.units)) {
			return false;
		}

		unit.setPosition(destPosition.getPosition());
		unit.setFacing(destPosition.getFacing());
		LOG.fine("unit: " + unit);
		return true;
	}

	/**
	 * Returns true, if the specified <code>unit</code> is in deployment area.
	 * 
	 * @param unit
	 *            the unit to test.
	 * @return true, if the specified <code>unit</code> is in deployment area.
	 */
	public boolean isInDeploymentArea(Positionable unit) {
		if (this.deploymentArea == null) {
			throw new IllegalStateException("deploymentArea is null");
		}
		if (unit == null) {
			throw new IllegalArgumentException("unit is null");
		}
		LOG.fine("deploymentArea: " + this.deploymentArea);
		LOG.fine("unit: " + unit);
		return MovementManager.isInRectangle(this.deploymentArea.getBounds(),
				unit);
	}

	public void setUnits(List<Unit> units) {
		this.units = units;
	}

	/**
	 * Turns the unit with 90 degrees to the left.
	 * 
	 * @param unit
	 *            the unit to turn.
	 */
	public void turnLeft(Unit unit) {
		LOG.fine("turnLeft");
		LOG.finer("unit: " + unit);
		Positionable destPosition = MovementManager.turn(unit,
				Facing.DEGREE_90);
		LOG.finer("destPosition: " + destPosition);
		if (isInDeploymentArea(destPosition)
				&& !MovementManager.isCollide(unit, destPosition, this.units)) {
			unit.setPosition(destPosition.getPosition());
			unit.setFacing(destPosition.getFacing());
			unit.setNumberOfColumns(unit.getNumberOfRows());
		}
	}

	/**
	 * Turns the unit with 90 degrees to the right.
	 * 
	 * @param unit
	 *            the unit to turn.
	 */
	public void turnRight(Unit unit) {
		LOG.fine("turnRight");
		LOG.finer("unit: " + unit);
		Positionable destPosition = MovementManager.turn(unit,
				-Facing.DEGREE_90);
		LOG.finer("destPosition: " + destPosition);
		if (isInDeploymentArea(destPosition)
				&& !MovementManager.isCollide(unit, destPosition, this.units)) {
			unit.setPosition(destPosition.getPosition());
			unit.setFacing(destPosition.getFacing());
			unit.setNumberOfColumns(unit.getNumberOfRows());
		}
	}

	/**
	 * Turns the unit with 180 degrees.
	 * 
	 * @param unit
	 *            the unit to turn.
	 */
	public void turnRound(Unit unit) {
		LOG.fine("turnRound");
		LOG.finer("unit: " + unit);
		Positionable destPosition = MovementManager.turn(unit,
				Facing.DEGREE_180);
		LOG.finer("destPosition: " + destPosition);
		if (isInDeploymentArea(destPosition)
				&& !MovementManager.isCollide(unit, destPosition, this.units)) {
			unit.setPosition(destPosition.getPosition());
			unit.setFacing(destPosition.getFacing());
		}
	}

	/**
	 * Turns the unit with specified angle to the left about an external point
	 * connected to upper left corner of the unit.
	 * 
	 * @param unit
	 *            the unit to turn.
	 * @param angle
	 *            the turn angle.
	 */
	public void turnAboutLeft(Unit unit, float angle) {
		LOG.fine("turnAboutLeft");
		LOG.finer("unit: " + unit);
		LOG.finer("angle: " + angle);
		Point upperLeftCorner = UnitManager.getCorner(unit,
				Corner.UPPER_LEFT_CORNER);
		LOG.finer("upperLeftCorner: " + upperLeftCorner);
		Positionable destPosition = MovementManager.turnAbout(unit,
				upperLeftCorner, -angle);
		LOG.finer("destPosition: " + destPosition);
		if (isInDeploymentArea(destPosition)
				&& !MovementManager.isCollide(unit, destPosition, this.units)) {
			unit.setPosition(destPosition.getPosition());
			unit.setFacing(destPosition.getFacing());
		}
	}

	/**
	 * Turns the unit with specified angle to the right about an external point
	 * connected to upper right corner of the unit.
	 * 
	 * @param unit
	 *            the unit to turn.
	 * @param angle
	 *            the turn angle.
	 */
	public void turnAboutRight(Unit unit, float angle) {
		LOG.fine("turnAboutRight");
		LOG.finer("unit: " + unit);
		LOG.finer("angle: " + angle);
		Point upperRightCorner = UnitManager.getCorner(unit,
				Corner.UPPER_RIGHT_CORNER);
		LOG.finer("upperRightCorner: " + upperRightCorner);
		Positionable destPosition = MovementManager.turnAbout(unit,
				upperRightCorner, angle);
		LOG.finer("destPosition: " + destPosition);
		if (isInDeploymentArea(destPosition)
				&& !MovementManager.isCollide(unit, destPosition, this.units)) {
			unit.setPosition(destPosition.getPosition());
			unit.setFacing(destPosition.getFacing());
		}
	}

	/**
	 * Change the column size with specified <code>numberOfChangedColumns</code>.
	 * 
	 * @param unit
	 *            the unit to change.
	 * @param numberOfChangedColumns
	 *            the number of changed columns. Positive to increase and negative
	 *            to decrese.
	 */
	public boolean changeColumn(Unit unit, int numberOfChangedColumns) {
		LOG.fine("changeColumn");
		LOG.finer("unit: " + unit);
		LOG.finer("numberOfChangedColumns: " + numberOfChangedColumns);

		// Columns stay between one and the number of composite models.
		if (numberOfChangedColumns == 0
				|| (numberOfChangedColumns > 0 && unit.getNumberOfColumns()
						.intValue() == unit.getNumberOfCompositeModels())
				|| (numberOfChangedColumns < 0 && unit.getNumberOfColumns()
						.intValue() == 1)) {
			return false;
		}
		Positionable destPosition = MovementManager.changeColumn(unit,
				numberOfChangedColumns);
		if (isInDeploymentArea(destPosition)
				&& !MovementManager.isCollide(unit, destPosition, this.units)) {
			unit.setNumberOfColumns(unit.getNumberOfColumns()
					+ numberOfChangedColumns);
			return true;
		}
		return false;
	}

}
