package bao.client2d.gui;

import static bao.client2d.gui.ClientDriver.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.InputStream;
import java.lang.reflect.Method;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;

import junit.framework.TestCase;

/**
 * Two clients, each with its own singletons, logged on to the lobby stand-in: hosting, the lobby list, joining, chat,
 * and a whole battle played through the clients' windows. The first client runs in the test's class loader, the second
 * in a class loader of its own ({@link #startIsolated}); both share the JVM's AWT, JOGL and the repository root.
 */
public class GameClientTest extends TestCase {

	/** One client: its main window and the class loader holding its singletons. */
	static class Client {
		/**
		 * Name as passed to Splasher; it is also the login and the suffix of the scene window
		 * titles.
		 */
		final String name;
		final JFrame frame;
		/**
		 * Loader that resolves the client's classes, and through them the singletons of this
		 * client.
		 */
		final ClassLoader loader;

		Client(String name, JFrame frame, ClassLoader loader) {
			this.name = name;
			this.frame = frame;
			this.loader = loader;
		}

		/** Calls the static method chain on the client's classes, e.g. ("bao.client.facade.Player", "getInstance", "getArmy"). */
		Object call(String type, String... methods) {
			try {
				Object target = null;
				Class<?> c = loader.loadClass(type);
				for (String method : methods) {
					// Only public methods without parameters can be part of the chain.
					Method m = c.getMethod(method);
					target = m.invoke(target);
					// Each next method is looked up on the runtime class of the last result. A
					// null before the end makes the next lookup throw, wrapped in a
					// RuntimeException.
					c = target == null ? null : target.getClass();
				}
				return target;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}

		/** The showing component of the client's window whose class has the simple name. */
		<T extends Component> T part(Class<T> type, String simpleName) {
			// Matched by simple name, because the two clients load the same class as two different
			// class objects.
			return find(frame, type, c -> c.isShowing() && c.getClass().getSimpleName().equals(simpleName));
		}

		<T extends Component> T in(String mask, Class<T> type) {
			// First component of the type inside the named mask, once the mask shows.
			return find(part(Container.class, mask), type, c -> true);
		}

		/** The window of the client's 2D or 3D scene ("Scene 2D", "Scene 3D"). */
		JFrame scene(String title) {
			// Titles look like "Scene 2D - alice".
			return find(JFrame.class, f -> (title + " - " + name).equals(f.getTitle()));
		}
	}

	static Client a;
	static Client b;

	@Override
	protected void setUp() throws Exception {
		// Both clients and the lobby are started once for all test methods. They stay until the
		// JVM ends.
		if (a == null) {
			startLobby();
			a = logon(new Client("alice", start("alice"), GameClientTest.class.getClassLoader()));
			b = logon(startIsolated("bob"));
		}
	}

	/** Starts a client through Splasher in a class loader of its own, so that it has its own singletons. */
	static Client startIsolated(String name) throws Exception {
		ClassLoader parent = GameClientTest.class.getClassLoader();
		// Child first: every class not shared below is defined again from the parent's bytes, so
		// its static fields, and with them the singletons, are bob's own.
		ClassLoader loader = new ClassLoader(parent) {
			@Override
			protected Class<?> loadClass(String type, boolean resolve) throws ClassNotFoundException {
				// Locked per class name, and an already loaded class is returned. Defining the
				// same name twice in one loader throws LinkageError.
				synchronized (getClassLoadingLock(type)) {
					Class<?> c = findLoadedClass(type);
					if (c != null) {
						return c;
					}
					String file = type.replace('.', '/') + ".class";
					// The JDK, JOGL and whatever the platform loader can find go to the parent, so
					// both clients share AWT and the GL bindings.
					boolean shared = type.startsWith("java") || type.startsWith("com.jogamp.") || type.startsWith("jogamp.")
							|| type.startsWith("com.sun.") || type.startsWith("sun.") || type.startsWith("jdk.")
							|| ClassLoader.getPlatformClassLoader().getResource(file) != null;
					// No stream when shared or when the parent has no such file; both cases fall
					// back to normal delegation.
					try (InputStream in = shared ? null : parent.getResourceAsStream(file)) {
						if (in == null) {
							return super.loadClass(type, resolve);
						}
						byte[] bytes = in.readAllBytes();
						return defineClass(type, bytes, 0, bytes.length);
					} catch (java.io.IOException e) {
						throw new ClassNotFoundException(type, e);
					}
				}
			}
		};
		// Spring resolves the bean classes through the context class loader
		Thread.currentThread().setContextClassLoader(loader);
		loader.loadClass("bao.client2d.gui.splash.Splasher").getMethod("main", String[].class)
				.invoke(null, (Object) new String[] {name});
		// Restored so that later code on this thread loads through the test's loader again.
		Thread.currentThread().setContextClassLoader(parent);
		// alice's frame is excluded, since both main windows have "BAO" titles.
		JFrame frame = find(JFrame.class, f -> f.getTitle().startsWith("BAO") && f != a.frame);
		return new Client(name, frame, loader);
	}

