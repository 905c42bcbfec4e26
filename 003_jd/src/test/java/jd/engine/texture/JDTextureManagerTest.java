/*
 * Writes a 64 by 32 PNG and a 16 by 8 GIF to the temp directory, loads both through
 * JDTextureManager inside a JDTestWorld's init, and then checks the sizes, the texture IDs and the
 * lookup by name on the test thread. The latch is counted down once the loads end, whether they
 * succeeded or not.
 */
package jd.engine.texture;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;

import jd.engine.JDTestWorld;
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
		// The image sizes differ, so the width and height assertions tell the two textures apart.
		ImageIO.write(new BufferedImage(64, 32, BufferedImage.TYPE_INT_ARGB), "png", pngFile);
		ImageIO.write(new BufferedImage(16, 8, BufferedImage.TYPE_INT_RGB), "gif", gifFile);
		pngFile.deleteOnExit();
		gifFile.deleteOnExit();

		final CountDownLatch loaded = new CountDownLatch(1);
		boolean done = JDTestWorld.run(new JDTestWorld() {
			public void init() {
				try {
					pngTexture = JDTextureManager.getTexture(pngFile);
					gifTexture = JDTextureManager.getTexture(gifFile);
				} catch (Throwable throwable) {
					failure = throwable;
				}
				// Outside the try, so a failed load still releases the waiting test.
				loaded.countDown();
			}
		}, loaded, 30);
		assertTrue("world not initialised", done);

		assertNull(String.valueOf(failure), failure);
		assertEquals(64, pngTexture.getWidth());
		assertEquals(32, pngTexture.getHeight());
		assertEquals(16, gifTexture.getWidth());
		assertEquals(8, gifTexture.getHeight());
		assertTrue(pngTexture.getTextureID() > 0);
		assertTrue(gifTexture.getTextureID() > 0);
		// Each texture needs its own OpenGL texture object.
		assertTrue(pngTexture.getTextureID() != gifTexture.getTextureID());
		// A texture loaded by File must be found again by its bare file name as the same object.
		assertSame(pngTexture, JDTextureManager.getTexture(pngFile.getName()));
	}
}
