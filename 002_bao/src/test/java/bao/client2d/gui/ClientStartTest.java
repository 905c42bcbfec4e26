/*
 * Tests the client's start through Splasher, its info dialog and its exit. The first setUp
 * installs a window listener and then starts the client once for all tests in this JVM. The exit
 * test runs main in a child JVM, because exiting ends the JVM it runs in.
 */
package bao.client2d.gui;

import static bao.client2d.gui.ClientDriver.*;

import bao.client2d.gui.splash.SplashWindow;
import bao.core.manager.ServiceLocator;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

import junit.framework.TestCase;

import org.apache.commons.dbcp.BasicDataSource;

/**
 * The client's start from Splasher, its info dialog and its exit.
 */
public class ClientStartTest extends TestCase {

	/**
	 * Synchronized because the AWT listener adds windows on the event thread while tests read the
	 * list.
	 */
	private static final List<Window> OPENED = Collections.synchronizedList(new ArrayList<Window>());

	private static JFrame frame;

	@Override
	protected void setUp() {
		if (frame == null) {
			// Installed before start so the splash window's opening is recorded, even though the
			// splash is already closed when the tests look.
			Toolkit.getDefaultToolkit().addAWTEventListener(e -> {
				if (e.getID() == WindowEvent.WINDOW_OPENED) {
					OPENED.add(((WindowEvent) e).getWindow());
				}
			}, AWTEvent.WINDOW_EVENT_MASK);
			frame = start("player1");
		}
	}

	public void testStartShowsSplashThenLogonScreen() {
		Window splash = OPENED.stream().filter(w -> w instanceof SplashWindow).findFirst().orElse(null);
		assertNotNull("splash shown", splash);
		assertFalse("splash gone", splash.isDisplayable());
		// The start argument "player1" appears as the login in the mask.
		assertEquals("player1", find(LogonMask.class, m -> true).getLogin());
		button(frame, "cmdLogon");
		assertFalse("no builder before logon",
				find(AbstractButton.class, b -> "cmdOpenBuilder".equals(b.getActionCommand())).isEnabled());
	}

	public void testInfoShowsVersion() throws Exception {
		click("cmdInfo");
		String version = property("Version.major") + "." + property("Version.minor") + "." + property("Version.patch");
		JLabel title = find(JLabel.class, l -> String.valueOf(l.getText()).startsWith("Battle Axe Online V"));
		assertEquals("Battle Axe Online V" + version, title.getText());
		// Waiting for the dialog to close keeps its label from being found by a later test.
		click(InfoDialog.getInstance(), "OK");
		waitFor("info closed", () -> !InfoDialog.getInstance().isShowing());
	}

	/** Exit ends the JVM, so it runs in a child JVM started by {@link #main}. */
	public void testExitClosesDatabaseAndEnds() throws Exception {
		Process process = spawn(ClientStartTest.class);
		assertTrue("exited", process.waitFor(60, TimeUnit.SECONDS));
		String output = new BufferedReader(new InputStreamReader(process.getInputStream())).lines()
				.collect(Collectors.joining("\n"));
		// The child's whole output is the failure message, so a failed exit shows what the child
		// printed.
		assertEquals(output, 0, process.exitValue());
		assertTrue(output, output.contains("database closed: true"));
	}

	public static void main(String[] args) {
		start();
		BasicDataSource dataSource = (BasicDataSource) ServiceLocator.getService("dataSource");
		// The hook runs while the JVM ends and prints whether the data source was closed by then.
		Runtime.getRuntime().addShutdownHook(new Thread(() -> System.out.println("database closed: " + dataSource.isClosed())));
		click("cmdExit");
		// Keeps main from returning while the exit clicked on the event thread ends the JVM.
		pause(TIMEOUT);
	}
}