	static Client logon(Client c) {
		// Uses the login the start argument put into the logon mask.
		click(c.frame, "cmdNewAccount");
		assertEquals("Created new account", closeMessage());
		click(c.frame, "cmdLogon");
		// The title with the login is taken as the sign that logon succeeded.
		waitFor(c.name + " logged on", () -> c.frame.getTitle().startsWith("BAO - " + c.name));
		return c;
	}

	/** Builds the sample patrol army in the builder. */
	static void buildArmy(Client c) {
		buildArmy(c, "Create high elves patrol army");
	}

	/** Builds the sample army of the builder's Edit menu item. */
	static void buildArmy(Client c, String sample) {
		click(c.frame, "cmdOpenBuilder");
		click(c.frame, sample);
		// Reads the army through the client's own loader, so each client's Player is checked.
		waitFor("army", () -> c.call("bao.client.facade.Player", "getInstance", "getArmy") != null);
		click(c.frame, "cmdCloseBuilder");
		// Waits until the lobby mask shows again after the builder closes.
		c.part(Container.class, "LobbyMask");
	}

	/** Creates a game of 4 turns on the battlefield in the given army format (index in the combo box) in the host mask. */
	static void host(Client c, int armyFormat, String battlefield) {
		Container mask = c.part(Container.class, "HostMask");
		onEdt(() -> {
			for (JComboBox<?> combo : all(mask, JComboBox.class)) {
				// The combo boxes are told apart only by item count: 2 items take the battlefield,
				// 7 take armyFormat, 4 take index 1 and any other takes index 0.
				if (combo.getItemCount() == 2) {
					combo.setSelectedItem(battlefield);
				} else {
					combo.setSelectedIndex(combo.getItemCount() == 7 ? armyFormat : combo.getItemCount() == 4 ? 1 : 0);
				}
			}
			return null;
		});
		click(c.frame, "cmdCreateGame");
	}

	static <T extends Component> java.util.List<T> all(Container root, Class<T> type) {
		java.util.List<T> list = new java.util.ArrayList<T>();
		// Unlike find, this takes hidden components too and doesn't wait.
		for (Component child : root.getComponents()) {
			if (type.isInstance(child)) {
				list.add(type.cast(child));
			}
			if (child instanceof Container) {
				list.addAll(all((Container) child, type));
			}
		}
		return list;
	}

	static String cell(JTable table, int row, int column) {
		// The text as the table shows it, which may differ from getValueAt. The cell renderer must
		// be a JLabel.
		return onEdt(() -> ((JLabel) table.prepareRenderer(table.getCellRenderer(row, column), row, column)).getText());
	}

	static void leave(Client c) {
		click(c.frame, "cmdLeaveGame");
		c.part(Container.class, "LobbyMask");
	}

