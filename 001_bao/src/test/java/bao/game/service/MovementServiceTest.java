/*
 * Checks a movement service that steps a unit toward its moving target once per call. setUp builds
 * a fresh unit at (50,50) with speed 100, movement 16 and a tick of 1/20 second; each test looks
 * the service up through ServiceLocator, calls moveTo repeatedly and asserts the position after
 * every call. The asserted positions show a step of 5 on each axis per call, a clamp onto the
 * target, the target being cleared on arrival, and no motion when movement is 0.
 */
package bao.game.service;

import bao.core.config.Configuration;
import bao.core.manager.InfrastructureManager;
import bao.core.manager.ServiceLocator;
import bao.game.boc.model.battle.Point3D;
import bao.game.boc.model.battle.Unit;

import junit.framework.TestCase;

public class MovementServiceTest extends TestCase
	{
	/**
	 * Rebuilt for every test, since JUnit 3 calls setUp before each test method; the tests change
	 * its position, target and movement.
	 */
	private Unit unit;
	
	/**
	 * Seconds per tick; with speed 100 it gives the 5-unit step per axis (100 × 0.05 = 5) that
	 * every expected position follows.
	 */
	private float deltatime;

	@Override
	protected void setUp() throws Exception
		{
		// Must run before any ServiceLocator lookup, because the tests obtain MovementService from
		// the infrastructure configured with testBeans.xml.
		InfrastructureManager.initializeInfrastructure(Configuration.FILE_LOGGING_CONFIGURATION, "testBeans.xml");
		
		unit = new Unit();
		unit.setPosition(new Point3D(50, 50));
		unit.setSpeed(100f);
		unit.setMovement(16f);
		// Float division gives 0.05; the integer expression 1/20 would be 0 and the tests would
		// expect steps that never happen.
		this.deltatime = 1f/ 20f;
		}

	/**
	 * Diagonal toward (75,75): the distance is 25 per axis, exactly five steps of 5, so the fifth
	 * call lands on the target and clears it.
	 */
	public void testMoveTo75x75()
		{
		unit.setMovingTarget(new Point3D(75, 75));
		MovementService movementService = (MovementService)ServiceLocator.getService(MovementService.class);
		movementService.moveTo(unit, this.deltatime);
		assertEquals(new Point3D(55,55), unit.getPosition());
		// Movement is restored to 16 before every further call, so each call starts with the same
		// movement as the first one.
		unit.setMovement(16f);
		movementService.moveTo(unit, this.deltatime);
		assertEquals(new Point3D(60,60), unit.getPosition());
		unit.setMovement(16f);
		movementService.moveTo(unit, this.deltatime);
		assertEquals(new Point3D(65,65), unit.getPosition());
		unit.setMovement(16f);
		movementService.moveTo(unit, this.deltatime);
		assertEquals(new Point3D(70,70), unit.getPosition());
		unit.setMovement(16f);
		movementService.moveTo(unit, this.deltatime);
		assertEquals(new Point3D(75,75), unit.getPosition());
		assertNull(unit.getMovingTarget());
		// Once the target has been cleared, a further call leaves the position where it is.
		movementService.moveTo(unit, this.deltatime);
		assertEquals(new Point3D(75,75), unit.getPosition());
		}
	
	/**
	 * Mirror of the previous test: each axis decreases by 5 per call, from 50 down to 25.
	 */
	public void testMoveTo25x25()
		{
		unit.setMovingTarget(new Point3D(25, 25));
		MovementService movementService = (MovementService)ServiceLocator.getService(MovementService.class);
		movementService.moveTo(unit, this.deltatime);
		assertEquals(new Point3D(45,45), unit.getPosition());
		unit.setMovement(16f);
		movementService.moveTo(unit, this.deltatime);
		assertEquals(new Point3D(40,40), unit.getPosition());
		unit.setMovement(16f);
		movementService.moveTo(unit, this.deltatime);
		assertEquals(new Point3D(35,35), unit.getPosition());
		unit.setMovement(16f);
		movementService.moveTo(unit, this.deltatime);
		assertEquals(new Point3D(30,30), unit.getPosition());
		unit.setMovement(16f);
		movementService.moveTo(unit, this.deltatime);
		assertEquals(new Point3D(25,25), unit.getPosition());
		assertNull(unit.getMovingTarget());
		movementService.moveTo(unit, this.deltatime);
		assertEquals(new Point3D(25,25), unit.getPosition());
		}
	
	/**
	 * Mixed directions: x grows and y shrinks by 5 per call, so the sign of the step is chosen
	 * separately for each axis.
	 */
	public void testMoveTo75x25()
		{
		unit.setMovingTarget(new Point3D(75, 25));
		MovementService movementService = (MovementService)ServiceLocator.getService(MovementService.class);
		movementService.moveTo(unit, this.deltatime);
		unit.setMovement(16f);
		assertEquals(new Point3D(55,45), unit.getPosition());
		movementService.moveTo(unit, this.deltatime);
		unit.setMovement(16f);
		assertEquals(new Point3D(60,40), unit.getPosition());
		movementService.moveTo(unit, this.deltatime);
		unit.setMovement(16f);
		assertEquals(new Point3D(65,35), unit.getPosition());
		movementService.moveTo(unit, this.deltatime);
		unit.setMovement(16f);
		assertEquals(new Point3D(70,30), unit.getPosition());
		movementService.moveTo(unit, this.deltatime);
		assertEquals(new Point3D(75,25), unit.getPosition());
		assertNull(unit.getMovingTarget());
		movementService.moveTo(unit, this.deltatime);
		assertEquals(new Point3D(75,25), unit.getPosition());
		}
	
	public void testMoveTo25x75()
		{
		unit.setMovingTarget(new Point3D(25, 75));
		MovementService movementService = (MovementService)ServiceLocator.getService(MovementService.class);
		movementService.moveTo(unit, this.deltatime);
		unit.setMovement(16f);
		assertEquals(new Point3D(45,55), unit.getPosition());
		movementService.moveTo(unit, this.deltatime);
		unit.setMovement(16f);
		assertEquals(new Point3D(40,60), unit.getPosition());
		movementService.moveTo(unit, this.deltatime);
		unit.setMovement(16f);
		assertEquals(new Point3D(35,65), unit.getPosition());
		movementService.moveTo(unit, this.deltatime);
		unit.setMovement(16f);
		assertEquals(new Point3D(30,70), unit.getPosition());
		movementService.moveTo(unit, this.deltatime);
		assertEquals(new Point3D(25,75), unit.getPosition());
		assertNull(unit.getMovingTarget());
		movementService.moveTo(unit, this.deltatime);
		assertEquals(new Point3D(25,75), unit.getPosition());
		}
	
	/**
	 * Target off the 5-unit grid: after (70,70) only 2 remain per axis, less than a step, so the
	 * fifth call stops at (72,72) rather than overshooting to (75,75).
	 */
	public void testMoveTo72x72()
		{
		unit.setMovingTarget(new Point3D(72, 72));
		MovementService movementService = (MovementService)ServiceLocator.getService(MovementService.class);
		movementService.moveTo(unit, this.deltatime);
		unit.setMovement(16f);
		assertEquals(new Point3D(55,55), unit.getPosition());
		movementService.moveTo(unit, this.deltatime);
		unit.setMovement(16f);
		assertEquals(new Point3D(60,60), unit.getPosition());
		movementService.moveTo(unit, this.deltatime);
		unit.setMovement(16f);
		assertEquals(new Point3D(65,65), unit.getPosition());
		movementService.moveTo(unit, this.deltatime);
		unit.setMovement(16f);
		assertEquals(new Point3D(70,70), unit.getPosition());
		movementService.moveTo(unit, this.deltatime);
		assertEquals(new Point3D(72,72), unit.getPosition());
		assertNull(unit.getMovingTarget());
		movementService.moveTo(unit, this.deltatime);
		assertEquals(new Point3D(72,72), unit.getPosition());
		}
	
	/**
	 * Same clamp going down: from (30,30) the last call covers only 2 per axis to reach (28,28).
	 */
	public void testMoveTo28x28()
		{
		unit.setMovingTarget(new Point3D(28, 28));
		MovementService movementService = (MovementService)ServiceLocator.getService(MovementService.class);
		movementService.moveTo(unit, this.deltatime);
		unit.setMovement(16f);
		assertEquals(new Point3D(45,45), unit.getPosition());
		movementService.moveTo(unit, this.deltatime);
		unit.setMovement(16f);
		assertEquals(new Point3D(40,40), unit.getPosition());
		movementService.moveTo(unit, this.deltatime);
		unit.setMovement(16f);
		assertEquals(new Point3D(35,35), unit.getPosition());
		movementService.moveTo(unit, this.deltatime);
		unit.setMovement(16f);
		assertEquals(new Point3D(30,30), unit.getPosition());
		movementService.moveTo(unit, this.deltatime);
		assertEquals(new Point3D(28,28), unit.getPosition());
		assertNull(unit.getMovingTarget());
		movementService.moveTo(unit, this.deltatime);
		assertEquals(new Point3D(28,28), unit.getPosition());
		}
	
	/**
	 * Axes clamp independently here: x needs 13 to reach 37 while y needs 23 to reach 73.
	 */
	public void testMoveTo37x73()
		{
		unit.setMovingTarget(new Point3D(37, 73));
		MovementService movementService = (MovementService)ServiceLocator.getService(MovementService.class);
		movementService.moveTo(unit, this.deltatime);
		unit.setMovement(16f);
		assertEquals(new Point3D(45,55), unit.getPosition());
		movementService.moveTo(unit, this.deltatime);
		unit.setMovement(16f);
		assertEquals(new Point3D(40,60), unit.getPosition());
		movementService.moveTo(unit, this.deltatime);
		unit.setMovement(16f);
		// On the third call x has only 3 left from 40, so it stops at 37 while y still steps the
		// full 5 to 65; later calls move only y, and the last one covers just 3 to reach 73.
		assertEquals(new Point3D(37,65), unit.getPosition());
		movementService.moveTo(unit, this.deltatime);
		unit.setMovement(16f);
		assertEquals(new Point3D(37,70), unit.getPosition());
		movementService.moveTo(unit, this.deltatime);
		assertEquals(new Point3D(37,73), unit.getPosition());
		assertNull(unit.getMovingTarget());
		movementService.moveTo(unit, this.deltatime);
		assertEquals(new Point3D(37,73), unit.getPosition());
		}

	/**
	 * With movement 0 the call neither moves the unit nor clears its target, so the pending move
	 * remains for a later call.
	 */
	public void testMoveToWithoutMovementKeepsTarget()
		{
		unit.setMovingTarget(new Point3D(55, 55));
		unit.setMovement(0f);
		MovementService movementService = (MovementService)ServiceLocator.getService(MovementService.class);
		movementService.moveTo(unit, this.deltatime);
		assertEquals(new Point3D(50,50), unit.getPosition());
		assertEquals(new Point3D(55,55), unit.getMovingTarget());
		}
	}
