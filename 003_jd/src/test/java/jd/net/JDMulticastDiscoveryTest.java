/*
 * Serializes a Host and hands the bytes to an announcing JDMulticastDiscovery while a second one
 * listens on the same group and port. It checks that the host is reported once, that a listener
 * added later is given the known host at once, and that the host is reported as removed once
 * announcements stop. Both discoveries are ended in the finally block whatever the outcome.
 */
package jd.net;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import junit.framework.TestCase;

/**
 * Testcases for <code>JDMulticastDiscovery</code>, over the multicast route of
 * the machine (loopback on the test machines).
 */
public class JDMulticastDiscoveryTest extends TestCase {

	private static final String GROUP = "230.0.0.1";

	private static final int PORT = 47931;

	/** Announced host, its address is set by the listener */
	private static class Host implements JDUUID {
		private UUID uuid = UUID.randomUUID();
		/**
		 * Transient, so the announcement carries no address and the test expects the listener to
		 * fill one in.
		 */
		private transient InetAddress address;
		private int port = 4711;

		public UUID getUUID() {
			return uuid;
		}

		public void setAddress(InetAddress address) {
			this.address = address;
		}

		public InetAddress getAddress() {
			return address;
		}

		public void setPort(int port) {
			this.port = port;
		}

		public int getPort() {
			return port;
		}
	}

	/** Collects the added and removed hosts of this test's host */
	private static class Collector implements JDDiscoveryListener {
		private UUID uuid;
		BlockingQueue<JDUUID> added = new LinkedBlockingQueue<JDUUID>();
		BlockingQueue<UUID> removed = new LinkedBlockingQueue<UUID>();

		Collector(UUID uuid) {
			this.uuid = uuid;
		}

		public void hostAdded(JDUUID host) {
			// Other hosts announcing on the group are ignored, so only this test's host reaches
			// the queues.
			if (host.getUUID().equals(uuid)) {
				added.add(host);
			}
		}

		public void hostRemoved(UUID hostUUID) {
			if (hostUUID.equals(uuid)) {
				removed.add(hostUUID);
			}
		}
	}

	public void testHostAddedAndRemoved() throws Exception {
		Host host = new Host();
		// Java serialization of the Host is the announcement's payload.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		oos.writeObject(host);
		oos.close();

		JDMulticastDiscovery listener = new JDMulticastDiscovery(GROUP, PORT, 1);
		JDMulticastDiscovery announcer = new JDMulticastDiscovery(baos
				.toByteArray(), GROUP, PORT, 1);
		Collector early = new Collector(host.getUUID());
		listener.addListener(early);
		announcer.startAnnouncing();
		try {
			JDUUID found = early.added.poll(5, TimeUnit.SECONDS);
			assertEquals(host.getUUID(), found.getUUID());
			assertEquals(4711, found.getPort());
			assertNotNull(found.getAddress());

			// further announcements add nothing, a later listener learns the
			// known host
			Thread.sleep(2 * JDMulticastDiscovery.ANNOUNCE_INTERVAL);
			assertTrue(early.added.isEmpty());
			Collector late = new Collector(host.getUUID());
			listener.addListener(late);
			// poll() without a timeout: addListener must have reported the known host before it
			// returned.
			assertSame(found, late.added.poll());
			assertTrue(early.removed.isEmpty());

			// announcements stop, the host is removed
			announcer.stopAnnouncing();
			// HOST_TIMEOUT plus three seconds of margin for the listener to notice the silence.
			assertEquals(host.getUUID(), early.removed.poll(
					JDMulticastDiscovery.HOST_TIMEOUT + 3000,
					TimeUnit.MILLISECONDS));
			assertEquals(host.getUUID(), late.removed.poll(1, TimeUnit.SECONDS));
			for (Object known : listener.getHosts()) {
				assertFalse(host.getUUID().equals(((JDUUID) known).getUUID()));
			}
		} finally {
			// Ended in finally so a failed assertion does not leave their threads running.
			announcer.done();
			listener.done();
		}
	}
}