	public void testPlayBattleThroughTheClient() throws Exception {
		// host mask: without an army the game is not created
		click(b.frame, "cmdOpenHost");
		click(b.frame, "cmdCreateGame");
		assertEquals("No army selected. Please select army first", closeMessage());
		click(b.frame, "cmdCloseHost");

		// an army that breaks the format shows the validation dialog; in the test format the game is hosted and joined
		buildArmy(a);
		click(a.frame, "cmdOpenHost");
		// Index 0 makes the army break the format, and the validation dialog appears instead of
		// the game mask.
		host(a, 0, "bigMap");
		JDialog validation = find(JDialog.class, d -> d.getClass().getSimpleName().equals("ArmyFormatDialog"));
		onEdt(() -> {
			validation.dispose();
			return null;
		});
		// Index 6 is the last of the 7 formats, in which the army is accepted.
		host(a, 6, "bigMap");
		a.part(Container.class, "GameMask");

		// the lobby of the other client lists the game with size and turns
		JTable games = b.in("LobbyMask", JTable.class);
		waitFor("game listed", () -> games.getRowCount() == 1);
		assertEquals("hostedGame", games.getValueAt(0, 4));
		assertEquals("513 x 513", cell(games, 0, 6));
		assertEquals("4", cell(games, 0, 9));

		// join: none selected shows the hint, no army the warning, then it joins
		click(b.frame, "cmdJoinGame");
		assertEquals("Please select a game to join", closeMessage());
		onEdt(() -> {
			games.setRowSelectionInterval(0, 0);
			return null;
		});
		click(b.frame, "cmdJoinGame");
		assertEquals("No army selected. Please select army first", closeMessage());
		buildArmy(b, "Create high elves of the Thunder Mountain army");
		// The row is selected again after the builder round trip.
		onEdt(() -> {
			games.setRowSelectionInterval(0, 0);
			return null;
		});
		click(b.frame, "cmdJoinGame");

		// game mask: both players in both lists, a chat line reaches both
		for (Client c : new Client[] {a, b}) {
			JTable players = c.in("GameMask", JTable.class);
			waitFor("players", () -> players.getRowCount() == 2);
		}
		JTextField line = b.in("GameMask", JTextField.class);
		onEdt(() -> {
			line.setText("hello from bob");
			return null;
		});
		click(b.frame, "cmdSendMessage");
		for (Client c : new Client[] {a, b}) {
			JTextArea chat = c.in("GameMask", JTextArea.class);
			waitFor("chat", () -> chat.getText().contains("hello from bob"));
		}

		// start: both switch to the battle mask with turn panel and unit tables
		click(a.frame, "cmdStartBattle");
		for (Client c : new Client[] {a, b}) {
			c.part(Container.class, "TurnPanel");
			JTable units = c.in("BattleMask", JTable.class);
			// alice's patrol and bob's Thunder Mountain army each have 4 units.
			waitFor("units", () -> units.getRowCount() == 4);
			click(c.frame, "cmdDrawScene2D");
			c.scene("Scene 2D");
		}

		// deployment: each player deploys his four units (alice the patrol, bob the Thunder Mountain army); next player hands on
		for (int i = 0; i < 2; i++) {
			// active() walks Swing trees, so it runs on the event thread.
			Client c = onEdt(GameClientTest::active);
			deploy(c, 4);
			click(c.frame, "next player");
			// The turn has passed once the other client holds the navigation button.
			waitFor("other's turn", () -> active() != c);
		}

		// 2D scene: a left click on a deployed unit selects it
		Client c = onEdt(GameClientTest::active);
		select(c, 1);
		// The unit's battlefield position is used directly as the 2D renderer's mouse position, as
		// deploy does.
		mouse(c, MouseEvent.MOUSE_CLICKED, MouseEvent.BUTTON1, point(unit(a, c, 0)));
		JTable table = c.in("BattleMask", JTable.class);
		waitFor("selected by click", () -> table.getSelectedRow() == 0);

		// 3D scene: the engine's loop runs the world; the arrow key moves the camera
		jd.engine.JDEngine engine = jd.engine.JDEngine.getInstance();
		waitFor("3D world", () -> ((bao.client3d.gui.battlemask.view.Renderer3D) engine.getWorld()).getMinimap() != null);
		// The vertex is read again below, so the camera must move this same object for the wait to
		// end.
		jd.engine.math.JDVertex3D eyePosition = engine.getCamera().getEyePosition();
		String eye = eyePosition.x + " " + eyePosition.z;
		key(a.scene("Scene 3D"), java.awt.event.KeyEvent.KEY_PRESSED);
		waitFor("camera moved", () -> !eye.equals(eyePosition.x + " " + eyePosition.z));
		key(a.scene("Scene 3D"), java.awt.event.KeyEvent.KEY_RELEASED);
		waitFor("terrain drawn", () -> (Integer) get(BattleScenesTest.field(engine.getWorld(), "terrain"), "getNumberOfTriangles") > 0);
		assertTrue("eye above the table", eyePosition.y > 5);

		// movement: the rules act on the selected unit; a right click sets the target, the 3D loop moves it there
		Object unit = unit(a, c, 0);
		Point start = point(unit);
		select(c, 0);
		click(c.frame, "switch march formation");
		waitFor("march formation", () -> "MARCH".equals(String.valueOf(get(unit, "getFormation"))));
		click(c.frame, "switch march formation");
		waitFor("normal formation", () -> "NORMAL".equals(String.valueOf(get(unit, "getFormation"))));
		// Five points toward the middle: y = 40 gives 45, y = 200 gives 195.
		Point target = new Point(start.x, start.y + (start.y < 128 ? 5 : -5));
		rightClick(c, target);
		// Compared after rounding in point, so the unit only has to end within half a point of the
		// target.
		waitFor("moved", () -> target.equals(point(unit)));
		click(c.frame, "next player");

		// shooting: a right click on the enemy's unit picks it as target; shooting hands on
		Object enemy = unit(a, c == a ? b : a, 0);
		// Waits until the shooting button is enabled before the target is picked.
		button(c.frame, "shoot, next player");
		rightClick(c, point(enemy));
		waitFor("target", () -> get(enemy, "getBattleId").equals(get(unit, "getShootingTargetId")));
		click(c.frame, "shoot, next player");

		// the other player plays; after the last turn both see the summary
		for (int i = 0; i < 40 && !onEdt(() -> summary(a)); i++) {
			Client next = onEdt(GameClientTest::active);
			if (next != null) {
				AbstractButton nav = find(next.frame, AbstractButton.class, x -> x.getActionCommand().contains("next player"));
				javax.swing.SwingUtilities.invokeLater(nav::doClick);
				// Waits until the clicked button leaves the screen, so the same button is not
				// clicked twice.
				waitFor("handed on", () -> !nav.isShowing() || summary(a));
			}
			pause(50);
		}
		waitFor("summaries", () -> summary(a) && summary(b));
		// After the last of the 4 turns the summary reports turn 5.
		assertTrue(b.in("SummaryMask", JTextArea.class).getText().contains("turn: 5"));
		leave(a);
		leave(b);
	}

