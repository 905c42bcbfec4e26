/*
 * Unit tests for a deployment service that places units on a 100 by 100 rectangular deployment
 * area and rejects positions outside it. JUnit runs setUp before each test, so every test starts
 * with a fresh service. That service knows the area and two 12-model units centred at (50, 50):
 * one at facing 0 and one turned by a quarter turn. Each test calls deployUnit and checks the
 * returned flag. Most rejection tests also check that the unit keeps its original centre.
 */
package bao.game.service;

import bao.core.config.Configuration;
import bao.core.manager.InfrastructureManager;
import bao.core.manager.ServiceLocator;
import bao.game.boc.model.armylist.Base;
import bao.game.boc.model.armylist.CompositeModel;
import bao.game.boc.model.armylist.Profile;
import bao.game.boc.model.armylist.ProfileImpl;
import bao.game.boc.model.armylist.clazz.Trooper;
import bao.game.boc.model.battle.Point3D;
import bao.game.boc.model.battle.Unit;
import bao.game.boc.model.battle.battlefield.DeploymentArea;
import bao.game.boc.model.battle.battlefield.RectangleDeploymentArea;

import java.util.LinkedList;
import java.util.List;

import junit.framework.TestCase;

public class DeploymentServiceTest extends TestCase {

	private DeploymentService deploymentService;

	private DeploymentArea deploymentArea;

	private Unit unit;
	private Unit turnedUnit;

	/**
	 * Starting centre of both units; rejection tests compare against these values to show a
	 * refused deployment leaves the position unchanged.
	 */
	private double orginalX = 50.0;
	private double orginalY = 50.0;

	@Override
	protected void setUp() {

		// Initialize the infrastructure
		InfrastructureManager.initializeInfrastructure(
				Configuration.FILE_LOGGING_CONFIGURATION, "testBeans.xml");

		// Deployment Area
		deploymentArea = new RectangleDeploymentArea(0, 0, 100, 100);
		deploymentArea.setFacing(0f);

		// The same twelve CompositeModel instances go into both units, so both units share their
		// model objects.
		List<CompositeModel> compositeModels = new LinkedList<CompositeModel>();
		CompositeModel compositeModel;

		for (int i = 0; i < 12; i++) {

			Trooper trooper = new Trooper();
			Profile profile = new ProfileImpl();
			profile.setBase(new Base(10, 10));
			trooper.setBaseProfile(profile);

			compositeModel = new CompositeModel();
			compositeModel.setCompositeBase(new Base(10, 10));
			compositeModel.addSingleModel(trooper);
			compositeModels.add(compositeModel);

		}

		unit = new Unit();
		unit.setBattleId(1);
		// the deployment position is the same as the unit's middle
		unit.setPosition(new Point3D(orginalX, orginalY));
		unit.setFacing(new Float(0));

		for (CompositeModel c : compositeModels) {
			unit.addCompositeModel(c);
		}

		// Twelve models over five columns; the turned unit uses the same layout.
		unit.setNumberOfColumns(5);

		turnedUnit = new Unit();
		turnedUnit.setBattleId(2);
		// the deployment position is the same as the unit's middle
		turnedUnit.setPosition(new Point3D(orginalX, orginalY));
		// A facing of PI / 2 radians is a quarter turn from the area's facing of 0.
		turnedUnit.setFacing(new Float(Math.PI / 2));

		for (CompositeModel c : compositeModels) {
			turnedUnit.addCompositeModel(c);
		}

		turnedUnit.setNumberOfColumns(5);

		// The service is fetched after initializeInfrastructure has loaded testBeans.xml, then
		// given the area and both units.
		deploymentService = (DeploymentService) ServiceLocator
				.getService(DeploymentService.class);

		deploymentService.setDeploymentArea(deploymentArea);

		List<Unit> units = new LinkedList<Unit>();
		units.add(unit);
		units.add(turnedUnit);

		deploymentService.setUnits(units);

	}

	public void testDeployUnitInsideDeploymentArea() {
		// The unit is deployed inside the deployment area
		double x = 70;
		double y = 70;
		Point3D position = new Point3D(x, y);

		// Only this test clears the turned unit's position; the other tests leave both units
		// centred at (50, 50).
		turnedUnit.setPosition(null);

		boolean isDeployed = deploymentService.deployUnit(unit, position);

		assertTrue(isDeployed);
		assertEquals(x, unit.getPosition().getX());
		assertEquals(y, unit.getPosition().getY());
	}

	public void testDeployUnitOutsideDeploymentArea() {
		Point3D position = new Point3D(70, 170);

		assertFalse(deploymentService.deployUnit(unit, position));
		assertEquals(orginalX, unit.getPosition().getX());
		assertEquals(orginalY, unit.getPosition().getY());
	}

	/**
	 * Centres at 10 or 90 lie inside the 0 to 100 area, yet the tests expect rejection, so the
	 * unit's own extent must also fit inside the area.
	 */
	public void testDeployUnitExceedingDeploymentAreaInWidthLeft() {
		Point3D position = new Point3D(10, 50);

		assertFalse(deploymentService.deployUnit(unit, position));
		assertEquals(orginalX, unit.getPosition().getX());
		assertEquals(orginalY, unit.getPosition().getY());
	}

	public void testDeployUnitExceedingDeploymentAreaInWidthRight() {
		Point3D position = new Point3D(90, 50);

		assertFalse(deploymentService.deployUnit(unit, position));
		assertEquals(orginalX, unit.getPosition().getX());
		assertEquals(orginalY, unit.getPosition().getY());
	}

	public void testDeployUnitExceedingDeploymentAreaInHeightTop() {
		Point3D position = new Point3D(50, 10);

		assertFalse(deploymentService.deployUnit(unit, position));
		assertEquals(orginalX, unit.getPosition().getX());
		assertEquals(orginalY, unit.getPosition().getY());
	}

	public void testDeployUnitExceedingDeploymentAreaInHeightBottom() {
		Point3D position = new Point3D(50, 90);

		assertFalse(deploymentService.deployUnit(unit, position));
		assertEquals(orginalX, unit.getPosition().getX());
		assertEquals(orginalY, unit.getPosition().getY());
	}

	/**
	 * With the quarter turn, centres at y = 20 and y = 80 are still expected to fail, while the
	 * unturned tests use 10 and 90.
	 */
	public void testDeployTurnedUnitExceedingDeploymentAreaInHeightTop() {
		Point3D position = new Point3D(50, 20);

		assertFalse(deploymentService.deployUnit(turnedUnit, position));
	}

	public void testDeployTurnedUnitExceedingDeploymentAreaInHeightBottom() {
		Point3D position = new Point3D(50, 80);

		assertFalse(deploymentService.deployUnit(turnedUnit, position));
	}

	/**
	 * Each null argument sits in its own try block, so both cases must throw
	 * IllegalArgumentException; fail() runs if a call returns normally.
	 */
	public void testDeployUnitWithNull() {
		try {
			deploymentService.deployUnit(null, new Point3D(10, 10));
			fail();
		} catch (IllegalArgumentException ex) {
		}

		try {
			deploymentService.deployUnit(unit, null);
			fail();
		} catch (IllegalArgumentException ex) {
		}
	}
}
