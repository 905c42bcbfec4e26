/*
 * Moves battle units on a battlefield. Each move first checks that the unit has enough movement
 * points, then asks MovementManager for a candidate position. The candidate is accepted only if it
 * lies inside the battlefield rectangle and collides with no unit in the shared list; only then is
 * the cost deducted and the new position and facing copied onto the unit. setBattlefield must be
 * called before any move reaches the bounds check. moveTo advances a unit toward its moving target
 * one frame at a time, charging by the distance actually covered.
 */
package bao.game.service;

import bao.game.boc.model.battle.Corner;
import bao.game.boc.model.battle.Facing;
import bao.game.boc.model.battle.Point3D;
import bao.game.boc.model.battle.Positionable;
import bao.game.boc.model.battle.Unit;
import bao.game.boc.model.battle.battlefield.Battlefield;
import bao.game.manager.MovementManager;
import bao.game.manager.UnitManager;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MovementServiceImpl implements MovementService {

	private static final Logger LOGGER = Logger.getLogger(MovementServiceImpl.class.getName());

	/**
	 * One lazily created instance, so the battlefield and unit list set by one caller are the ones
	 * every other caller moves against.
	 */
	private static MovementService singleton;

	/**
	 * Stays null until setBattlefield is called; isInBattlefield throws IllegalStateException
	 * while it is null, so every move that reaches the bounds check fails.
	 */
	private Battlefield battlefield;

	/**
	 * Held by reference from setUnits and handed to every collision check, so later changes to the
	 * caller's list take effect here.
	 */
	private List<Unit> units;

	/**
	 * Returns the singleton reference.
	 * 
	 * @return The singleton.
	 */
	public static synchronized MovementService getInstance() {

		// getInstance is synchronized, so two threads cannot both see null here and create
		// separate instances with separate state.
		if (singleton == null) {
			singleton = new MovementServiceImpl();
		}

		return singleton;
	}

	/* (non-Javadoc)
	 * @see bao.game.service.MovementService#turnLeft(bao.game.boc.model.battle.Unit, float)
	 */
	@Override
	public void turnLeft(Unit unit, float movementCost) {
		
		LOGGER.fine("turnLeft");
		LOGGER.finer("unit: " + unit);
		LOGGER.finer("movementCost: " + movementCost);

		// If the cost check, bounds check or collision check fails, the unit is left untouched and
		// nothing is paid; the method gives the caller no sign of which case happened.
		if (checkMovementCost(unit, movementCost)) {

			Positionable destPosition = MovementManager.turn(unit, Facing.DEGREE_90);
			
			LOGGER.finer("destPosition: " + destPosition);

			if (isInBattlefield(destPosition)) {
				if (!MovementManager.isCollide(unit, destPosition, units)) {
					payMovementCost(unit, movementCost);
					unit.setPosition(destPosition.getPosition());
					unit.setFacing(destPosition.getFacing());
					// After a quarter turn the column count is set to the current row count;
					// turnRound skips this step because a half turn keeps the same layout.
					unit.setNumberOfColumns(unit.getNumberOfRows());
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see bao.game.service.MovementService#turnRight(bao.game.boc.model.battle.Unit, float)
	 */
	@Override
	public void turnRight(Unit unit, float movementCost) {
		
		LOGGER.fine("turnRight");
		LOGGER.finer("unit: " + unit);
		LOGGER.finer("movementCost: " + movementCost);

		if (checkMovementCost(unit, movementCost)) {
			// A right turn passes the negated angle, while turnLeft passes the positive one.
			Positionable destPosition = MovementManager.turn(unit, -Facing.DEGREE_90);
			
			LOGGER.finer("destPosition: " + destPosition);

			if (isInBattlefield(destPosition)) {
				if (!MovementManager.isCollide(unit, destPosition, units)) {
					payMovementCost(unit, movementCost);
					unit.setPosition(destPosition.getPosition());
					unit.setFacing(destPosition.getFacing());
					unit.setNumberOfColumns(unit.getNumberOfRows());
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see bao.game.service.MovementService#turnRound(bao.game.boc.model.battle.Unit, float)
	 */
	@Override
	public void turnRound(Unit unit, float movementCost) {
		
		LOGGER.fine("turnRound");
		LOGGER.finer("unit: " + unit);
		LOGGER.finer("movementCost: " + movementCost);

		if (checkMovementCost(unit, movementCost)) {
			// A half turn changes position and facing only, so the column count is not updated
			// here.
			Positionable destPosition = MovementManager.turn(unit, Facing.DEGREE_180);
			
			LOGGER.finer("destPosition: " + destPosition);

			if (isInBattlefield(destPosition)) {
				if (!MovementManager.isCollide(unit, destPosition, units)) {
					payMovementCost(unit, movementCost);
					unit.setPosition(destPosition.getPosition());
					unit.setFacing(destPosition.getFacing());
					
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see bao.game.service.MovementService#moveStraight(bao.game.boc.model.battle.Unit, float, float)
	 */
	@Override
	public void moveStraight(Unit unit, float movementCost, float distance) {

		if (checkMovementCost(unit, movementCost)) {

			// Only the position is copied back below, so a straight move never changes the unit's
			// facing.
			Positionable destPosition = MovementManager.moveStraight(unit, distance);

			if (isInBattlefield(destPosition)) {
				if (!MovementManager.isCollide(unit, destPosition, units)) {
					payMovementCost(unit, movementCost);
					unit.setPosition(destPosition.getPosition());
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see bao.game.service.MovementService#turnAboutLeft(bao.game.boc.model.battle.Unit, float, float)
	 */
	@Override
	public void turnAboutLeft(Unit unit, float movementCost, float angle) {
		
		LOGGER.fine("turnAboutLeft");
		LOGGER.finer("unit: " + unit);
		LOGGER.finer("movementCost: " + movementCost);
		LOGGER.finer("angle: " + angle);

		if (checkMovementCost(unit, movementCost)) {

			// turn a unit about its upper left corner
			Point upperLeftCorner = UnitManager.getCorner(unit, Corner.UPPER_LEFT_CORNER);
			
			LOGGER.finer("upperLeftCorner: " + upperLeftCorner);
			
			// The left pivot uses the upper left corner with a negated angle, and turnAboutRight
			// uses the upper right corner with a positive angle.
			Positionable destPosition = MovementManager.turnAbout(unit, upperLeftCorner, -angle);
			
			LOGGER.finer("destPosition: " + destPosition);
			

			if (isInBattlefield(destPosition)) {
				if (!MovementManager.isCollide(unit, destPosition, units)) {
					payMovementCost(unit, movementCost);
					unit.setPosition(destPosition.getPosition());
					unit.setFacing(destPosition.getFacing());
				}
			}
		}

	}

	/* (non-Javadoc)
	 * @see bao.game.service.MovementService#turnAboutRight(bao.game.boc.model.battle.Unit, float, float)
	 */
	@Override
	public void turnAboutRight(Unit unit, float movementCost, float angle) {

		LOGGER.fine("turnAboutRight");
		LOGGER.finer("unit: " + unit);
		LOGGER.finer("movementCost: " + movementCost);
		LOGGER.finer("angle: " + angle);
		
		if (checkMovementCost(unit, movementCost)) {

			// turn a unit about its upper right corner
			Point upperRightCorner = UnitManager.getCorner(unit, Corner.UPPER_RIGHT_CORNER);
			
			LOGGER.finer("upperRightCorner: " + upperRightCorner);
			
			Positionable destPosition = MovementManager.turnAbout(unit, upperRightCorner, angle);
			
			LOGGER.finer("destPosition: " + destPosition);

			if (isInBattlefield(destPosition)) {
				if (!MovementManager.isCollide(unit, destPosition, units)) {
					payMovementCost(unit, movementCost);
					unit.setPosition(destPosition.getPosition());
					unit.setFacing(destPosition.getFacing());
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see bao.game.service.MovementService#checkMovementCost(bao.game.boc.model.battle.Unit, float)
	 */
	@Override
	public boolean checkMovementCost(Unit unit, float movementCost) {

		// An exact match passes: movement 2.0 and cost 2.0 returns true and leaves the unit at 0
		// after payment.
		if (unit.getMovement() >= movementCost) {
			return true;
		} else {
			return false;
		}
	}

	/* (non-Javadoc)
	 * @see bao.game.service.MovementService#payMovementCost(bao.game.boc.model.battle.Unit, float)
	 */
	@Override
	public void payMovementCost(Unit unit, float movementCost) {
		// Nothing here prevents going below zero; every caller in this class calls
		// checkMovementCost first.
		unit.setMovement(unit.getMovement() - movementCost);
	}

	/* (non-Javadoc)
	 * @see bao.game.service.MovementService#setBattlefield(bao.game.boc.model.battle.battlefield.Battlefield)
	 */
	@Override
	public void setBattlefield(Battlefield battlefield) {
		this.battlefield = battlefield;
	}

	/* (non-Javadoc)
	 * @see bao.game.service.MovementService#setUnits(java.util.List)
	 */
	@Override
	public void setUnits(List<Unit> units) {
		this.units = units;
	}

	/* (non-Javadoc)
	 * @see bao.game.service.MovementService#isInBattlefield(bao.game.boc.model.battle.Positionable)
	 */
	@Override
	public boolean isInBattlefield(Positionable unit) {

		if (this.battlefield == null) {
			throw new IllegalStateException("battlefield is null");
		}

		if (unit == null) {
			throw new IllegalArgumentException("unit is null");
		}
		
		LOGGER.fine("battlefield: " + this.battlefield);
		LOGGER.fine("unit: " + unit);

		// The battlefield spans from origin (0,0) to its width and height, so any position with a
		// negative coordinate counts as outside.
		Rectangle rectangle = new Rectangle(0, 0, this.battlefield.getSize().width,
				this.battlefield.getSize().height);

		return MovementManager.isInRectangle(rectangle, unit);
	}

	/* (non-Javadoc)
	 * @see bao.game.service.MovementService#changeColumn(bao.game.boc.model.battle.Unit, float, int)
	 */
	@Override
	public boolean changeColumn(Unit unit, float movementCost,int numberOfChangedColumns) {
		
		LOGGER.fine("changeColumn");
		LOGGER.finer("unit: " + unit);
		LOGGER.finer("movementCost: " + movementCost);
		LOGGER.finer("numberOfChangedColumns: " + numberOfChangedColumns);

		if (checkMovementCost(unit, movementCost)) {
			// A change of zero columns returns false before any manager call, and no cost is paid.
			if (numberOfChangedColumns == 0) {

				return false;

			} else if (numberOfChangedColumns > 0) {
				// Widening stops once the column count equals the number of composite models, and
				// narrowing stops at one column.
				if (unit.getNumberOfColumns() == unit.getNumberOfCompositeModels()) {
					return false;
				}
			} else {
				if (unit.getNumberOfColumns() == 1) {
					return false;
				}
			}

			Positionable destPosition = MovementManager.changeColumn(unit, numberOfChangedColumns);

			if (isInBattlefield(destPosition)) {
				if (!MovementManager.isCollide(unit, destPosition, units)) {
					payMovementCost(unit, movementCost);
					// The candidate position is used only for the bounds and collision checks;
					// only the column count is written back, and the unit's position is left as it
					// was.
					unit.setNumberOfColumns(unit.getNumberOfColumns() + numberOfChangedColumns);
					return true;
				}

			}
		}

		// Reached when the cost is not covered, the new layout leaves the battlefield, or it
		// collides with another unit.
		return false;
	}

	// Moves the unit one step towards its moving target; returns false if it has none.
	@Override
	public boolean moveTo(Unit unit, float deltatime) {

		if (LOGGER.isLoggable(Level.FINE)) {
			LOGGER.fine("moveTo");
		}
		if (LOGGER.isLoggable(Level.FINER)) {
			LOGGER.finer("unit: " + unit);
			LOGGER.finer("deltatime: " + deltatime);
		}

		// The current position
		Point2D position = unit.getPosition();

		// The target point
		Point2D target = unit.getMovingTarget();

		// The movement speed
		float speed = unit.getSpeed();
		if (LOGGER.isLoggable(Level.FINER)) {
			LOGGER.finer("position: " + position);
			LOGGER.finer("target: " + target);
			LOGGER.finer("speed: " + speed);
		}

		// If the unit has no movement target
		if (unit.getMovingTarget() == null) {

			return false;
		}

		// The distance the unit is going to move
		double distanceX = unit.getSpeed() * deltatime;
		double distanceY = unit.getSpeed() * deltatime;

		if (LOGGER.isLoggable(Level.FINER)) {
			LOGGER.finer("distanceX: " + distanceX);
			LOGGER.finer("distanceY: " + distanceY);
		}

		// The distance between the position and the target
		double remainingDistanceX = Math.abs(target.getX() - position.getX());
		// Each axis is clamped to its own remaining distance so the unit never overshoots. From
		// (0,0) toward (3,20) with a step of 5, X becomes 3 and Y stays 5.
		if (distanceX > remainingDistanceX) {
			distanceX = remainingDistanceX;
		}
		double remainingDistanceY = Math.abs(target.getY() - position.getY());
		if (distanceY > remainingDistanceY) {
			distanceY = remainingDistanceY;
		}

		if (LOGGER.isLoggable(Level.FINER)) {
			LOGGER.finer("remainingDistanceX: " + remainingDistanceX);
			LOGGER.finer("remainingDistanceY: " + remainingDistanceY);
			LOGGER.finer("distanceX: " + distanceX);
			LOGGER.finer("distanceY: " + distanceY);
		}

		// The sign is applied only after clamping, because the remaining distances were taken as
		// absolute values.
		if (position.getX() > target.getX()) {
			distanceX = -distanceX;
		}

		if (position.getY() > target.getY()) {
			distanceY = -distanceY;
		}

		Point3D newPosition = new Point3D();
		newPosition.setLocation(position.getX() + distanceX, position.getY() + distanceY);

		// The cost is the straight-line length of the step divided by 10; a step of (3,4) has
		// length 5 and costs 0.5.
		float movementCost = (float) position.distance(newPosition) / 10;

		if (LOGGER.isLoggable(Level.FINER)) {
			LOGGER.finer("movementCost: " + movementCost);
			LOGGER.finer("unit.getMovement(): " + unit.getMovement());
		}

		// If the step is unaffordable, the unit stays where it is but the method still returns
		// true, so the caller keeps calling with no progress.
		if (checkMovementCost(unit, movementCost)) {

			payMovementCost(unit, movementCost);
			unit.setPosition(newPosition);

			if (LOGGER.isLoggable(Level.FINER)) {
				LOGGER.finer("newPosition: " + newPosition);
			}

			// Clamping lets the final step land exactly on the target, and clearing the target
			// here makes later calls return false.
			if (newPosition.equals(unit.getMovingTarget())) {
				unit.setMovingTarget(null);
			}
		}

		// True means the unit had a target, not that it actually moved this call.
		return true;
	}

}
