package jd.net;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/** Thread class to receive datagramm packages */

public class JDDatagramSocketHandler implements Runnable {

	private static final Logger LOG = Logger
			.getLogger(JDDatagramSocketHandler.class.getName());

	/** Socket to listen */
	private DatagramSocket socket;

	/** Datagramm package to store the incoming package */
	private DatagramPacket datagram;

	/** Registered listeners */
	private List<JDDatagramListener> listeners = new ArrayList<JDDatagramListener>();

	/** Constructor to create the thread */
	public JDDatagramSocketHandler(DatagramSocket socket, int maxPktSize) {
		this.socket = socket;
		datagram = new DatagramPacket(new byte[maxPktSize], maxPktSize);
	}

	/**
	 * Add a new listener to listen for client
	 * 
	 * @param datagrammListener
	 *            listener to handle incoming datagram packages
	 */
	public void addListener(JDDatagramListener datagrammListener) {
		listeners.add(datagrammListener);
	}

	/** Start the thread */
	public void run() {

		// Await package
		while (true) {

			try {

				socket.receive(datagram);

			} catch (IOException ioException) {
				LOG.severe("*** connection ended ***");
				LOG.log(Level.SEVERE, ioException.getMessage(), ioException);
				break;
			}

			// Fire package arrived to listeners
			Iterator iter = listeners.iterator();
			while (iter.hasNext())
				((JDDatagramListener) iter.next())
						.datagramReceived(datagram);
		}
	}
}
