/*
 * Holds one process-wide map from service name to service object; lookupService returns null for
 * names never registered.
 */
package jd.service;

import java.util.HashMap;
import java.util.Map;

public class JDRegistry {
	private static JDRegistry singleton = null;
	
	private Map<String, Object> map = new HashMap<String, Object>();
	
	/**
	 * disabled default constructor
	 */
	private JDRegistry() {
	}
	
	public synchronized static JDRegistry getInstance() {
		if (singleton == null) {
			singleton = new JDRegistry();
		}
		return singleton;
	}
	
	public Object lookupService(String serviceName) {
		return map.get(serviceName);
	}
	
	public void register(String serviceName, Object service) {
		// Registering again under the same name replaces the earlier service.
		this.map.put(serviceName, service);
	}
}
