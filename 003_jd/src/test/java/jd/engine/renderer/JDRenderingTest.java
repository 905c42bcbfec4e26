/*
 * Shows the engine in one frame for the whole suite. Except for the particle test, each check runs
 * as a Job on the GL thread through runOnGL, which installs a throwaway world whose first render
 * sets a perspective projection, clears to black and runs the job. Jobs copy their results into
 * final arrays, and the test thread asserts on them after runOnGL's latch. Errors from the GL
 * thread come back as a RuntimeException. litPixels measures how much was drawn by counting pixels
 * that are not dark, and image() writes one-coloured PNGs as input files.
 */
package jd.engine.renderer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import jd.engine.JDEngine;
import jd.engine.JDTestWorld;
import jd.engine.math.JDVertex3D;
import jd.engine.renderer.particle.JDNeHeParticleSystem;
import jd.engine.renderer.particle.JDParticleSystem;
import jd.engine.renderer.skydome.JDSkydome;
import jd.engine.renderer.terrain.JDBruteForce;
import jd.gui.JDButton;
import jd.gui.JDContainer;
import jd.gui.JDContainerManager;
import jd.gui.font.JDBitmapFont;
import jd.gui.font.JDGLUTFont;
import junit.extensions.TestSetup;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * The library's renderers draw in a world shown by the engine in one frame:
 * skydome and brute-force terrain, particle systems, GL GUI widgets and fonts.
 */
public class JDRenderingTest extends TestCase {

	/**
	 * Created in the suite's setUp; image() writes into it.
	 */
	private static final File DIRECTORY = new File(System.getProperty("java.io.tmpdir"), "jdRenderingTest");

	/**
	 * Shared by every test: shown in the suite's setUp and closed in its tearDown.
	 */
	private static JFrame frame;

	/**
	 * Something drawn on the GL thread.
	 */
	private interface Job {
		void run(GL gl, GLU glu) throws Exception;
	}

	public static Test suite() {
		// TestSetup runs setUp once before all tests and tearDown once after them, so the engine
		// and frame live for the whole suite.
		return new TestSetup(new TestSuite(JDRenderingTest.class)) {
			protected void setUp() {
				DIRECTORY.mkdirs();
				frame = JDTestWorld.show();
			}

			protected void tearDown() {
				JDTestWorld.close(frame);
			}
		};
	}

	public void testSkydomeAndBruteForceTerrainRender() throws Exception {
		final File sky = image("sky.png", 64, 32, 0xFFFFFF);
		final File heightMap = image("heightMap.png", 33, 33, 0x808080);
		final File lightMap = image("lightMap.png", 33, 33, 0x808080);
		final File textureMap = image("textureMap.png", 32, 32, 0xFFFFFF);
		final File detailMap = image("detailMap.png", 16, 16, 0x808080);
		// Skydome lit pixels, terrain lit pixels and terrain triangle count.
		final int[] result = new int[3];
		runOnGL(new Job() {
			public void run(GL gl, GLU glu) throws Exception {
				JDSkydome skydome = new JDSkydome(gl, 10, 10, 100, false);
				skydome.init();
				skydome.loadTexture(sky);
				skydome.set(0, 0, 0);
				skydome.render();
				result[0] = litPixels(gl);
				skydome.cleanup();

				// Cleared so the terrain count doesn't include pixels left by the skydome.
				clear(gl);
				JDBruteForce terrain = new JDBruteForce(gl, glu);
				terrain.loadHeightMap(heightMap);
				terrain.loadLightMap(lightMap);
				terrain.loadTextureMap(textureMap);
				terrain.loadDetailMap(detailMap);
				terrain.init();
				// The camera looks from (16, 20, 48) down to (16, 0, 16), and the terrain is given
				// the same eye position.
				glu.gluLookAt(16, 20, 48, 16, 0, 16, 0, 1, 0);
				terrain.setPosition(new JDVertex3D(16, 20, 48));
				terrain.render();
				result[1] = litPixels(gl);
				result[2] = terrain.getNumberOfTriangles();
				terrain.cleanup();
			}
		});
		assertTrue("skydome pixels " + result[0], result[0] > 1000);
		assertTrue("terrain pixels " + result[1], result[1] > 1000);
		// With the 33 by 33 height map the assertion expects 2 * 32 * 31 = 1984 triangles.
		assertEquals(2 * 32 * 31, result[2]);
	}

