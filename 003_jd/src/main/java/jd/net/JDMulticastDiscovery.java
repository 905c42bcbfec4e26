package jd.net;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectStreamField;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Discovers hosts on the network by multicast. An announcer sends its data (a
 * serialized {@link JDUUID}) to a multicast group again and again, a listener
 * joins the group and informs its {@link JDDiscoveryListener}s about hosts
 * whose announcements start or stop arriving.
 */
public class JDMulticastDiscovery implements JDDiscovererInterface {

	/** Logger */
	private static final Logger LOG = Logger
			.getLogger(JDMulticastDiscovery.class.getName());

	/** Milliseconds between two announcements */
	static final long ANNOUNCE_INTERVAL = 1000;

	/** Milliseconds without announcement after which a host is removed */
	static final long HOST_TIMEOUT = 3 * ANNOUNCE_INTERVAL;

	/** Maximal size of a datagram */
	private static final int MAX_PACKET_SIZE = 65507;

	/** Data to announce, null for a listener */
	private byte[] announceData;

	/** Multicast group */
	private InetAddress group;

	/** Port of the multicast group */
	private int port;

	/** Socket to announce or to listen on */
	private MulticastSocket socket;

	/** Timer running announcements and host timeouts */
	private Timer timer = new Timer(true);

	/** Current announcement task */
	private TimerTask announceTask;

	/** Registered listeners */
	private List<JDDiscoveryListener> listeners = new ArrayList<JDDiscoveryListener>();

	/** Known hosts by their UUID */
	private Map<UUID, JDUUID> hosts = new HashMap<UUID, JDUUID>();

	/** Time of the last announcement of the known hosts */
	private Map<UUID, Long> lastSeen = new HashMap<UUID, Long>();

	/** Variable to handle the interrupt */
	private volatile boolean isRunning = true;

	/**
	 * Constructor to create a listener joining the multicast group
	 * 
	 * @param groupHost
	 *            address of the multicast group
	 * @param port
	 *            port of the multicast group
	 * @param timeToLive
	 *            time to live of datagrams
	 */
	public JDMulticastDiscovery(String groupHost, int port, int timeToLive) {
		this.port = port;

		try {
			group = InetAddress.getByName(groupHost);
			socket = new MulticastSocket(port);
			socket.setTimeToLive(timeToLive);
			socket.joinGroup(group);

		} catch (IOException ioException) {
			LOG.severe("*** Can't join multicast group ***");
			LOG.log(Level.SEVERE, ioException.getMessage(), ioException);
			return;
		}

		// Start the thread receiving announcements
		Thread receiver = new Thread(new Runnable() {
			public void run() {
				receive();
			}
		});
		receiver.setDaemon(true);
		receiver.start();

		// Remove hosts whose announcements stopped
		timer.schedule(new TimerTask() {
			public void run() {
				removeTimedOutHosts();
			}
		}, ANNOUNCE_INTERVAL, ANNOUNCE_INTERVAL);
	}

	/**
	 * Constructor to create an announcer
	 * 
	 * @param announceData
	 *            data to announce, a serialized {@link JDUUID}
	 * @param groupHost
	 *            address of the multicast group
	 * @param port
	 *            port of the multicast group
	 * @param timeToLive
	 *            time to live of datagrams
	 */
	public JDMulticastDiscovery(byte[] announceData, String groupHost,
			int port, int timeToLive) {
		this.announceData = announceData;
		this.port = port;

		try {
			group = InetAddress.getByName(groupHost);
			socket = new MulticastSocket();
			socket.setTimeToLive(timeToLive);

		} catch (IOException ioException) {
			LOG.severe("*** Can't create multicast socket ***");
			LOG.log(Level.SEVERE, ioException.getMessage(), ioException);
		}
	}

	/**
	 * Add a listener, it is informed at once about the hosts already known
	 * 
	 * @param discoverListener
	 *            listener to add
	 */
	public synchronized void addListener(JDDiscoveryListener discoverListener) {
		listeners.add(discoverListener);

		for (JDUUID host : hosts.values()) {
			discoverListener.hostAdded(host);
		}
	}

	/**
	 * Return the known hosts
	 * 
	 * @return the known {@link JDUUID}s
	 */
	public synchronized Object[] getHosts() {
		return hosts.values().toArray();
	}

