/*
 * Writes a minimal md2 file, a 3ds file and an 8 by 8 skin into a temporary directory. It then
 * shows a JDTestWorld whose init loads them through JDModelManager and whose first render drives
 * the md2 through three render calls, recording the next frame before and after each. The fields
 * are written on the engine's thread and read by the test thread after JDTestWorld.run returns,
 * and the latch's countDown before await makes those writes visible. Exceptions on the engine
 * thread are kept in failure and reported by the first assertion.
 */
package jd.engine.model;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;

import jd.engine.JDTestWorld;
import junit.framework.TestCase;

/**
 * A world shown by the engine loads an md2 and a 3ds model through the model
 * manager, animates the md2 model frame by frame and renders both.
 */
public class JDModelManagerTest extends TestCase {

	private JDModel md2;
	private JDModel md2Copy;
	private JDModel model3ds;
	/**
	 * The next frame before the first render call and after each of the three.
	 */
	private int[] nextFrames = new int[4];
	private boolean completed;
	private Throwable failure;

	public void testLoadAndAnimate() throws Exception {
		File directory = new File(System.getProperty("java.io.tmpdir"), "jdModelManagerTest");
		directory.mkdirs();
		final File md2File = write(md2(), directory, "test.md2");
		final File file3ds = write(model3ds(), directory, "test.3ds");
		final File skinFile = new File(directory, "testSkin.png");
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", skinFile);
		skinFile.deleteOnExit();

		final CountDownLatch rendered = new CountDownLatch(1);
		boolean done = JDTestWorld.run(new JDTestWorld() {
			public void init() {
				try {
					md2 = JDModelManager.loadModel(md2File, skinFile);
					md2.setState(JDmd2Model.STATE_STAND);
					// A second load from the same file, to check that each load gets its own
					// animation state.
					md2Copy = JDModelManager.loadModel(md2File, skinFile);
					model3ds = JDModelManager.loadModel(file3ds, null);
				} catch (Throwable throwable) {
					failure = throwable;
				}
			}

			public void render() {
				// Only the first frame records. The engine can render again before run closes the
				// frame, and a second pass would overwrite nextFrames.
				if (rendered.getCount() == 0 || failure != null) {
					return;
				}
				try {
					nextFrames[0] = md2.getNextFrame();
					// The assertions expect render(0.5f) to leave the next frame at 1, a further
					// 0.6f to move it to 2, and a further 1f to wrap it to 0.
					md2.render(0.5f);
					nextFrames[1] = md2.getNextFrame();
					md2.render(0.6f);
					nextFrames[2] = md2.getNextFrame();
					md2.render(1f);
					nextFrames[3] = md2.getNextFrame();
					completed = md2.isAnimationCompleted();
					model3ds.render(0f);
				} catch (Throwable throwable) {
					failure = throwable;
				}
				rendered.countDown();
			}
		}, rendered, 30);
		assertTrue("models not rendered", done);

		assertNull(String.valueOf(failure), failure);
		assertEquals("test", md2.getName());
		assertEquals(1, md2.getNumberOfPolygons());
		assertEquals(22, md2.getMaximumNumberOfStates());
		// the stand state has frames 0-39, the file only 0-2
		assertEquals(2, md2.getStateEndFrame());
		assertEquals(1, nextFrames[0]);
		assertEquals(1, nextFrames[1]);
		assertEquals(2, nextFrames[2]);
		assertEquals("back to the first frame of the state", 0, nextFrames[3]);
		assertTrue(completed);
		// a second load shares the data but not the animation
		assertNotSame(md2, md2Copy);
		assertEquals(1, md2Copy.getNumberOfPolygons());
		assertEquals(JDmd2Model.STATE_NOTHING, md2Copy.getState());

		assertTrue(model3ds instanceof JD3dsModel);
		assertEquals(2, model3ds.getNumberOfPolygons());
		assertEquals(1, model3ds.getMaximumNumberOfStates());
		assertTrue(model3ds.isAnimationCompleted());
	}