	public void testDestroyedGameLeavesTheLobby() {
		// Test order is not fixed, so alice may already hold an army from the battle test.
		if (a.call("bao.client.facade.Player", "getInstance", "getArmy") == null) {
			buildArmy(a);
		}
		click(a.frame, "cmdOpenHost");
		host(a, 6, "tableTop");
		JTable games = b.in("LobbyMask", JTable.class);
		waitFor("game listed", () -> games.getRowCount() == 1);
		click(a.frame, "cmdCancelGame");
		// Cancelling returns the host to the host mask.
		a.part(Container.class, "HostMask");
		waitFor("game gone", () -> games.getRowCount() == 0);
		click(a.frame, "cmdCloseHost");
	}

	/** The client whose navigation bar holds a button, i.e. whose phase it is (null while it changes). */
	static Client active() {
		for (Client c : new Client[] {a, b}) {
			for (JToolBar bar : all(c.frame.getContentPane(), JToolBar.class)) {
				// contains matches both "next player" and "shoot, next player".
				if (bar.isShowing() && all(bar, AbstractButton.class).stream().anyMatch(x -> x.getActionCommand().contains("next player"))) {
					return c;
				}
			}
		}
		return null;
	}

	static boolean summary(Client c) {
		return all(c.frame.getContentPane(), Container.class).stream()
				.anyMatch(x -> x.isShowing() && x.getClass().getSimpleName().equals("SummaryMask"));
	}

