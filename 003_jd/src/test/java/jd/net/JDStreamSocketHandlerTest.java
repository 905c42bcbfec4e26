/*
 * Connects two JDStreamSocketHandlers over loopback, each running on its own thread with a
 * Collector, and checks that sent messages arrive whole, exactly sized and in order. It then
 * closes the client side and checks that each side reports the close once and that nothing more
 * arrives.
 */
package jd.net;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import junit.framework.TestCase;

/**
 * Testcases for <code>JDStreamSocketHandler</code>.
 */
public class JDStreamSocketHandlerTest extends TestCase {

	/** Collects the arriving messages and the closing of a handler */
	private static class Collector implements JDStreamSocketListener {
		BlockingQueue<byte[]> messages = new LinkedBlockingQueue<byte[]>();
		BlockingQueue<JDStreamSocketHandler> closed = new LinkedBlockingQueue<JDStreamSocketHandler>();

		public void dataArrived(JDStreamSocketHandler socketHandler,
				byte[] receivedData, int length) {
			// Each delivered array must be exactly as long as the message, with no trailing buffer
			// bytes.
			assertEquals(length, receivedData.length);
			messages.add(receivedData);
		}

		public void socketClosed(JDStreamSocketHandler streamSocketHandler) {
			closed.add(streamSocketHandler);
		}
	}

	public void testMessagesArriveWholeAndInOrder() throws Exception {
		// Port 0 picks a free port; the backlog of one suffices for the single connection.
		ServerSocket serverSocket = new ServerSocket(0, 1, InetAddress
				.getByName("127.0.0.1"));
		Socket clientSocket = new Socket("127.0.0.1", serverSocket
				.getLocalPort());
		JDStreamSocketHandler server = new JDStreamSocketHandler(serverSocket
				.accept());
		// Only the one accepted connection is needed, so the listening socket is closed right
		// away.
		serverSocket.close();
		JDStreamSocketHandler client = new JDStreamSocketHandler(clientSocket);
		Collector atServer = new Collector();
		Collector atClient = new Collector();
		server.addListener(atServer);
		client.addListener(atClient);
		new Thread(server).start();
		new Thread(client).start();

		// several messages of different sizes, the big one longer than a
		// socket buffer
		int[] sizes = { 3, 200000, 0, 17 };
		for (int i = 0; i < sizes.length; i++) {
			// Five spare bytes check that send transmits only the given length; for size 3 an
			// 8-byte array of zeros is sent and three zero bytes must arrive, and size 0 must
			// arrive as an empty array.
			byte[] data = new byte[sizes[i] + 5];
			Arrays.fill(data, (byte) i);
			client.send(data, sizes[i]);
		}
		server.send(new byte[] { 42 }, 1);

		for (int i = 0; i < sizes.length; i++) {
			// Polled in send order, so a message that arrived out of order or split would fail the
			// comparison.
			byte[] data = atServer.messages.poll(5, TimeUnit.SECONDS);
			byte[] expected = new byte[sizes[i]];
			Arrays.fill(expected, (byte) i);
			assertTrue("message " + i, Arrays.equals(expected, data));
		}
		assertTrue(Arrays.equals(new byte[] { 42 }, atClient.messages.poll(5,
				TimeUnit.SECONDS)));

		// closing one side is reported once on the other
		client.close();
		assertSame(server, atServer.closed.poll(5, TimeUnit.SECONDS));
		assertSame(client, atClient.closed.poll(5, TimeUnit.SECONDS));
		// Gives a late duplicate close or stray message time to show up before the queues are
		// checked.
		Thread.sleep(200);
		assertTrue(atServer.closed.isEmpty());
		assertTrue(atServer.messages.isEmpty());
	}
}
