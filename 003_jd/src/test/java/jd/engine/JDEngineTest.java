package jd.engine;

import javax.media.opengl.GL;
import javax.swing.JFrame;

import jd.engine.texture.JDTextureFactory;
import jd.service.JDRegistry;

import junit.framework.TestCase;

/**
 * Tests for class <code>JDEngine</code>: the game loop drives a world in a frame.
 */
public class JDEngineTest extends TestCase {

	/** Calls in the order the engine made them: i(nit), r(eshape), a(nimate), d(raw), c(leanup). */
	private StringBuffer calls = new StringBuffer();

	private volatile int frames;

	private volatile float smallestDeltaTime = Float.MAX_VALUE;

	/** A point in front of the camera is inside the frustum, one behind it outside. */
	private volatile boolean frontInside, behindOutside;

	public void testWorldIsInitialisedReshapedAnimatedAndRendered() throws Exception {
		JDEngine engine = JDEngine.getInstance();
		// safe before start and without a world
		engine.stop();
		engine.setRendering(true);
		engine.cleanup();

		engine.setMaxFramesPerSeconds(50);
		engine.setWorld(new CountingWorld());
		JFrame frame = JDTestWorld.show();
		try {
			// Waits at most 300 × 100 ms = 30 s for five frames.
			for (int i = 0; i < 300 && frames < 5; i++) {
				Thread.sleep(100);
			}
		} finally {
			engine.cleanup();
			frame.dispose();
		}
		// Frames counted at cleanup must not grow during the next 200 ms, showing that cleanup
		// stopped the loop.
		int framesAtCleanup = frames;
		Thread.sleep(200);

		assertTrue("frames: " + framesAtCleanup, framesAtCleanup >= 5);
		assertEquals(framesAtCleanup, frames);
		// The pattern is init once, a reshape, then per frame an optional reshape, animate and
		// draw, and cleanup last.
		assertTrue(calls.toString(), calls.toString().matches("ir(r*ad)+c"));
		assertTrue("deltaTime: " + smallestDeltaTime, smallestDeltaTime > 0);
		assertTrue(frontInside);
		assertTrue(behindOutside);
		assertNotNull(JDRegistry.getInstance().lookupService(JDTextureFactory.SERVICE_NAME));
	}

	/**
	 * Tells whether the point lies outside one of the engine's frustum planes.
	 */
	private static boolean outside(float[][] frustum, float x, float y, float z) {
		for (int i = 0; i < frustum.length; i++) {
			// A positive plane value counts as outside. One such plane is enough.
			if (frustum[i][0] * x + frustum[i][1] * y + frustum[i][2] * z + frustum[i][3] > 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A world that counts its frames and draws a triangle.
	 */
	private class CountingWorld extends JDTestWorld {
		public void init() {
			calls.append('i');
		}
		public void reshape(int x, int y, int width, int height) {
			calls.append('r');
		}
		public void animate(float deltaTime) {
			calls.append('a');
			smallestDeltaTime = Math.min(smallestDeltaTime, deltaTime);
		}
		public void render() {
			JDEngine engine = JDEngine.getInstance();
			GL gl = engine.getGL();
			gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);
			gl.glMatrixMode(GL.GL_PROJECTION);
			gl.glLoadIdentity();
			engine.getGLU().gluPerspective(45, 4f / 3f, 1, 100);
			gl.glMatrixMode(GL.GL_MODELVIEW);
			gl.glLoadIdentity();
			engine.extractFrustum();
			// The modelview is the identity, so the camera looks down -z. z = -10 lies between the
			// near (1) and far (100) planes, and z = 10 lies behind the camera.
			frontInside = !outside(engine.getFrustum(), 0, 0, -10);
			behindOutside = outside(engine.getFrustum(), 0, 0, 10);
			gl.glBegin(GL.GL_TRIANGLES);
			gl.glVertex3f(-1, -1, -5);
			gl.glVertex3f(1, -1, -5);
			gl.glVertex3f(0, 1, -5);
			gl.glEnd();
			calls.append('d');
			frames++;
		}
		public void cleanup() {
			calls.append('c');
		}
	}
}