	/** Selects the row of the unit table of the client. */
	static void select(Client c, int row) {
		JTable units = c.in("BattleMask", JTable.class);
		onEdt(() -> {
			units.setRowSelectionInterval(row, row);
			return null;
		});
	}

	/** Deploys the client's first units side by side across its deployment area, by right click in the 2D scene. */
	static void deploy(Client c, int units) {
		Rectangle area = ((Rectangle) c.call("bao.client.facade.GameMaster", "getInstance", "getDeploymentArea")).getBounds();
		for (int i = 0; i < units; i++) {
			int index = i;
			// Centres of equal slices: x = 0, width = 400, 4 units give x = 50, 150, 250 and 350,
			// each at the area's middle height.
			Point where = new Point(area.x + area.width * (1 + 2 * i) / (2 * units), (int) area.getCenterY());
			select(c, i);
			rightClick(c, where);
			waitFor("deployed", () -> where.equals(point(unit(c, c, index))));
		}
	}

	/** Right click in the client's 2D scene at the battlefield point. */
	static void rightClick(Client c, Point p) {
		mouse(c, MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON3, p);
	}

	static void mouse(Client c, int id, int button, Point p) {
		Component renderer = find(c.scene("Scene 2D"), Component.class, x -> x.getClass().getSimpleName().equals("Renderer2D"));
		// A right press carries the button-3 mask. The left click carries no modifiers.
		int mask = button == MouseEvent.BUTTON3 ? InputEvent.BUTTON3_DOWN_MASK : 0;
		onEdt(() -> {
			// Dispatched straight to the renderer, so neither focus nor the real mouse is
			// involved.
			renderer.dispatchEvent(new MouseEvent(renderer, id, System.currentTimeMillis(), mask, p.x, p.y, 1, false, button));
			return null;
		});
	}

	/** The arrow key up, handed to the key listeners as the focused component does. */
	static void key(Component target, int id) {
		onEdt(() -> {
			java.awt.event.KeyEvent e = new java.awt.event.KeyEvent(target, id, System.currentTimeMillis(), 0,
					java.awt.event.KeyEvent.VK_UP, java.awt.event.KeyEvent.CHAR_UNDEFINED);
			// The listeners are called directly, so the scene window needn't have keyboard focus.
			for (java.awt.event.KeyListener listener : target.getKeyListeners()) {
				if (id == java.awt.event.KeyEvent.KEY_PRESSED) {
					listener.keyPressed(e);
				} else {
					listener.keyReleased(e);
				}
			}
			return null;
		});
	}

	/** The unit of the owner's army as the viewer's client knows it. */
	static Object unit(Client viewer, Client owner, int index) {
		Object master = viewer.call("bao.client.facade.GameMaster", "getInstance");
		Object battle = get(master, "getBattle");
		Long id = (Long) owner.call("bao.client.facade.Player", "getInstance", "getId");
		try {
			// getArmy takes the player's id as a Long, looked up on the battle's runtime class.
			Object army = battle.getClass().getMethod("getArmy", Long.class).invoke(battle, id);
			return ((java.util.List<?>) get(army, "getUnits")).get(index);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static Object get(Object o, String method) {
		try {
			return o.getClass().getMethod(method).invoke(o);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static Point point(Object unit) {
		java.awt.geom.Point2D p = (java.awt.geom.Point2D) get(unit, "getPosition");
		// Rounded to whole points, or null for a unit not yet deployed.
		return p == null ? null : new Point((int) Math.round(p.getX()), (int) Math.round(p.getY()));
	}
}