	public void testParticleSystemEmitsMovesAndAgesParticles() throws Exception {
		// No Job is used here: only update and animate are called, never render, so this test runs
		// on the test thread.
		JDNeHeParticleSystem system = new JDNeHeParticleSystem(new JDVertex3D(), 0, 1, 1, null, null);
		system.setParticlesPerSec(100);
		system.setVelocity(1, 1, 1);
		system.setSpeed(10);
		system.setAngle(45);
		system.setLife(1);
		system.setSize(1, 2);
		system.setAlpha(1, 0);
		system.setColor(1, 1, 1, 1, 0, 0);
		system.setSpread(1, 2, 1);
		system.setGravity(0, -10, 0);

		// the particles of the first update live on beside the ones the second creates
		system.update(0.1f, JDParticleSystem.UPDATE_AND_CREATE, 0);
		int first = -1;
		// A particle of age 0 was created by this first update; first stays -1 if none was.
		for (int i = 0; i < system.particle.length && first < 0; i++) {
			if (system.particle[i].age == 0) {
				first = i;
			}
		}
		assertTrue(first >= 0);
		// Copied, so the later comparison measures movement whether update changes the vector in
		// place or replaces it.
		JDVertex3D location = new JDVertex3D(system.particle[first].location);
		system.update(0.1f, JDParticleSystem.UPDATE_AND_CREATE, 0);
		assertEquals(20, system.activeParticles());
		assertEquals(0.1f, system.particle[first].age, 0.001f);
		assertTrue(JDVertex3D.sub(system.particle[first].location, location).getLength() > 0);

		// stopped, all particles die of age and the entity with them
		system.setSystemFlag(JDParticleSystem.STOP, true);
		// Two seconds is longer than the life of 1 set above, so every particle has aged out.
		system.animate(2f);
		assertEquals(0, system.activeParticles());
		assertTrue(system.isDead());
	}

