package jd.net;

import java.net.DatagramPacket;

/** Listener interface for JDDatagram */

public interface JDDatagramListener {

	/**
	 * Used to inform listeners for JDDatagram that a package has been received
	 * 
	 * @param datagram
	 *            the {@link DatagramPacket} of the incoming file
	 */
	public void datagramReceived(final DatagramPacket datagram);
}
