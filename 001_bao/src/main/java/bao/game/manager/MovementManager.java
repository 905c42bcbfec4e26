package bao.game.manager;

import bao.game.boc.model.armylist.CompositeModel;
import bao.game.boc.model.battle.Corner;
import bao.game.boc.model.battle.Facing;
import bao.game.boc.model.battle.Point3D;
import bao.game.boc.model.battle.Position;
import bao.game.boc.model.battle.Positionable;
import bao.game.boc.model.battle.Unit;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;
import java.util.logging.Logger;

/**
 * Manager to calculate movements of {@link Position}s
 */
public class MovementManager {
	private static final Logger LOG = Logger.getLogger(MovementManager.class.getName());

	/**
	 * Turns the {@link Position} where the turn-point is the middle of the
	 * {@link Position}.
	 * 
	 * @param srcPosition
	 *            The {@link Position}, which should be turned
	 * @param angle
	 *            The angle how much the {@link Position} should be turned
	 * @return Destination {@link Position}
	 */
	public static Positionable turn(Positionable srcPosition, Float angle) {
		LOG.fine("turn");
		LOG.finer("srcPosition:" + srcPosition);
		LOG.finer("angle: " + angle);
		
		float facing = srcPosition.getFacing();
		facing -= angle;

		if (facing < 0) {
			facing = facing + Facing.DEGREE_360;
		}
		if (facing > Facing.DEGREE_360) {
			facing = facing - Facing.DEGREE_360;
		}

		Positionable destPosition = new Position(srcPosition.getPosition(),
				facing, srcPosition.getSize());

		return destPosition;
	}

	/**
	 * Turns the {@link Position} around the given turn-point
	 * 
	 * @param srcPosition
	 *            The {@link Position} which should be turned
	 * @param turnPoint
	 *            The point of the turn
	 * @param angle
	 *            The angle which should be turned
	 * @return Destination {@link Position}
	 */
	public static Positionable turnAbout(Positionable srcPosition,
			Point turnPoint, float angle) {
		LOG.fine("turn");
		LOG.fine("srcPosition: " + srcPosition);
		LOG.fine("turnPoint: " + turnPoint);
		LOG.fine("angle: " + angle);
		
		// Transform
		Point3D newPosition = new Point3D(
				(float) (srcPosition.getPosition().getX() - turnPoint.x),
				(float) (srcPosition.getPosition().getY() - turnPoint.y));
		LOG.finer("newPosition: " + newPosition);
		LOG.finer("Math.cos(angle): " + Math.cos(angle));
		LOG.finer("Math.sin(angle): " + Math.sin(angle));
		// Rotate
		java.awt.geom.Point2D rotatedPosition = new Point2D.Double(
				newPosition.getX() * Math.cos(angle)
						+ newPosition.getY() * -Math.sin(angle),
				newPosition.getX() * Math.sin(angle)
						+ newPosition.getY() * Math.cos(angle));
		LOG.finer("rotatedPosition: " + rotatedPosition);
		// Transform back
		newPosition = new Point3D(
				(int) Math.round(rotatedPosition.getX() + turnPoint.x),
				(int) Math.round(rotatedPosition.getY() + turnPoint.y));
		LOG.finer("newPosition: " + newPosition);
		// Calculate new angle
		float facing = srcPosition.getFacing();
		facing += angle;

		if (facing < 0) {
			facing = facing + Facing.DEGREE_360;
		}
		if (facing > Facing.DEGREE_360) {
			facing = facing - Facing.DEGREE_360;
		}

		Positionable destPosition = new Position(newPosition, facing, srcPosition.getSize());

		return destPosition;
	}

	/**
	 * Moves the {@link Position} straight forward
	 * 
	 * @param srcPosition
	 *            {@link Position} which should be moved
	 * @param distance
	 *            Distance to move
	 * @return Destination {@link Position} of the moved {@link Position}
	 */
	public static Positionable moveStraight(Positionable srcPosition,
			float distance) {
		LOG.fine("moveStraight(Positionable, float)");
		LOG.finer("positionable: " + srcPosition);
		LOG.finer("distance: " + distance);
		// Get orientation
		float facing = srcPosition.getFacing();
		// Get current position
		Point2D position = srcPosition.getPosition();
		// Create new unit position
		Positionable destPosition = new Position(facing, srcPosition.getSize());
		// calculate x value
		double x = position.getX() + distance * Math.cos((facing - Facing.DEGREE_90));
		double y = position.getY() + distance * Math.sin((facing - Facing.DEGREE_90));
		LOG.finer("x: " + x);
		LOG.finer("y: " + y);

		destPosition.getPosition().setLocation(x, y);
		LOG.finer("destPosition: " + destPosition);
		return destPosition;
	}

