package jd.util;

import jd.engine.math.JDVertex3D;
import junit.framework.TestCase;

/**
 * The camera turns yaw and pitch into the vectors it hands out.
 */
public class JDCameraTest extends TestCase {

	private static final float DELTA = 0.0001f;

	public void testYawAndPitchIntoViewVectors() {
		JDCamera camera = new JDCamera();
		// Fetched before any change; the view vector must be this same object, updated in place.
		JDVertex3D lookAt = camera.getLookAtPosition();
		camera.setPosition(10f, 5f, 20f);
		camera.setYaw(90f);
		camera.setPitch(0f);
		camera.computeViewMatrix(1.0f);

		// yaw 90 looks along +x, the right side is then +z
		assertEquals(1f, camera.getForwardVector().x, DELTA);
		assertEquals(0f, camera.getForwardVector().z, DELTA);
		assertEquals(1f, camera.getSideVector().z, DELTA);
		assertSame(lookAt, camera.getViewVector());
		// Eye x 10 plus forward x 1.
		assertEquals(11f, lookAt.x, DELTA);
		assertEquals(20f, lookAt.z, DELTA);

		// moving the live eye as Renderer3D does, then looking up beyond the limit
		camera.getEyePosition().add(JDVertex3D.multiplyByScalar(camera.getForwardVector(), 2f));
		camera.setPitch(75f);
		camera.computeViewMatrix(1.0f);
		// Pitch 75 is clamped to 60.
		assertEquals(60f, camera.getPitch(), DELTA);
		assertEquals((float)Math.sin(Math.toRadians(60)), camera.getForwardVector().y, DELTA);
		// Forward x shrinks to cos 60 = 0.5, so 12.5.
		assertEquals(12f + (float)Math.cos(Math.toRadians(60)), lookAt.x, DELTA);
	}
}
