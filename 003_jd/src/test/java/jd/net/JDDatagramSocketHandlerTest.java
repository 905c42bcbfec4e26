package jd.net;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import junit.framework.TestCase;

/**
 * Datagrams sent to a socket arrive at the listeners of its handler.
 */
public class JDDatagramSocketHandlerTest extends TestCase {

	public void testDatagramsArriveAtListener() throws Exception {
		// Port 0 picks a free port; bound to loopback only.
		DatagramSocket socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
		JDDatagramSocketHandler handler = new JDDatagramSocketHandler(socket, 1024);
		final BlockingQueue<String> received = new LinkedBlockingQueue<String>();
		handler.addListener(new JDDatagramListener() {
			public void datagramReceived(DatagramPacket datagram) {
				// Offset and length are used because the receive buffer can be longer than the
				// datagram.
				received.add(new String(datagram.getData(), datagram.getOffset(), datagram.getLength()));
			}
		});
		Thread thread = new Thread(handler);
		thread.start();

		DatagramSocket sender = new DatagramSocket();
		// a short datagram, then a longer one that must not be cut to the first's length
		for (String text : new String[] { "hi", "hello world" }) {
			byte[] data = text.getBytes();
			sender.send(new DatagramPacket(data, data.length, socket.getLocalSocketAddress()));
		}
		sender.close();

		assertEquals("hi", received.poll(5, TimeUnit.SECONDS));
		assertEquals("hello world", received.poll(5, TimeUnit.SECONDS));

		// closing the socket ends the handler
		socket.close();
		// Joined with a limit, so a handler that never ends fails the assert instead of hanging
		// the test.
		thread.join(5000);
		assertFalse(thread.isAlive());
	}
}
