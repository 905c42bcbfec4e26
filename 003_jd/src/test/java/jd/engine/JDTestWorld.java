package jd.engine;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;

import jd.engine.entity.JDPlayer;
import jd.engine.entity.JDTerrain;
import jd.engine.entity.JDWorld;

/**
 * For the GL tests: a world that does nothing by itself, and the showing of
 * the engine in a small frame.
 */
public abstract class JDTestWorld implements JDWorld {
	public void init() {
	}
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

	/**
	 * Shows the engine in a frame and starts it.
	 */
	public static JFrame show() {
		JFrame frame = new JFrame("JDTestWorld");
		frame.add(JDEngine.getInstance());
		frame.setSize(160, 120);
		frame.setVisible(true);
		// The engine is started only after it is in a visible frame.
		JDEngine.getInstance().start();
		return frame;
	}

	/**
	 * Stops the engine, takes its world away and closes the frame.
	 */
	public static void close(JFrame frame) {
		JDEngine.getInstance().stop();
		// The engine is a single instance shared by all tests, so the world is removed to keep it
		// from being rendered by the next test.
		JDEngine.getInstance().setWorld(null);
		frame.dispose();
	}

	/**
	 * Shows the world until the latch is counted down (at most the seconds).
	 *
	 * @return false if the time ran out
	 */
	public static boolean run(JDWorld world, CountDownLatch latch, int seconds) throws InterruptedException {
		// The world is set before showing, so the first frames already render it.
		JDEngine.getInstance().setWorld(world);
		JFrame frame = show();
		try {
			return latch.await(seconds, TimeUnit.SECONDS);
		} finally {
			// The frame is closed and the engine stopped even on timeout or interrupt.
			close(frame);
		}
	}
}
