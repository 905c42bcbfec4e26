/*
 * Keeps a fixed in-memory map of two battlefields, built once in the private constructor and
 * shared through a lazily created instance. Callers get that instance from getInstance, then read
 * battlefields by name.
 */
package bao.game.service;

import bao.game.boc.model.battle.battlefield.Battlefield;
import bao.game.boc.model.battle.battlefield.Battlefield3DImpl;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class BattlefieldServiceInMemoryImpl implements BattlefieldService {
	
	private static final Logger LOG = Logger
			.getLogger(BattlefieldServiceInMemoryImpl.class.getName());

	private static BattlefieldService singleton;
	/**
	 * Keyed by each battlefield's own getName(), so lookups need the exact name given at
	 * construction.
	 */
	private Map<String, Battlefield> battlefields = new HashMap<String, Battlefield>();

	private BattlefieldServiceInMemoryImpl() {
		Battlefield battlefield = new Battlefield3DImpl("tableTop");
		this.battlefields.put(battlefield.getName(), battlefield);
		battlefield = new Battlefield3DImpl("bigMap");
		this.battlefields.put(battlefield.getName(), battlefield);
		LOG.finer("battlefields: " + this.battlefields);
	}

	/**
	 * Synchronized, so concurrent first calls create only one instance.
	 */
	public synchronized static  BattlefieldService getInstance() {
		if (singleton == null) {
			singleton = new BattlefieldServiceInMemoryImpl();
		}
		return singleton;
	}

	public Battlefield getBattlefield(String name) {
		// Yields null for a name not in the map.
		return this.battlefields.get(name);
	}
	
	public Collection<String> getBattlefieldNames() {
		// Returns the map's live key view, not a copy; removing a name through it removes that
		// battlefield.
		return this.battlefields.keySet();
	}

}
