package bao.client2d.gui;

import static bao.client2d.gui.ClientDriver.*;
import static bao.client2d.gui.GameClientTest.*;

import bao.client.facade.GameMaster;
import bao.client2d.gui.battlemask.model.RenderSettingModel;
import bao.client2d.gui.battlemask.view.Scene2DFrame;
import bao.client3d.gui.battlemask.view.Renderer3D;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.nio.ByteBuffer;
import java.util.function.IntPredicate;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLEventListener;
import javax.swing.JTable;

import jd.engine.JDEngine;
import jd.util.JDCamera;
import junit.framework.TestCase;

/**
 * One player hosts, joins and starts a battle alone and drives the battle mask's scenes: selection by rectangle in the
 * 2D scene, the view settings, the 3D scene rendered by JDEngine under Xvfb (frames read back from GL), the camera
 * keys and mouse, clicks in the minimap, the movement rules and leaving the game.
 */
public class BattleScenesTest extends TestCase {

	/**
	 * JUnit 3 makes a new instance for each test method, so the client and its battle are kept in
	 * static fields and built only once.
	 */
	static Client c;
	static final JDEngine engine = JDEngine.getInstance();
	static final JDCamera camera = engine.getCamera();
	/**
	 * grab is set on the test thread and read while drawing, and frame travels back the other way,
	 * so both fields are volatile.
	 */
	static volatile boolean grab;
	static volatile int[] frame;
	/**
	 * Each int is 0xRRGGBBAA. The mask keeps the top four bits of red, green and blue and ignores
	 * alpha. For example, 0xf5f8f2ff matches and 0xe0ffffff does not.
	 */
	static final IntPredicate WHITE = rgb -> (rgb & 0xf0f0f000) == 0xf0f0f000;

	@Override
	protected void setUp() throws Exception {
		if (c == null) {
			startLobby();
			c = GameClientTest.logon(new Client("dora", start("dora"), BattleScenesTest.class.getClassLoader()));
			buildArmy(c);
			engine.addGLEventListener(new Grabber());
		}
		// A test that leaves the game ends the battle, so the next setUp hosts and starts a new
		// one. Otherwise the running battle is reused.
		if (!GameMaster.getInstance().isBattleRunning()) {
			click(c.frame, "cmdOpenHost");
			host(c, 6, "tableTop");
			click(c.frame, "cmdStartBattle");
			click(c.frame, "cmdDrawScene2D");
			// deployment: the first two units, then on to the movement phase
			deploy(c, 2);
			click(c.frame, "next player");
			button(c.frame, "turn left");
			// The 3D world and its minimap exist only after the scene has come up, and the tests
			// read both.
			waitFor("3D world", () -> world() != null && world().getMinimap() != null);
		}
	}

	public void testSelectionByRectangleIn2DScene() {
		select(c, 1);
		Point p = point(unit(0));
		mouse(c, MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1, new Point(p.x - 5, p.y - 5));
		mouse(c, MouseEvent.MOUSE_DRAGGED, MouseEvent.NOBUTTON, new Point(p.x + 5, p.y + 5));
		// The rectangle runs from the press point to the drag point: 10 by 10 pixels.
		assertEquals(new Rectangle(p.x - 5, p.y - 5, 10, 10), RenderSettingModel.getInstance().getSelectionRectangle());
		mouse(c, MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON1, new Point(p.x + 5, p.y + 5));
		JTable table = c.in("BattleMask", JTable.class);
		waitFor("selected by rectangle", () -> table.getSelectedRow() == 0);
		// Releasing the mouse clears the selection rectangle.
		assertNull(RenderSettingModel.getInstance().getSelectionRectangle());
	}

	public void testViewSettingsReachBothScenes() {
		// Scene 2D/3D show and hide the frames
		click(c.frame, "cmdDrawScene2D");
		waitFor("2D hidden", () -> !Scene2DFrame.getInstance().isVisible());
		click(c.frame, "cmdDrawScene2D");
		waitFor("2D shown", () -> Scene2DFrame.getInstance().isVisible());
		// zoom: the 2D surface doubles, the 3D minimap scales
		Component renderer = find(Scene2DFrame.getInstance(), Component.class, x -> x.getClass().getSimpleName().equals("Renderer2D"));
		int width = renderer.getPreferredSize().width;
		click(c.frame, "cmdZoomIn");
		// Zooming in doubles the 2D surface's width and sets the minimap scale to 2.
		waitFor("zoomed", () -> renderer.getPreferredSize().width == 2 * width && world().getMinimap().getScale() == 2f);
		click(c.frame, "cmdZoomOut");
		waitFor("zoomed out", () -> renderer.getPreferredSize().width == width);
		// info: the 3D scene writes its white text at the top left
		Rectangle text = new Rectangle(0, 0, 100, 30);
		// White pixels are counted before info is switched on. Turning it on must add more than 30
		// of them in the 100 by 30 corner.
		int before = count(grab(), text, WHITE);
		click(c.frame, "cmdDrawInfo");
		waitFor("info", () -> RenderSettingModel.getInstance().isRenderInfo());
		assertTrue(count(grab(), text, WHITE) > before + 30);
		// Info is switched off again so that later frames are compared without the text.
		click(c.frame, "cmdDrawInfo");
	}

