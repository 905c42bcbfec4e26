package jd.example;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

import jd.engine.JDEngine;
import jd.engine.compiler.JDEntityLoader;
import jd.engine.compiler.JDLight;
import jd.engine.compiler.JDWorldCompiler;
import jd.engine.compiler.loader.JDIWFLoader;
import jd.engine.input.JDInputSystem;
import jd.engine.math.JDVertex3D;
import jd.engine.renderer.bsp.BSPObject;

/**
 * Example of the jd library on its own: compiles an IWF level (two rooms
 * joined by a doorway, shipped as /jd/example/twoRooms.iwf, or the .iwf file
 * given as argument, with its textures beside it) into a BSP level and walks
 * through it in a JDWorldCompiler shown by the JDEngine.
 * 
 * Keys: arrows walk and turn, A/D strafe, PAGE UP/DOWN fly, F1 - F9 toggle
 * the renderer's views (first person, frustum culling, portals, path map,
 * textures, lightmaps, lights, leaves, floor), ESCAPE quits.
 */
public class JDLevelExample {

	/**
	 * The entities of the example level: one light in each room and the
	 * player's start in the first room, looking through the doorway.
	 */
	public static class EntityLoader implements JDEntityLoader {

		private JDLight[] lights = new JDLight[] { light(128, 80, 128),
				light(128, 80, 448) };

		private List displayableEntities = new ArrayList();

		private static JDLight light(final float x, final float y,
				final float z) {
			JDLight light = new JDLight();
			light.position = new JDVertex3D(x, y, z);
			light.red = 255;
			light.green = 230;
			light.blue = 200;
			light.brightness = 300;
			light.radius = 400;
			return light;
		}

		public JDLight[] getLights() {
			return this.lights;
		}

		public int getNumberOfLights() {
			return this.lights.length;
		}

		public List getDisplayableEntities() {
			return this.displayableEntities;
		}

		public int getNumberOfDisplayableEntities() {
			return this.displayableEntities.size();
		}

		public BSPObject getPlayer() {
			return new BSPObject(0, new float[] { 128, 16, 64 }, 0);
		}
	}

	/**
	 * Hands the keys and the mouse to the world.
	 */
	private static class InputSystem implements JDInputSystem {

		private JDWorldCompiler world;

		InputSystem(final JDWorldCompiler world) {
			this.world = world;
		}

		public void keyPressed(final KeyEvent e) {
			this.setKey(e.getKeyCode(), true);

			switch (e.getKeyCode()) {
			case KeyEvent.VK_F1:
				this.world.getRenderer().toggleFirstPersonView();
				break;
			case KeyEvent.VK_F2:
				this.world.getRenderer().toggleFrustumRejection();
				break;
			case KeyEvent.VK_F3:
				this.world.getRenderer().toggleShowPortals();
				break;
			case KeyEvent.VK_F4:
				this.world.getRenderer().toggleShowPathMap();
				break;
			case KeyEvent.VK_F5:
				this.world.getRenderer().toggleShowTextures();
				break;
			case KeyEvent.VK_F6:
				this.world.getRenderer().toggleShowLightmaps();
				break;
			case KeyEvent.VK_F7:
				this.world.getRenderer().toggleShowLights();
				break;
			case KeyEvent.VK_F8:
				this.world.getRenderer().toggleShowLeaves();
				break;
			case KeyEvent.VK_F9:
				this.world.getRenderer().toggleShowFloor();
				break;
			case KeyEvent.VK_ESCAPE:
				JDEngine.getInstance().cleanup();
				System.exit(0);
				break;
			default:
				break;
			}
		}

		public void keyReleased(final KeyEvent e) {
			this.setKey(e.getKeyCode(), false);
		}

		private void setKey(final int keyCode, final boolean pressed) {
			switch (keyCode) {
			case KeyEvent.VK_UP:
				this.world.setKeyUp(pressed);
				break;
			case KeyEvent.VK_DOWN:
				this.world.setKeyDown(pressed);
				break;
			case KeyEvent.VK_LEFT:
				this.world.setKeyLeft(pressed);
				break;
			case KeyEvent.VK_RIGHT:
				this.world.setKeyRight(pressed);
				break;
			case KeyEvent.VK_A:
				this.world.setStrafeLeft(pressed);
				break;
			case KeyEvent.VK_D:
				this.world.setStrafeRight(pressed);
				break;
			case KeyEvent.VK_PAGE_UP:
				this.world.setStrafeUp(pressed);
				break;
			case KeyEvent.VK_PAGE_DOWN:
				this.world.setStrafeDown(pressed);
				break;
			default:
				break;
			}
		}

		public void keyTyped(final KeyEvent e) {
		}

		public void mouseMoved(final MouseEvent e) {
			this.world.mouseMoved(e);
		}

		public void mouseDragged(final MouseEvent e) {
		}

		public void mouseClicked(final MouseEvent e) {
		}

		public void mouseEntered(final MouseEvent e) {
		}

		public void mouseExited(final MouseEvent e) {
		}

		public void mousePressed(final MouseEvent e) {
		}

		public void mouseReleased(final MouseEvent e) {
		}
	}

	/**
	 * @param args
	 *            optional: an .iwf level file (its textures lie beside it)
	 */
	public static void main(final String[] args) throws Exception {
		File levelFile;
		if (args.length > 0) {
			levelFile = new File(args[0]);
		} else {
			// the example level and its texture, copied out of the classpath
			// (a jar holds no directory to compile the level in)
			File directory = Files.createTempDirectory("jdLevelExample").toFile();
			for (String name : new String[] { "twoRooms.iwf", "wall.png" }) {
				Files.copy(JDLevelExample.class.getResourceAsStream(
						"/jd/example/" + name), new File(directory, name).toPath());
			}
			levelFile = new File(directory, "twoRooms.iwf");
		}

		final JDEngine engine = JDEngine.getInstance();
		JDWorldCompiler world = new JDWorldCompiler(new EntityLoader(),
				new JDIWFLoader(), levelFile, levelFile.getAbsoluteFile()
						.getParentFile());
		InputSystem inputSystem = new InputSystem(world);

		JFrame frame = new JFrame("jd: " + levelFile.getName());
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(final WindowEvent e) {
				engine.cleanup();
				System.exit(0);
			}
		});
		frame.add(engine);
		engine.setFocusable(true);
		engine.addKeyListener(inputSystem);
		engine.addMouseMotionListener(inputSystem);
		frame.addKeyListener(inputSystem);
		frame.setSize(640, 480);
		frame.setVisible(true);
		engine.requestFocus();

		engine.setMaxFramesPerSeconds(60);
		engine.setWorld(world);
		engine.start();
	}

}