	/** Start to send the announce data to the group every interval */
	public synchronized void startAnnouncing() {
		if (announceTask != null || announceData == null || socket == null) {
			return;
		}

		announceTask = new TimerTask() {
			public void run() {
				try {
					socket.send(new DatagramPacket(announceData,
							announceData.length, group, port));

				} catch (IOException ioException) {
					LOG.warning("*** Can't send announcement ***");
					LOG.log(Level.WARNING, ioException.getMessage(),
							ioException);
				}
			}
		};
		timer.schedule(announceTask, 0, ANNOUNCE_INTERVAL);
	}

	/** Stop sending the announce data */
	public synchronized void stopAnnouncing() {
		if (announceTask != null) {
			announceTask.cancel();
			announceTask = null;
		}
	}

	/** Stop all threads, leave the group and close the socket */
	public synchronized void done() {
		isRunning = false;
		timer.cancel();
		announceTask = null;

		if (socket != null && !socket.isClosed()) {
			if (announceData == null) {
				try {
					socket.leaveGroup(group);

				} catch (IOException ioException) {
					LOG.warning("*** Can't leave multicast group ***");
					LOG.log(Level.WARNING, ioException.getMessage(),
							ioException);
				}
			}
			socket.close();
		}
	}

	/** Receive announcements until the socket is closed */
	private void receive() {
		DatagramPacket datagram = new DatagramPacket(
				new byte[MAX_PACKET_SIZE], MAX_PACKET_SIZE);

		while (isRunning) {
			try {
				datagram.setLength(MAX_PACKET_SIZE);
				socket.receive(datagram);

				// Resolves a JDUUID and the classes its superclasses and
				// fields name, no other class of the sender's choosing
				final Set<Class<?>> announced = new HashSet<Class<?>>();
				ObjectInputStream ois = new ObjectInputStream(
						new ByteArrayInputStream(datagram.getData(), datagram
								.getOffset(), datagram.getLength())) {
					protected Class<?> resolveClass(ObjectStreamClass desc)
							throws IOException, ClassNotFoundException {
						Class<?> resolved = super.resolveClass(desc);
						if (!JDUUID.class.isAssignableFrom(resolved)
								&& !announced.contains(resolved)) {
							throw new InvalidClassException(desc.getName(),
									"not part of an announcement");
						}
						for (Class<?> c = resolved; c != null; c = c.getSuperclass()) {
							announced.add(c);
							ObjectStreamClass streamClass = ObjectStreamClass.lookup(c);
							if (streamClass != null) {
								for (ObjectStreamField field : streamClass.getFields()) {
									announced.add(field.getType());
								}
							}
						}
						return resolved;
					}
				};
				JDUUID host = (JDUUID) ois.readObject();
				ois.close();

				// The host is reachable where its announcement came from
				if (host.getAddress() == null) {
					host.setAddress(datagram.getAddress());
				}
				hostAnnounced(host);

			} catch (IOException ioException) {
				if (isRunning) {
					LOG.warning("*** Can't receive announcement ***");
					LOG.log(Level.WARNING, ioException.getMessage(),
							ioException);
				}

			} catch (Exception exception) {
				LOG.warning("*** Can't read announcement ***");
				LOG.log(Level.WARNING, exception.getMessage(), exception);
			}
		}
	}

	/**
	 * Remember the time of the announcement, a new host is added
	 * 
	 * @param host
	 *            the announced host
	 */
	private synchronized void hostAnnounced(JDUUID host) {
		UUID uuid = host.getUUID();
		lastSeen.put(uuid, System.currentTimeMillis());

		if (!hosts.containsKey(uuid)) {
			hosts.put(uuid, host);

			for (JDDiscoveryListener listener : listeners) {
				listener.hostAdded(host);
			}
		}
	}

	/** Remove the hosts whose last announcement is older than the timeout */
	private synchronized void removeTimedOutHosts() {
		long now = System.currentTimeMillis();

		Iterator<Map.Entry<UUID, Long>> iter = lastSeen.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<UUID, Long> entry = iter.next();

			if (now - entry.getValue() > HOST_TIMEOUT) {
				iter.remove();
				hosts.remove(entry.getKey());

				for (JDDiscoveryListener listener : listeners) {
					listener.hostRemoved(entry.getKey());
				}
			}
		}
	}
}