	public void test3DSceneRenders() {
		Renderer3D world = world();
		// The test waits until the terrain has triangles, that is until frames are drawn, before
		// reading the private fields.
		waitFor("frames", () -> (Integer) get(field(world, "terrain"), "getNumberOfTriangles") > 0);
		Object skydome = field(world, "skydome");
		assertTrue((Integer) get(skydome, "getNumberOfTrianglesPerFrame") > 0);
		Object knight = field(field(world, "modelRenderer"), "creatureModel");
		assertTrue((Integer) get(knight, "getNumberOfPolygons") > 0);
		// the heightmap's rim lifts the camera's top border: the eye stays above the table
		assertTrue(camera.getEyePosition().y > 5);
		int[] f = grab();
		// Shifting right by 8 drops alpha, so any pixel that is not black counts. More than 20000
		// of the 160000 pixels in this region must count.
		assertTrue("terrain and sky", count(f, new Rectangle(300, 0, 400, 400), rgb -> rgb >>> 8 != 0) > 20000);
		// the minimap draws the selected unit with a magenta frame
		select(c, 0);
		Point p = point(unit(0));
		Rectangle around = new Rectangle(p.x - 70, p.y - 45, 140, 90);
		// Magenta means high red and blue with zero green in the top four bits. grab waits for the
		// drawing thread, so the check uses poll.
		poll("minimap", () -> count(grab(), around, rgb -> (rgb & 0xf0f0f000) == 0xf000f000) > 10);
	}