	public void testContainerRoutesClickToButtonAndDrawsIt() throws Exception {
		// One-element arrays let the anonymous classes hand values back to the test method.
		final JDButton[] button = new JDButton[1];
		final String[] command = new String[1];
		runOnGL(new Job() {
			public void run(GL gl, GLU glu) {
				JDContainer container = new JDContainer();
				button[0] = new JDButton("Press me", "pressed");
				button[0].setLocation(20, 20);
				button[0].addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						command[0] = e.getActionCommand();
					}
				});
				container.add(button[0]);
				// Pushed on the GL thread, and runOnGL waits for it, so the container is in place
				// when the click arrives.
				JDContainerManager.getInstance().pushContainer(container);
				JDContainerManager.getInstance().render();
			}
		});
		final JDEngine engine = JDEngine.getInstance();
		// The press is dispatched on the event dispatch thread, and invokeAndWait blocks until it
		// is handled, so command[0] can be checked right after. Point (30, 28) lies 10 and 8
		// pixels past the button's location (20, 20).
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				engine.dispatchEvent(new MouseEvent(engine, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0,
						30, 28, 1, false, MouseEvent.BUTTON1));
			}
		});
		assertEquals("pressed", command[0]);
		assertEquals(JDButton.STATE_SELECTED, button[0].getState());

		final int[] pixels = new int[1];
		// Renders the pressed button to count its pixels, then pops the container and renders once
		// more so later tests start without it.
		runOnGL(new Job() {
			public void run(GL gl, GLU glu) {
				JDContainerManager.getInstance().render();
				pixels[0] = litPixels(gl);
				JDContainerManager.getInstance().popContainer();
				JDContainerManager.getInstance().render();
			}
		});
		assertTrue("button pixels " + pixels[0], pixels[0] > 10);
	}

	public void testBitmapAndGlutFontsPrint() throws Exception {
		final File fontFile = image("font.png", 256, 256, 0xFFFFFF);
		final int[] pixels = new int[2];
		runOnGL(new Job() {
			public void run(GL gl, GLU glu) throws Exception {
				JDGLUTFont glutFont = new JDGLUTFont(gl, glu);
				// The GLUT font constant is passed as a file name.
				glutFont.loadFont(new File(JDGLUTFont.BITMAP_HELVETICA_12));
				gl.glColor3f(1, 1, 1);
				glutFont.glPrint(10, 30, "Hello");
				pixels[0] = litPixels(gl);

				// Cleared so the bitmap font is measured on its own.
				clear(gl);
				JDBitmapFont bitmapFont = new JDBitmapFont(gl, glu);
				bitmapFont.loadFont(fontFile);
				bitmapFont.glPrint(10, 30, "Hello");
				pixels[1] = litPixels(gl);
			}
		});
		assertTrue("GLUT font pixels " + pixels[0], pixels[0] > 10);
		assertTrue("bitmap font pixels " + pixels[1], pixels[1] > 100);
	}

	/**
	 * Runs the job once on the GL thread, in a world the engine renders, with a
	 * cleared screen and a perspective projection.
	 */
	private void runOnGL(final Job job) throws Exception {
		// One-shot: render ignores every frame once the latch is at zero.
		final CountDownLatch done = new CountDownLatch(1);
		final Throwable[] failure = new Throwable[1];
		JDEngine.getInstance().setWorld(new JDTestWorld() {
			public void render() {
				if (done.getCount() == 0) {
					return;
				}
				try {
					JDEngine engine = JDEngine.getInstance();
					GL gl = engine.getGL();
					gl.glViewport(0, 0, engine.getWidth(), engine.getHeight());
					gl.glMatrixMode(GL.GL_PROJECTION);
					gl.glLoadIdentity();
					engine.getGLU().gluPerspective(60, (float) engine.getWidth() / engine.getHeight(), 1, 1000);
					gl.glMatrixMode(GL.GL_MODELVIEW);
					gl.glLoadIdentity();
					// With culling off, triangles are drawn whatever their winding.
					gl.glDisable(GL.GL_CULL_FACE);
					clear(gl);
					job.run(gl, engine.getGLU());
				} catch (Throwable throwable) {
					failure[0] = throwable;
				}
				done.countDown();
			}
		});
		// Waits up to 30 seconds. A failure on the GL thread is rethrown here, wrapped in a
		// RuntimeException.
		assertTrue("not rendered", done.await(30, TimeUnit.SECONDS));
		if (failure[0] != null) {
			throw new RuntimeException(failure[0]);
		}
	}

	private static void clear(GL gl) {
		// Black, so litPixels counts only what is drawn afterwards.
		gl.glClearColor(0, 0, 0, 1);
		gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);
	}

	/**
	 * @return the number of pixels of the viewport that are not black
	 */
	private static int litPixels(GL gl) {
		int[] viewport = new int[4];
		gl.glGetIntegerv(GL.GL_VIEWPORT, viewport, 0);
		// Three bytes per pixel for GL_RGB with GL_UNSIGNED_BYTE.
		ByteBuffer buffer = ByteBuffer.allocate(viewport[2] * viewport[3] * 3);
		gl.glReadPixels(0, 0, viewport[2], viewport[3], GL.GL_RGB, GL.GL_UNSIGNED_BYTE, buffer);
		int lit = 0;
		for (int i = 0; i < buffer.capacity(); i += 3) {
			// Masked with 0xFF because Java bytes are signed. A pixel counts as lit when its
			// channels sum to more than 60: (20, 20, 21) sums to 61 and counts, (20, 20, 20) does
			// not.
			if ((buffer.get(i) & 0xFF) + (buffer.get(i + 1) & 0xFF) + (buffer.get(i + 2) & 0xFF) > 60) {
				lit++;
			}
		}
		return lit;
	}

	/**
	 * Writes a one-coloured PNG into the test directory.
	 */
	private static File image(String name, int width, int height, int rgb) throws Exception {
		// Alpha is forced to 0xFF, so every pixel is opaque.
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				image.setRGB(x, y, 0xFF000000 | rgb);
			}
		}
		File file = new File(DIRECTORY, "jdRenderingTest_" + name);
		ImageIO.write(image, "png", file);
		return file;
	}
}
