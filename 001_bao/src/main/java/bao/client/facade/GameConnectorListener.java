/*
 * Callback interface whose implementers receive a HostInfo each time a host is added or removed.
 */
package bao.client.facade;

import bao.net.host.HostInfo;

public interface GameConnectorListener {

	void hostAdded(HostInfo hostInfo);

	void hostRemoved(HostInfo hostInfo);

}