	/**
	 * Checks, if the destination {@link Position} collies with one of the other
	 * units
	 * 
	 * @param unit
	 *            Source {@link Unit}, which has to be checked
	 * @param destPosition
	 *            {@link Position} where the {@link Unit} will stand
	 * @param units
	 *            List of {@link Unit}s
	 * @return true if the unit will collies with one of the other units else
	 *         false
	 */
	public static boolean isCollide(Unit unit, Positionable destPosition,
			List<Unit> units) {
		LOG.fine("isCollied");
		LOG.finer("unit: " + unit);
		LOG.finer("destPosition: " + destPosition);
		LOG.finer("units: " + units);
		
		// Iterate through all units
		for (Unit deployedUnit : units) {
			LOG.finer("deployedUnit: " + deployedUnit);
			// ignore the unit which will be moved
			if (unit.equals(deployedUnit)) {
				continue;
			}
			// Ignore undeployed units
			if (deployedUnit.getPosition() == null) {
				continue;
			}
			if (UnitManager.contains(destPosition, deployedUnit.getPosition())
					|| UnitManager.contains(deployedUnit, destPosition.getPosition())
					|| UnitManager.contains(destPosition, deployedUnit)
					|| UnitManager.contains(deployedUnit, destPosition)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks if the given {@link Positionable} is in the given
	 * {@link Rectangle2D}
	 * 
	 * @param rectangle
	 *            a vertical rectangle
	 * @param positionable
	 *            an arbitrarily aligned element, like a {@link Unit}
	 * @return true, if the given {@link Positionable} is completely placed
	 *         inside the rectangle
	 * @throws IllegalStateException
	 *             if the rectangle is null
	 * @throws IllegalArgumentException
	 *             if the positinable is null
	 */
	public static boolean isInRectangle(Rectangle2D rectangle,
			Positionable positionable) {
		if (rectangle == null) {
			throw new IllegalStateException("rectangle is null");
		}
		if (positionable == null) {
			throw new IllegalArgumentException("unit is null");
		}

		LOG.fine("rectangle: " + rectangle);
		LOG.fine("unit: " + positionable);

		Point2D position = positionable.getPosition();
		LOG.fine("position: " + position);
		if (!rectangle.contains(position)) {
			return false;
		}

		Point2D leftUpperCorner = UnitManager.getCorner(positionable,
				Corner.UPPER_LEFT_CORNER);

		LOG.finer("leftUpperCorner: " + leftUpperCorner);

		Point2D rightUpperCorner = UnitManager.getCorner(positionable,
				Corner.UPPER_RIGHT_CORNER);
		LOG.finer("rightUpperCorner: " + rightUpperCorner);

		Point2D leftLowerCorner = UnitManager.getCorner(positionable,
				Corner.LOWER_LEFT_CORNER);

		LOG.finer("leftLowerCorner: " + leftLowerCorner);

		Point2D rightLowerCorner = UnitManager.getCorner(positionable,
				Corner.LOWER_RIGHT_CORNER);

		LOG.finer("rightLowerCorner: " + rightLowerCorner);
		if (rectangle.contains(leftUpperCorner)
				&& rectangle.contains(rightUpperCorner)
				&& rectangle.contains(leftLowerCorner)
				&& rectangle.contains(rightLowerCorner)) {
			return true;
		}
		return false;
	}

	public static Positionable changeColumn(Unit unit,
			int numberOfChangedColumns) {
		int numberOfModels = unit.getNumberOfCompositeModels();
		int numberOfColumns = unit.getNumberOfColumns() + numberOfChangedColumns;
		int numberOfRows;
		if (numberOfModels % numberOfColumns == 0) {
			numberOfRows = numberOfModels / numberOfColumns;
		} else {
			numberOfRows = (numberOfModels / numberOfColumns) + 1;
		}
		
		// The base of the first composite model determines the size of the unit
		CompositeModel compositeModel = (CompositeModel) unit.getCompositeModels().iterator().next();
		Dimension base = compositeModel.getCompositeBase();
		int width = base.width * numberOfColumns;
		LOG.finer("width: " + width);
		int height = base.height * numberOfRows;
		LOG.finer("height: " + height);
		Positionable destPosition = new Position(unit.getPosition(), unit.getFacing(), new Dimension(width, height));
		LOG.finer("destPosition: " + destPosition);
		
		return destPosition;
	}
}
