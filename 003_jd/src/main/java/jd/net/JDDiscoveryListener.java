package jd.net;

import java.util.UUID;

/**
 * Basic discovery listener, is informed about discovered hosts and hosts
 * removed due to a timeout reached at the host (host lazily sends a network
 * package from time to time.
 * 
 */
public interface JDDiscoveryListener {
	/**
	 * New host added.
	 * 
	 * @param hostUUID
	 *            UUID of the new host.
	 */
	void hostAdded(JDUUID hostUUID);

	/**
	 * Host removed.
	 * 
	 * @param hostUUID
	 *            UUID of the removed UUID.
	 */
	void hostRemoved(UUID hostUUID);
}
