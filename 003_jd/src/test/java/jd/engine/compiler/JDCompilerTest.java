/*
 * These tests compile the bundled two-room level and check the resulting BSP level: its leaf and
 * portal counts, collision and line of sight, A* path finding through the doorway, the text a
 * JDPathBox writes, and a live walk in a JDWorldCompiler drawn by the engine. Every test goes
 * through compile(), which caches the compiler and the copied level file in statics. Tests can
 * therefore run in any order, and only the first one pays for the compilation.
 */
package jd.engine.compiler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.concurrent.CountDownLatch;

import javax.media.opengl.GL;

import jd.engine.JDEngine;
import jd.engine.JDTestWorld;
import jd.engine.ai.JDAStarSearch;
import jd.engine.compiler.loader.JDIWFLoader;
import jd.engine.entity.JDLevel;
import jd.engine.math.JDVertex3D;
import jd.engine.renderer.bsp.BSPPathBox;
import jd.example.JDLevelExample;
import junit.framework.TestCase;

/**
 * The example level (two rooms joined by a doorway) compiles into a BSP level
 * that answers collision, line of sight and path finding, and can be walked
 * through in a JDWorldCompiler shown by the engine.
 */
public class JDCompilerTest extends TestCase {

	private static File levelFile;
	private static JDCompiler compiler;

	/**
	 * Copies the example level into a temporary directory (the compiler
	 * writes the .bsp beside it) and compiles it once.
	 */
	private static synchronized JDCompiler compile() throws Exception {
		// Synchronized lazy start: the first caller copies and compiles, and every later caller
		// reuses the same compiler and levelFile.
		if (compiler == null) {
			File directory = new File(System.getProperty("java.io.tmpdir"), "jdCompilerTest");
			directory.mkdirs();
			levelFile = copy("twoRooms.iwf", directory);
			// The texture is copied beside the level because the compiler is given that directory
			// to look for it in.
			copy("wall.png", directory);
			compiler = new JDCompiler();
			assertTrue(compiler.compile(new JDLevelExample.EntityLoader(), new JDIWFLoader(), levelFile, directory));
		}
		return compiler;
	}

	private static File copy(String name, File directory) throws Exception {
		File file = new File(directory, name);
		InputStream in = JDLevelExample.class.getResourceAsStream("/jd/example/" + name);
		OutputStream out = new FileOutputStream(file);
		byte[] buffer = new byte[4096];
		// The loop ends when read returns -1 at the end of the stream; with a non-empty buffer, 0
		// does not occur before then.
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		out.close();
		return file;
	}

	public void testLevelCompilesAndAnswersCollisionAndLineOfSight() throws Exception {
		JDCompiler compiler = compile();
		JDLevel level = compiler.getLevel();

		// room, doorway, room
		assertEquals(3, level.numberOfLeafs);
		assertEquals(2, level.portalArray.length);
		assertTrue(level.pvsCompressedSize > 0);
		assertEquals(level.numberOfPolygons, level.lightmapsArray.length);
		assertTrue(level.pathArray.length > 0);
		assertEquals(2, level.lightArray.length);
		assertTrue(new File(levelFile.getParentFile(), "twoRooms.bsp").length() > 0);

		// A radius-5 sphere at x=128 is clear, while one at x=3 collides. The sight line at x=128
		// passes the doorway span, x 96 to 160, but the one at x=32 is blocked by the dividing
		// wall.
		assertFalse(compiler.collideSphere(new JDVertex3D(128, 32, 128), 5, 0));
		assertTrue(compiler.collideSphere(new JDVertex3D(3, 32, 128), 5, 0));
		assertTrue(compiler.lineOfSightBSP(new JDVertex3D(128, 32, 128), new JDVertex3D(128, 32, 448), 0));
		assertFalse(compiler.lineOfSightBSP(new JDVertex3D(32, 32, 128), new JDVertex3D(32, 32, 448), 0));
	}

