package jd.engine.texture;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

import jd.engine.JDEngine;
import jd.engine.entity.JDPlayer;
import jd.engine.entity.JDTerrain;
import jd.engine.entity.JDWorld;
import junit.framework.TestCase;

/**
 * A world shown by the engine loads a PNG and a GIF texture through the
 * texture manager when it is initialised.
 */
public class JDTextureManagerTest extends TestCase {

	private JDTexture pngTexture;
	private JDTexture gifTexture;
	private Throwable failure;

	public void testLoadPngAndGif() throws Exception {
		File directory = new File(System.getProperty("java.io.tmpdir"));
		final File pngFile = new File(directory, "jdTextureManagerTest.png");
		final File gifFile = new File(directory, "jdTextureManagerTest.gif");
		ImageIO.write(new BufferedImage(64, 32, BufferedImage.TYPE_INT_ARGB), "png", pngFile);
		ImageIO.write(new BufferedImage(16, 8, BufferedImage.TYPE_INT_RGB), "gif", gifFile);
		pngFile.deleteOnExit();
		gifFile.deleteOnExit();

		final CountDownLatch loaded = new CountDownLatch(1);
		JDEngine engine = JDEngine.getInstance();
		engine.setWorld(new TextureWorld() {
			public void init() {
				try {
					pngTexture = JDTextureManager.getTexture(pngFile);
					gifTexture = JDTextureManager.getTexture(gifFile);
				} catch (Throwable throwable) {
					failure = throwable;
				}
				loaded.countDown();
			}
		});
		JFrame frame = new JFrame("JDTextureManagerTest");
		frame.add(engine);
		frame.setSize(160, 120);
		frame.setVisible(true);
		engine.start();
		try {
			assertTrue("world not initialised", loaded.await(30, TimeUnit.SECONDS));
		} finally {
			engine.stop();
			frame.dispose();
		}

		assertNull(String.valueOf(failure), failure);
		assertEquals(64, pngTexture.getWidth());
		assertEquals(32, pngTexture.getHeight());
		assertEquals(16, gifTexture.getWidth());
		assertEquals(8, gifTexture.getHeight());
		assertTrue(pngTexture.getTextureID() > 0);
		assertTrue(gifTexture.getTextureID() > 0);
		assertTrue(pngTexture.getTextureID() != gifTexture.getTextureID());
		assertSame(pngTexture, JDTextureManager.getTexture(pngFile.getName()));
	}

	/**
	 * A world that draws nothing.
	 */
	private abstract static class TextureWorld implements JDWorld {
		public void render() {
		}
		public void cleanup() {
		}
		public int getNumberOfTriangles() {
			return 0;
		}
		public int getNumberOfVertices() {
			return 0;
		}
		public void animate(float deltaTime) {
		}
		public List getEntities() {
			return null;
		}
		public JDPlayer getPlayer() {
			return null;
		}
		public JDTerrain getTerrain() {
			return null;
		}
		public void prepare() {
		}
		public void checkInput(float deltaTime) {
		}
		public void reshape(int x, int y, int width, int height) {
		}
	}
}
