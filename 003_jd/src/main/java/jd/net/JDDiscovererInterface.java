package jd.net;

/**
 * Probes for servers on a network as well as broadcasts an own services with
 * the given distributed ID.
 * 
 * 
 */
public interface JDDiscovererInterface {
	/**
	 * Adds a new discover listener to be informed about network responses.
	 * 
	 * @param discoverListener
	 *            Listener to be informed.
	 */
	void addListener(JDDiscoveryListener discoverListener);

	Object[] getHosts();

	void startAnnouncing();

	void stopAnnouncing();

	void done();
}