	public void testAStarFindsPathThroughDoorwayAndNoneToUnreachableBox() throws Exception {
		JDAStarSearch search = new JDAStarSearch(compile().getLevel().pathArray);
		BSPPathBox start = search.findPathBox((short) 128, (short) 32, (short) 128);
		BSPPathBox goal = search.findPathBox((short) 128, (short) 32, (short) 448);
		assertNotNull(start);
		assertNotNull(goal);

		search.setStartAndGoalStates(start, goal);
		assertEquals(JDAStarSearch.SEARCH_STATE_SUCCEEDED, run(search));
		assertSame(start, search.getSolutionStart());
		boolean throughDoorway = false;
		BSPPathBox box = start;
		// box trails next by one step, so when getSolutionNext returns null, box is the last box
		// of the path, which must be the goal.
		for (BSPPathBox next; (next = search.getSolutionNext()) != null; box = next) {
			assertTrue(box.getCost(next) > 0);
			// The doorway is taken to lie at z 256 to 320 and x 96 to 160, so some box on the path
			// must fall inside it.
			throughDoorway |= next.z > 256 && next.z < 320 && next.x >= 96 && next.x <= 160;
		}
		assertSame(goal, box);
		assertTrue(throughDoorway);

		// a box without connections can't be reached
		BSPPathBox island = new BSPPathBox(new JDPathBox(1024, 32, 1024, new Hashtable(), null));
		search.setStartAndGoalStates(start, island);
		assertEquals(JDAStarSearch.SEARCH_STATE_FAILED, run(search));
	}

	public void testPathBoxWritesEachConnectionWithSeparatedCoordinates() throws Exception {
		Hashtable<String, Object> pathHashtable = new Hashtable<String, Object>();
		// Connections are keyed "x_y_z". The expected line holds the box's own key, the
		// connection's key, a number, and a trailing \r.
		pathHashtable.put("160_32_128", "");
		JDPathBox pathBox = new JDPathBox(128, 32, 128, pathHashtable, compile());
		File file = File.createTempFile("pathBox", ".txt");
		file.deleteOnExit();
		FileWriter fileWriter = new FileWriter(file);
		pathBox.writeToFile(fileWriter);
		fileWriter.close();
		assertEquals("128_32_128 160_32_128 12\r", new String(Files.readAllBytes(file.toPath())));
	}

	private static int run(JDAStarSearch search) {
		int state = JDAStarSearch.SEARCH_STATE_SEARCHING;
		// The search is capped at 10000 steps; a search still SEARCHING returns that state, and
		// the equality assertions then fail.
		for (int i = 0; i < 10000 && state == JDAStarSearch.SEARCH_STATE_SEARCHING; i++) {
			state = search.searchStep();
		}
		return state;
	}

	public void testWalkThroughLevelInWorldCompiler() throws Exception {
		compile();
		final JDEngine engine = JDEngine.getInstance();
		final CountDownLatch walked = new CountDownLatch(1);
		final ByteBuffer centerPixel = ByteBuffer.allocate(3);
		final float[] eyeZ = new float[2];
		JDWorldCompiler world = new JDWorldCompiler(new JDLevelExample.EntityLoader(), new JDIWFLoader(),
				levelFile, levelFile.getParentFile()) {
			private int frames;

			public void render() {
				super.render();
				float z = engine.getCamera().getEyePosition().z;
				// On frame 0 the start z is recorded and the centre pixel is read after
				// super.render has drawn it; frame 20 records z again and releases the waiting
				// test.
				if (frames == 0) {
					eyeZ[0] = z;
					engine.getGL().glReadPixels(engine.getWidth() / 2, engine.getHeight() / 2, 1, 1,
							GL.GL_RGB, GL.GL_UNSIGNED_BYTE, centerPixel);
				}
				if (++frames == 20) {
					eyeZ[1] = z;
					walked.countDown();
				}
			}
		};
		world.setKeyUp(true);
		assertTrue("level not rendered", JDTestWorld.run(world, walked, 60));

		// the player starts in the first room, looking through the doorway
		assertEquals(64, eyeZ[0], 5);
		assertTrue("walked to " + eyeZ[1], eyeZ[1] > eyeZ[0] + 5);
		// something was drawn over the blue background
		assertFalse("background in the middle", centerPixel.get(0) == 0 && centerPixel.get(1) == 0);
	}
}
