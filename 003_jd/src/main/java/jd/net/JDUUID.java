package jd.net;

import java.io.Serializable;
import java.net.InetAddress;
import java.util.UUID;

/**
 * Used to bind an UUID to a {@link InetAddress} as well as the port used for
 * communication. May be further subclassed to contain also other important
 * attributes for communication.
 * 
 */
public interface JDUUID extends Serializable {
	/**
	 * Returns the UUID of the server.
	 * 
	 * @return UUID of the server.
	 */
	UUID getUUID();

	/**
	 * Sets the used network address of the server.
	 * 
	 * @param address
	 *            network address
	 */
	void setAddress(InetAddress address);

	/**
	 * Returns the used network address.
	 * 
	 * @return Returns the used network address.
	 */
	InetAddress getAddress();

	/**
	 * Sets the used port for communication.
	 * 
	 * @param port
	 *            used for communication
	 */
	void setPort(int port);

	/**
	 * Returns the used port for communication.
	 * 
	 * @return Used port for communication.
	 */
	int getPort();
}
