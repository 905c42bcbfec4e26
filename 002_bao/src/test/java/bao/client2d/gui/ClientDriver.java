package bao.client2d.gui;

import bao.client2d.gui.splash.Splasher;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import junit.framework.Assert;
import lobby.LobbyServer;

/**
 * Drives the client in the test's JVM the way a person does: starts it as the program does, clicks buttons and menu
 * items by their action command on the event thread without waiting for them, answers dialogs and waits for results.
 * The client is made of singletons (Player, GameMaster, GameLobby, JDEngine), so one JVM holds one client; a second
 * client runs in a child JVM ({@link #spawn}).
 */
public final class ClientDriver {

	/**
	 * Milliseconds. Every find, button and closeMessage waits through waitFor, so a missing window
	 * or button fails after 20 s instead of hanging.
	 */
	public static final long TIMEOUT = 20000;

	private ClientDriver() {
	}

	/** Starts the client through Splasher, as the README does, and returns its main window. */
	public static JFrame start(String... args) {
		Splasher.main(args);
		// find waits, so start returns only once the main window shows; the "BAO" title prefix
		// tells it apart from the splash and other windows.
		return (JFrame) find(Window.class, w -> w instanceof JFrame && ((JFrame) w).getTitle().startsWith("BAO"));
	}

	/** Starts the lobby stand-in on GameServer.port of bao.properties, with a fresh account file. */
	public static LobbyServer startLobby() throws IOException {
		// createTempFile only reserves a free name. Deleting the file at once leaves the lobby a
		// path where no account file exists yet.
		File accounts = File.createTempFile("accounts", ".properties");
		accounts.delete();
		// Removes the file at JVM exit if the lobby has written it.
		accounts.deleteOnExit();
		return new LobbyServer(Integer.parseInt(property("GameServer.port")), accounts, new File(LobbyServer.DIR_LOBBY));
	}

	public static String property(String key) throws IOException {
		Properties properties = new Properties();
		// Read from the working directory on every call, so tests must run from the directory
		// holding bao.properties.
		try (InputStream in = new FileInputStream("bao.properties")) {
			properties.load(in);
		}
		// Null when the key is missing; startLobby then fails in parseInt.
		return properties.getProperty(key);
	}

	/** Creates the account (password = login) from the logon mask, logs on with it and waits for the lobby. */
	public static void logon(String login) {
		LogonMask mask = find(LogonMask.class, m -> true);
		onEdt(() -> {
			mask.setLogin(login);
			mask.setPassword(login);
			return null;
		});
		click(mask, "cmdNewAccount");
		// The new-account answer is a message dialog. It must be closed before the logon click can
		// be handled.
		closeMessage();
		click(mask, "cmdLogon");
		find(LobbyMask.class, m -> true);
	}

	/** Runs the code on the event thread and returns its result. */
	public static <T> T onEdt(Callable<T> code) {
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> failure = new AtomicReference<Exception>();
		try {
			// invokeAndWait throws when called on the event thread itself, so onEdt and everything
			// built on it must be called from another thread.
			SwingUtilities.invokeAndWait(() -> {
				try {
					result.set(code.call());
				} catch (Exception e) {
					// Caught on the event thread and rethrown below on the caller's thread, so a
					// failing check fails the test and not the event thread.
					failure.set(e);
				}
			});
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		if (failure.get() != null) {
			throw new RuntimeException(failure.get());
		}
		return result.get();
	}

	/** Waits until the condition (checked on the event thread) holds; fails after the timeout. */
	public static void waitFor(String what, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + TIMEOUT;
		// A null result counts as false.
		while (!Boolean.TRUE.equals(onEdt(condition))) {
			if (System.currentTimeMillis() > end) {
				Assert.fail("timed out waiting for " + what);
			}
			// Polls every 50 ms, so a condition is checked at most about 400 times before the
			// timeout.
			pause(50);
		}
	}

	/** Waits for a showing component of the type matching the test, searching the newest windows first. */
	public static <T extends Component> T find(Class<T> type, Predicate<T> test) {
		return find(null, type, test);
	}

	/** As {@link #find(Class, Predicate)}, within root (all showing windows when root is null). */
	public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
		AtomicReference<T> found = new AtomicReference<T>();
		waitFor(type.getSimpleName(), () -> {
			List<T> all = new ArrayList<T>();
			if (root != null) {
				collect(root, type, test, all);
			} else {
				Window[] windows = Window.getWindows();
				// Walks the window array from its end and stops at the first window that yields a
				// match, so one window's matches are never mixed with another's.
				for (int i = windows.length - 1; i >= 0 && all.isEmpty(); i--) {
					if (windows[i].isShowing()) {
						collect(windows[i], type, test, all);
					}
				}
			}
			// First match in depth-first order, a parent before its children.
			found.set(all.isEmpty() ? null : all.get(0));
			return found.get() != null;
		});
		return found.get();
	}