	public void testCameraKeysMouseAndMinimap() {
		Renderer3D world = world();
		float resolution = world.getDesiredResolution();
		boolean culling = world.isFrustumCulling();
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_S);
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_F2);
		// S lowers the desired resolution by 0.25 and F2 toggles frustum culling. F2 is pressed
		// again to restore culling.
		assertEquals(resolution - 0.25f, world.getDesiredResolution());
		assertEquals(!culling, world.isFrustumCulling());
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_F2);
		String eye = camera.getEyePosition().x + " " + camera.getEyePosition().z;
		key(KeyEvent.KEY_PRESSED, KeyEvent.VK_LEFT);
		// The eye's x and z are compared as text. The key is released afterwards so the camera
		// stops strafing.
		waitFor("camera strafed", () -> !eye.equals(camera.getEyePosition().x + " " + camera.getEyePosition().z));
		key(KeyEvent.KEY_RELEASED, KeyEvent.VK_LEFT);
		// a drag outside the minimap turns the view
		float yaw = camera.getYaw();
		float pitch = camera.getPitch();
		// The move sets the drag's starting point. Dragging 20 to the right and 10 down then
		// changes yaw by +20 and pitch by -10, and dragging back restores the yaw.
		mouse3D(MouseEvent.MOUSE_MOVED, 500, 300);
		mouse3D(MouseEvent.MOUSE_DRAGGED, 520, 310);
		assertEquals(yaw + 20, camera.getYaw());
		assertEquals(pitch - 10, camera.getPitch());
		mouse3D(MouseEvent.MOUSE_DRAGGED, 500, 300);
		assertEquals(yaw, camera.getYaw());
		// a click in the minimap selects the unit there
		select(c, 1);
		Point p = point(unit(0));
		mouse3D(MouseEvent.MOUSE_CLICKED, p.x, p.y);
		JTable table = c.in("BattleMask", JTable.class);
		waitFor("selected in minimap", () -> table.getSelectedRow() == 0);
	}

	public void testTurnLeftAndAddColumn() {
		Object unit = unit(0);
		select(c, 0);
		int columns = (Integer) get(unit, "getNumberOfColumns");
		click(c.frame, "add column");
		// getNumberOfColumns returns an object, so it is compared by equals with the boxed columns
		// + 1.
		waitFor("column added", () -> get(unit, "getNumberOfColumns").equals(columns + 1));
		Object other = unit(1);
		select(c, 1);
		Object facing = get(other, "getFacing");
		click(c.frame, "turn left");
		waitFor("turned", () -> !facing.equals(get(other, "getFacing")));
	}

	public void testLeaveGameReturnsToLobby() {
		click(c.frame, "cmdLeaveGame");
		c.part(Container.class, "LobbyMask");
		assertFalse(GameMaster.getInstance().isBattleRunning());
	}

	/** Reads the frame back after the world rendered it (GL rows bottom up, as RGBA ints). */
	static class Grabber implements GLEventListener {
		/**
		 * A frame is read only when one was asked for. grab is cleared first and frame is assigned
		 * last, so a waiting poll sees a complete array.
		 */
		public void display(GLAutoDrawable drawable) {
			if (grab) {
				int w = engine.getWidth();
				int h = engine.getHeight();
				// Each pixel takes 4 bytes, one for each of R, G, B and A.
				ByteBuffer bytes = ByteBuffer.allocateDirect(w * h * 4);
				drawable.getGL().glReadPixels(0, 0, w, h, GL.GL_RGBA, GL.GL_UNSIGNED_BYTE, bytes);
				int[] rgba = new int[w * h];
				// The buffer is big-endian by default, so each int reads as 0xRRGGBBAA.
				bytes.asIntBuffer().get(rgba);
				grab = false;
				frame = rgba;
			}
		}

		public void init(GLAutoDrawable drawable) { }
		public void reshape(GLAutoDrawable drawable, int x, int y, int width, int height) { }
		public void displayChanged(GLAutoDrawable drawable, boolean modeChanged, boolean deviceChanged) { }
	}

	/** As waitFor, but off the event thread, which draws the frames. */
	static void poll(String what, java.util.function.BooleanSupplier condition) {
		// The condition is checked every 50 ms, and the test fails once TIMEOUT has passed.
		for (long end = System.currentTimeMillis() + TIMEOUT; !condition.getAsBoolean(); pause(50)) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
		}
	}

	static int[] grab() {
		// frame is cleared before asking for a new one, so an old frame is never returned.
		frame = null;
		grab = true;
		poll("frame", () -> frame != null);
		return frame;
	}

	/** Counts the pixels of the region (window coordinates, top down) that match. */
	static int count(int[] f, Rectangle r, IntPredicate test) {
		int w = engine.getWidth();
		int h = engine.getHeight();
		int n = 0;
		// The region is clipped to the frame, so parts of it outside the window count nothing.
		for (int y = Math.max(0, r.y); y < Math.min(h, r.y + r.height); y++) {
			for (int x = Math.max(0, r.x); x < Math.min(w, r.x + r.width); x++) {
				// GL rows run bottom up, so window row y is stored in row h - 1 - y. With h = 600,
				// row 0 is stored in row 599.
				n += test.test(f[(h - 1 - y) * w + x]) ? 1 : 0;
			}
		}
		return n;
	}

	static Renderer3D world() {
		return (Renderer3D) engine.getWorld();
	}

	static Object field(Object o, String name) {
		try {
			java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
			// The renderer's fields are private. Any failure is rethrown unchecked and ends the
			// test.
			f.setAccessible(true);
			return f.get(o);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static Object unit(int index) {
		return GameClientTest.unit(c, c, index);
	}

	/** A key pressed or released on the 3D canvas, handed to its key listeners as the focused canvas does. */
	static void key(int id, int code) {
		// The engine's first component is the 3D canvas.
		Component canvas = engine.getComponent(0);
		KeyEvent e = new KeyEvent(canvas, id, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED);
		// The listeners are called directly because a dispatched KeyEvent would go to the focus
		// owner instead of the canvas.
		onEdt(() -> {
			for (KeyListener listener : canvas.getKeyListeners()) {
				if (id == KeyEvent.KEY_PRESSED) {
					listener.keyPressed(e);
				} else {
					listener.keyReleased(e);
				}
			}
			return null;
		});
	}

	/** A mouse event on the 3D canvas at the point. */
	static void mouse3D(int id, int x, int y) {
		Component canvas = engine.getComponent(0);
		onEdt(() -> {
			canvas.dispatchEvent(new MouseEvent(canvas, id, System.currentTimeMillis(), 0, x, y, 1, false, MouseEvent.BUTTON1));
			return null;
		});
	}
}