	/**
	 * An md2 file of one triangle and three frames.
	 */
	private static byte[] md2() {
		// 248 bytes in all: a 68-byte header of four magic bytes and 16 ints, two groups of six
		// shorts of 12 bytes each, and three frames of 52 bytes, each six floats, 16 zero bytes
		// and 12 more bytes.
		ByteBuffer data = ByteBuffer.allocate(68 + 12 + 12 + 3 * 52).order(ByteOrder.LITTLE_ENDIAN);
		data.put("IDP2".getBytes());
		int[] header = { 8, 8, 8, 52, 0, 3, 3, 1, 0, 3, 68, 68, 80, 92, 248, 248 };
		for (int i = 0; i < header.length; i++) {
			data.putInt(header[i]);
		}
		data.putShort((short) 0).putShort((short) 0).putShort((short) 8).putShort((short) 0);
		data.putShort((short) 0).putShort((short) 8);
		data.putShort((short) 0).putShort((short) 1).putShort((short) 2);
		data.putShort((short) 0).putShort((short) 1).putShort((short) 2);
		for (int frame = 0; frame < 3; frame++) {
			// The last float changes with the frame, so no two frames are alike.
			data.putFloat(1f).putFloat(1f).putFloat(1f).putFloat(0f).putFloat(0f).putFloat(frame);
			data.put(new byte[16]);
			data.put(new byte[] { 0, 0, 0, 0, 10, 0, 0, 0, 0, 10, 0, 0 });
		}
		return data.array();
	}

	/**
	 * A 3ds file with one red material and an object of two triangles.
	 */
	private static byte[] model3ds() throws Exception {
		// A material chunk holding a name chunk and a colour chunk of three bytes, full red.
		byte[] material = chunk(0xAFFF, chunk(0xA000, "red\0".getBytes()),
				chunk(0xA020, chunk(0x0011, new byte[] { (byte) 255, 0, 0 })));
		ByteBuffer vertices = ByteBuffer.allocate(2 + 4 * 12).order(ByteOrder.LITTLE_ENDIAN);
		vertices.putShort((short) 4);
		// The four corners of a unit square in the z = 0 plane. The faces below split it into
		// triangles 0-1-2 and 0-2-3, giving the two polygons asserted.
		float[] coordinates = { 0, 0, 0, 1, 0, 0, 1, 1, 0, 0, 1, 0 };
		for (int i = 0; i < coordinates.length; i++) {
			vertices.putFloat(coordinates[i]);
		}
		ByteBuffer faces = ByteBuffer.allocate(2 + 2 * 8).order(ByteOrder.LITTLE_ENDIAN);
		faces.putShort((short) 2);
		faces.putShort((short) 0).putShort((short) 1).putShort((short) 2).putShort((short) 0);
		faces.putShort((short) 0).putShort((short) 2).putShort((short) 3).putShort((short) 0);
		// Read as little-endian shorts, the bytes after the name give 2, 0 and 1: two faces, the
		// first and the second, both in red.
		byte[] faceMaterial = chunk(0x4130, "red\0".getBytes(), new byte[] { 2, 0, 0, 0, 1, 0 });
		byte[] mesh = chunk(0x4100, chunk(0x4110, vertices.array()), chunk(0x4120, faces.array(), faceMaterial));
		byte[] object = chunk(0x4000, "square\0".getBytes(), mesh);
		return chunk(0x4D4D, chunk(0x0002, new byte[] { 3, 0, 0, 0 }), chunk(0x3D3D, material, object));
	}

	/**
	 * Builds one chunk: a 2-byte id and a 4-byte length, both little-endian, then the parts in
	 * order. The length includes the 6 header bytes, so a chunk with three payload bytes is 9
	 * bytes long and stores 9.
	 */
	private static byte[] chunk(int id, byte[]... parts) throws Exception {
		ByteArrayOutputStream payload = new ByteArrayOutputStream();
		for (int i = 0; i < parts.length; i++) {
			payload.write(parts[i]);
		}
		ByteBuffer header = ByteBuffer.allocate(6).order(ByteOrder.LITTLE_ENDIAN);
		header.putShort((short) id).putInt(6 + payload.size());
		ByteArrayOutputStream chunk = new ByteArrayOutputStream();
		chunk.write(header.array());
		payload.writeTo(chunk);
		return chunk.toByteArray();
	}

	private static File write(byte[] data, File directory, String name) throws Exception {
		File file = new File(directory, name);
		FileOutputStream out = new FileOutputStream(file);
		out.write(data);
		out.close();
		// Removed when the JVM exits, like the skin.
		file.deleteOnExit();
		return file;
	}
}