	private static <T extends Component> void collect(Component c, Class<T> type, Predicate<T> test, List<T> all) {
		// isVisible, not isShowing. A hidden component and its whole subtree are skipped, but
		// items of a closed menu are still reached.
		if (type.isInstance(c) && c.isVisible() && test.test(type.cast(c))) {
			all.add(type.cast(c));
		}
		// A JMenu keeps its items in its popup, not among its own children, so they are reached
		// through getMenuComponents.
		Component[] children = c instanceof JMenu ? ((JMenu) c).getMenuComponents()
				: c instanceof Container && c.isVisible() ? ((Container) c).getComponents() : new Component[0];
		for (Component child : children) {
			collect(child, type, test, all);
		}
	}

	/** Waits for the enabled button or menu item with the action command (within root, or anywhere). */
	public static AbstractButton button(Container root, String command) {
		// Disabled buttons don't match. A button that stays disabled makes the caller wait until
		// the timeout.
		return find(root, AbstractButton.class, b -> command.equals(b.getActionCommand()) && b.isEnabled());
	}

	/** Clicks the button or menu item with the action command, without waiting for what it does. */
	public static void click(String command) {
		click(null, command);
	}

	public static void click(Container root, String command) {
		AbstractButton button = button(root, command);
		// invokeLater, not onEdt: an action that opens a modal dialog would block invokeAndWait
		// until the dialog closes.
		SwingUtilities.invokeLater(button::doClick);
	}

	/**
	 * Waits for a message dialog, closes it and returns its message. The client shows some of its messages from a
	 * network thread; a modal dialog hidden before that thread has entered its wait leaves the thread blocked, so the
	 * dialog is read for a moment first, as a person would.
	 */
	public static String closeMessage() {
		JOptionPane pane = find(JOptionPane.class, p -> true);
		pause(500);
		return onEdt(() -> {
			// Setting the value closes the dialog that JOptionPane made, as pressing its OK button
			// does.
			pane.setValue(JOptionPane.OK_OPTION);
			// "null" when the pane has no message.
			return String.valueOf(pane.getMessage());
		});
	}

	/** Waits for a file chooser and approves the file. */
	public static void choose(File file) {
		JFileChooser chooser = find(JFileChooser.class, c -> true);
		onEdt(() -> {
			chooser.setSelectedFile(file);
			// Approving fires the chooser's approve action and closes it, as the Approve button
			// does.
			chooser.approveSelection();
			return null;
		});
	}

	/** Starts the main class in a child JVM with this JVM's class path and working directory. */
	public static Process spawn(Class<?> main, String... args) throws IOException {
		List<String> command = new ArrayList<String>();
		// The same java executable as this JVM, so the child runs on the same runtime.
		command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		command.add("-cp");
		command.add(System.getProperty("java.class.path"));
		command.add(main.getName());
		for (String arg : args) {
			command.add(arg);
		}
		// Standard error is merged into standard output, so the caller reads a single stream.
		// Output that is never read can fill the pipe and stall the child.
		return new ProcessBuilder(command).redirectErrorStream(true).start();
	}

	public static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Keeps the interrupt flag set. The pause then ends early and the caller goes on.
			Thread.currentThread().interrupt();
		}
	}
}
