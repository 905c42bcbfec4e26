/*
 * Tests the logon screen's account creation, logon, refusal messages and logoff against a lobby
 * server started in the same JVM. The lobby and client start once, in the first setUp, and stay up
 * for every test. tearDown logs off after any test that ended logged on, so each test starts on
 * the logon screen. Each test fills the mask through enter or submit and reads the answer from the
 * message dialog or the GameMaster state.
 */
package bao.client2d.gui;

import static bao.client2d.gui.ClientDriver.*;

import bao.client.facade.GameMaster;
import bao.client.facade.Player;
import bao.game.boc.model.State;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import junit.framework.TestCase;

/**
 * New account, logon and logoff from the client's logon screen, against the lobby stand-in.
 */
public class ClientLobbyTest extends TestCase {

	/**
	 * Static because the client is made of singletons and cannot start twice in one JVM, so every
	 * test reuses the first window.
	 */
	private static JFrame frame;

	private static LogonMask mask;

	@Override
	protected void setUp() throws Exception {
		// Only the first test sees a null frame, so the lobby, the client and the mask lookup run
		// once.
		if (frame == null) {
			startLobby();
			frame = start();
			mask = find(LogonMask.class, m -> true);
		}
	}

	@Override
	protected void tearDown() {
		// Logs off only when a test left the client logged on, so the next test finds the logon
		// mask again.
		if (GameMaster.getInstance().getState() == State.LOGON) {
			click(frame, "cmdLogoff");
			find(LogonMask.class, m -> true);
		}
	}

	/** Fills the logon mask and clicks the command, without waiting for its answer. */
	private static void enter(String command, String login, String password) {
		onEdt(() -> {
			mask.setLogin(login);
			mask.setPassword(password);
			return null;
		});
		click(mask, command);
	}

	/**
	 * Returns the text of the dialog the command shows, closing it so the next command can be
	 * clicked.
	 */
	private static String submit(String command, String login, String password) {
		enter(command, login, password);
		return closeMessage();
	}

	public void testNewAccountOnlyOnce() {
		assertEquals("Created new account", submit("cmdNewAccount", "anna", "secret"));
		// The second create fails on the login alone, although its password differs.
		assertEquals("Failed to create new account", submit("cmdNewAccount", "anna", "other"));
	}

	public void testLogonWritesCollectionAndShowsLobby() throws Exception {
		submit("cmdNewAccount", "bert", "bert");
		List<String> names = Arrays.asList("MiniatureCollection.csv", "ItemCollection.csv");
		for (String name : names) {
			// Setting the time to 0 first means a later time above 0 shows that logon wrote the
			// file again.
			new File("resources/csv", name).setLastModified(0);
		}
		enter("cmdLogon", "bert", "bert");
		find(LobbyMask.class, m -> true);
		for (String name : names) {
			File written = new File("resources/csv", name);
			assertTrue(name + " written", written.lastModified() > 0);
			assertTrue(name, Arrays.equals(Files.readAllBytes(new File("stubs/lobby", name).toPath()),
					Files.readAllBytes(written.toPath())));
		}
		assertEquals("bert", Player.getInstance().getName());
		assertEquals(owned("MiniatureCollection.csv", 701), Player.getInstance().getMiniatureCollection().getCount(701));
		assertEquals(owned("ItemCollection.csv", 1), Player.getInstance().getItemCollection().getCount(1));
		assertTrue(frame.getTitle().startsWith("BAO - bert"));
	}

	/** The number of lines of the collection file that own the id. */
	private static int owned(String file, int id) throws Exception {
		// Counts lines ending in ",id". For id 1, a line ending ",701" does not count, because the
		// character before its last 1 is a 0.
		int count = (int) Files.readAllLines(new File("resources/csv", file).toPath()).stream()
				.filter(line -> line.endsWith("," + id)).count();
		// A zero count would let the collection check pass with an empty collection.
		assertTrue(count > 0);
		return count;
	}

	public void testWrongPasswordRefused() {
		submit("cmdNewAccount", "carl", "carl");
		enter("cmdLogon", "carl", "wrong");
		// The pane is read before closeMessage closes it, so that its message type can still be
		// checked.
		JOptionPane pane = find(JOptionPane.class, p -> true);
		assertEquals(JOptionPane.ERROR_MESSAGE, pane.getMessageType());
		assertEquals("Logon denied", closeMessage());
		assertEquals(State.LOGOFF, GameMaster.getInstance().getState());
	}

	public void testEmptyLoginOrPasswordRefusedBeforeSending() {
		// A login of one space gets the empty-login warning, so whitespace counts as empty.
		for (String[] entry : new String[][] { { "cmdLogon", " ", "x", "Empty login not allowed" },
				{ "cmdNewAccount", "x", "", "Empty password not allowed" } }) {
			enter(entry[0], entry[1], entry[2]);
			assertEquals(JOptionPane.WARNING_MESSAGE, find(JOptionPane.class, p -> true).getMessageType());
			assertEquals(entry[3], closeMessage());
		}
	}

	public void testLogoffReturnsToLogonScreen() {
		// logon creates the account with password equal to login before logging on.
		logon("dora");
		click(frame, "cmdLogoff");
		find(LogonMask.class, m -> true);
		assertEquals(State.LOGOFF, GameMaster.getInstance().getState());
		assertFalse(frame.getTitle().contains("dora"));
	}
}
