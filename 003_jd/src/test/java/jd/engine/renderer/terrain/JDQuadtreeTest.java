/*
 * Renders a generated height map through a JDQuadtree subclass inside a JDTestWorld, then asserts
 * on the vertices and triangles it produced. It writes grey-scale images to a temp directory,
 * loads them in init, and in the first render call runs four passes with different resolution,
 * culling and view settings, storing each triangle count. The engine's thread shares the counters,
 * the triangles array and failure with the test thread, and the latch tells the test thread when
 * they are ready to check.
 */
package jd.engine.renderer.terrain;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;
import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

import jd.engine.JDEngine;
import jd.engine.JDTestWorld;
import jd.engine.math.JDVertex3D;
import junit.framework.TestCase;

/**
 * A world shown by the engine renders a height map through the quadtree:
 * finer near the camera, coarser with a lower desired resolution, nothing
 * outside the view frustum.
 */
public class JDQuadtreeTest extends TestCase {

	private static final int SIZE = 129;

	/**
	 * Vertices left and right of x = SIZE / 2 (129 / 2 = 64 in integer division); the camera
	 * stands at x = 0, so the left half is the near one.
	 */
	private int nearVertices;
	private int farVertices;
	private int[] triangles = new int[4];
	private Throwable failure;

	public void testLevelOfDetailAndCulling() throws Exception {
		final File directory = new File(System.getProperty("java.io.tmpdir"), "jdQuadtreeTest");
		directory.mkdirs();
		BufferedImage heightMap = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_RGB);
		BufferedImage lightMap = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_RGB);
		for (int z = 0; z < SIZE; z++) {
			for (int x = 0; x < SIZE; x++) {
				// rolling hills
				int height = 128 + (int) (60 * Math.sin(x / 10.0) * Math.sin(z / 10.0));
				// Heights run from 128 - 60 = 68 to 188, which fits one byte; multiplying by
				// 0x010101 copies it into red, green and blue, so 128 becomes the grey 0x808080.
				heightMap.setRGB(x, z, height * 0x010101);
				lightMap.setRGB(x, z, 0x808080);
			}
		}
		write(heightMap, directory, "heightMap.png");
		write(lightMap, directory, "lightMap.png");
		// Texture and detail maps are blank images; only their loading matters here.
		write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), directory, "textureMap.png");
		write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), directory, "detailMap.png");

		final CountDownLatch rendered = new CountDownLatch(1);
		final JDEngine engine = JDEngine.getInstance();
		boolean done = JDTestWorld.run(new JDTestWorld() {
			private JDQuadtree terrain;

			public void init() {
				terrain = new JDQuadtree(engine.getGL(), engine.getGLU()) {
					protected void renderVertex(float x, float z, float u, float v) {
						super.renderVertex(x, z, u, v);
						// Counts each vertex after the normal rendering, by which half of the map
						// it lies in.
						if (x < SIZE / 2) {
							nearVertices++;
						} else {
							farVertices++;
						}
					}
				};
				try {
					terrain.loadHeightMap(new File(directory, "heightMap.png"));
					terrain.loadLightMap(new File(directory, "lightMap.png"));
					terrain.loadTextureMap(new File(directory, "textureMap.png"));
					terrain.loadDetailMap(new File(directory, "detailMap.png"));
				} catch (Throwable throwable) {
					failure = throwable;
				}
				terrain.setDesiredResolution(50f);
				terrain.setMinResolution(10f);
				terrain.init();
			}

			public void render() {
				// Only the first frame measures; later frames return at once so the counters and
				// counts stay as that frame left them.
				if (rendered.getCount() == 0) {
					return;
				}
				try {
					GL gl = engine.getGL();
					GLU glu = engine.getGLU();
					gl.glMatrixMode(GL.GL_PROJECTION);
					gl.glLoadIdentity();
					glu.gluPerspective(60, 1, 1, 1000);
					gl.glMatrixMode(GL.GL_MODELVIEW);
					gl.glLoadIdentity();
					terrain.setPosition(new JDVertex3D(0, 40, SIZE / 2));
					// With culling off, only resolution and distance decide the detail of the
					// first two passes.
					terrain.setFrustumCulling(false);
					terrain.render();
					triangles[0] = terrain.getNumberOfTriangles();
					// with little detail wanted the distance decides
					terrain.setDesiredResolution(1f);
					// Counting restarts so the full-resolution pass is left out; the later passes
					// keep adding.
					nearVertices = 0;
					farVertices = 0;
					terrain.render();
					triangles[1] = terrain.getNumberOfTriangles();

					terrain.setFrustumCulling(true);
					// Looks from the west edge across the map towards x = SIZE, so terrain lies in
					// the frustum.
					glu.gluLookAt(0, 40, SIZE / 2, SIZE, 0, SIZE / 2, 0, 1, 0);
					terrain.render();
					triangles[2] = terrain.getNumberOfTriangles();
					// gluLookAt multiplies onto the modelview matrix, so it is reset before the
					// second view.
					gl.glLoadIdentity();
					// Looks towards -x, where the whole map lies behind the camera.
					glu.gluLookAt(0, 40, SIZE / 2, -SIZE, 40, SIZE / 2, 0, 1, 0);
					terrain.render();
					triangles[3] = terrain.getNumberOfTriangles();
				} catch (Throwable throwable) {
					failure = throwable;
				}
				// Counted down even after a failure, so run does not go on waiting for it.
				rendered.countDown();
			}
		}, rendered, 30);
		assertTrue("terrain not rendered", done);

		assertNull(String.valueOf(failure), failure);
		assertTrue("near " + nearVertices + ", far " + farVertices, nearVertices > farVertices);
		assertTrue("triangles " + triangles[0] + " then " + triangles[1], triangles[1] < triangles[0]);
		assertTrue("no triangles in view", triangles[2] > 0);
		assertEquals("triangles behind the camera", 0, triangles[3]);
	}

	private static void write(BufferedImage image, File directory, String name) throws Exception {
		File file = new File(directory, name);
		ImageIO.write(image, "png", file);
		file.deleteOnExit();
	}
}
