/*
 * Records changes to battle objects as protocol entries, undoes the newest undoable transaction,
 * and replays a saved protocol by reflection. beginRule sets the rule name, undoable flag and
 * transaction number that each later addProtocolEntry stamps onto its entry.
 * buildProtocolableArmies indexes units, composite models and single models by battle id. undo and
 * applyProtocol look their targets up in that index, so it must be built before either runs. While
 * applyProtocol runs, a flag makes addProtocolEntry drop every entry.
 */
package bao.client.service;

import bao.game.boc.model.armylist.CompositeModel;
import bao.game.boc.model.armylist.SingleModel;
import bao.game.boc.model.battle.Army;
import bao.game.boc.model.battle.ProtocolEntry;
import bao.game.boc.model.battle.Unit;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ProtocolServiceImpl implements ProtocolService {

	/**
	 * LOGGER
	 */
	private static final Logger LOGGER = Logger
			.getLogger(ProtocolServiceImpl.class.getName());

	/**
	 * PROTOCOL
	 */
	private static final Logger PROTOCOL = Logger.getLogger("bao.battle.protocol");

	/**
	 * singleton
	 */
	private static ProtocolService singleton;

	/**
	 * protocol
	 */
	private List<ProtocolEntry> protocol = new LinkedList<ProtocolEntry>();

	/**
	 * battleProtocol 
	 * protocol for current battle only
	 */
	private List<ProtocolEntry> battleProtocol = new LinkedList<ProtocolEntry>();

	/**
	 * protocolables
	 */
	private Map<Integer, Object> protocolables;

	/**
	 * ruleName
	 */
	private String ruleName;

	/**
	 * undoable
	 */
	private boolean undoable;

	/**
	 * transactionCounter
	 */
	private long transactionCounter;

	/**
	 * outOfProtocol
	 */
	private boolean outOfProtocol;

	/**
	 * constructor
	 */
	private ProtocolServiceImpl() {
		// empty constructor
	}

	/**
	 * getInstance
	 * @return ProtocolService
	 */
	public static synchronized ProtocolService getInstance() {
		// Lazily created inside a synchronized method, so concurrent first calls still get one
		// shared instance.
		if (singleton == null) {
			singleton = new ProtocolServiceImpl();
		}
		return singleton;
	}

	/**
	 * addProtocolEntry
	 */
	public synchronized void addProtocolEntry(Integer id, String methodName, Class<?> argumentClass, Object oldValue,
			Object newValue) {
		LOGGER.fine("addProtocolEntry");
		// The flag is true only while applyProtocol is replaying, so any entry offered during a
		// replay is not recorded.
		if (outOfProtocol) {
			LOGGER.finer("rejected Protocol Entry");
			return;
		}
		if (LOGGER.isLoggable(Level.FINER)) {
			LOGGER.finer("id: " + id);
			LOGGER.finer("methodName: " + methodName);
			LOGGER.finer("argumentClass: " + argumentClass);
			LOGGER.finer("oldValue: " + oldValue);
			LOGGER.finer("newValue: " + newValue);
		}
		ProtocolEntry protocolEntry = new ProtocolEntry();
		protocolEntry.setId(id);
		protocolEntry.setMethodName(methodName);
		protocolEntry.setArgumentClass(argumentClass);
		protocolEntry.setNewValue(newValue);
		protocolEntry.setOldValue(oldValue);

		// These values come from the last beginRule call. Before any such call, entries get a null
		// rule name, undoable false and transaction number 0.
		protocolEntry.setRuleName(ruleName);
		protocolEntry.setUndoable(undoable);
		protocolEntry.setTransactionNumber(transactionCounter);
		PROTOCOL.info(protocolEntry.toString());
		// The same entry object goes into both lists. clearProtocol empties only the first, so
		// battleProtocol keeps entries across clears.
		protocol.add(protocolEntry);
		battleProtocol.add(protocolEntry);
	}

	/**
	 * removeProtocolEntry
	 */
	public void removeProtocolEntry() {
		LOGGER.fine("removeProtocolEntry");
		if (battleProtocol.size() == 0) {
			return;
		}
		ProtocolEntry lastEntry = battleProtocol.get(battleProtocol.size() - 1);
		LOGGER.finer("entry: " + lastEntry);
		// Only the newest entry's flag is checked. If it is not undoable, nothing is undone, even
		// when earlier transactions are.
		if (!lastEntry.isUndoable()) {
			return;
		}
		Long transactionNumber = lastEntry.getTransactionNumber();
		LOGGER.finer("transactionNumber: " + transactionNumber);
		List<ProtocolEntry> undoEntries = new LinkedList<ProtocolEntry>();
		// Every entry with the newest transaction number is collected, each inserted at the front,
		// giving reverse order. For example, entries A, B and C of transaction 3 are undone as C,
		// B, A, so each target gets back the value it held before that step.
		for (ProtocolEntry entry : battleProtocol) {
			if (transactionNumber.equals(entry.getTransactionNumber())) {
				undoEntries.add(0, entry);
			}
		}
		for (ProtocolEntry entry : undoEntries) {
			undo(entry);
		}
	}

	/**
	 * undo
	 * @param entry
	 */
	private void undo(ProtocolEntry entry) {
		LOGGER.fine("undo");
		// An id missing from the index, or an index never built, gives null here and a
		// NullPointerException on the next line.
		Object protocolable = protocolables.get(entry.getId());
		LOGGER.finer("protocolable: " + protocolable);
		Class<?> clazz = protocolable.getClass();
		Object[] argument = { entry.getOldValue() };
		Class<?>[] argumentClass = { entry.getArgumentClass() };
		try {
			// getMethod finds only public methods whose parameter type matches the recorded
			// argument class exactly.
			Method method = clazz.getMethod(entry.getMethodName(),
					argumentClass);
			method.invoke(protocolable, argument);
		} catch (NoSuchMethodException noSuchMethodException) {
			LOGGER.severe("*** Can't get method of class ***");
			LOGGER.log(Level.SEVERE, noSuchMethodException.getMessage(),
					noSuchMethodException);
		} catch (IllegalAccessException illegalAccessException) {
			LOGGER.severe("*** Can't access method of class ***");
			LOGGER.log(Level.SEVERE, illegalAccessException.getMessage(),
					illegalAccessException);
		} catch (InvocationTargetException invocationTargetException) {
			LOGGER.severe("*** Can't invocate method on instance ***");
			LOGGER.log(Level.SEVERE, invocationTargetException.getMessage(),
					invocationTargetException);
		}
		// The entry is removed from both lists even when the reflective call failed and was only
		// logged.
		protocol.remove(entry);
		battleProtocol.remove(entry);
	}

	/**
	 * clearProtocol
	 */
	public void clearProtocol() {
		LOGGER.fine("clearProtocol");
		// Only the full protocol is emptied; the battle protocol is left as it is.
		protocol.clear();
	}

	/**
	 * getProtocol
	 * 
	 * @return protocol
	 */
	public List<ProtocolEntry> getProtocol() {
		// A copy is returned, so callers cannot change the internal list.
		return new LinkedList<ProtocolEntry>(protocol);
	}

	/**
	 * getBattleProtocol
	 * 
	 * @return battleProtocol
	 */
	public List<ProtocolEntry> getBattleProtocol() {
		return new LinkedList<ProtocolEntry>(battleProtocol);
	}

	/**
	 * buildProtocolableArmies
	 */
	public Map<Long, Army> buildProtocolableArmies(Map<Long, Army> armies) {
		LOGGER.fine("buildProtocolableArmies");
		clearProtocol();
		// The caller's map is returned unchanged. Only the id index is rebuilt. A battle id seen
		// twice keeps the last object put, so ids must be unique across all three levels.
		Map<Long, Army> protocolableArmies = armies;
		protocolables = new HashMap<Integer, Object>();
		for (Army army : protocolableArmies.values()) {
			for (Unit unit : army.getUnits()) {
				protocolables.put(unit.getBattleId(), unit);
				for (CompositeModel compositeModel : unit.getCompositeModels()) {
					protocolables.put(compositeModel.getBattleId(), compositeModel);
					for (SingleModel singleModel : compositeModel.getSingleModels()) {
						protocolables.put(singleModel.getBattleId(), singleModel);
					}
				}
			}
		}
		return protocolableArmies;
	}

	/**
	 * applyProtocol to buildArmies 
	 */
	public void applyProtocol(List<ProtocolEntry> protocol) {
		LOGGER.fine("applyProtocol");
		// Entries are replayed in list order with their new values. The flag keeps calls made
		// during the replay out of the protocol.
		outOfProtocol = true;
		for (ProtocolEntry entry : protocol) {
			Object protocolable = protocolables.get(entry.getId());
			LOGGER.finer("protocolable: " + protocolable);
			Class<?> clazz = protocolable.getClass();
			Object[] argument = { entry.getNewValue() };
			Class<?>[] argumentClass = { entry.getArgumentClass() };
			try {
				Method method = clazz.getMethod(entry.getMethodName(),
						argumentClass);
				// The entry is logged before invoking, so it appears in the log even if the call
				// then fails.
				PROTOCOL.info(entry.toString());
				method.invoke(protocolable, argument);
			} catch (NoSuchMethodException noSuchMethodException) {
				LOGGER.severe("*** Can't get method of class ***");
				LOGGER.log(Level.SEVERE, noSuchMethodException
						.getMessage(), noSuchMethodException);
			} catch (IllegalAccessException illegalAccessException) {
				LOGGER.severe("*** Can't access method of class ***");
				LOGGER.log(Level.SEVERE, illegalAccessException
						.getMessage(), illegalAccessException);
			} catch (InvocationTargetException invocationTargetException) {
				LOGGER.severe("*** Can't invocate method on instance ***");
				LOGGER.log(Level.SEVERE, invocationTargetException
						.getMessage(), invocationTargetException);
			}
		}
		// After the replay the full protocol is cleared, but the battle protocol keeps its
		// entries.
		outOfProtocol = false;
		clearProtocol();
	}

	/**
	 * beginRule
	 */
	public synchronized void beginRule(String ruleName, boolean undoable) {
		LOGGER.fine("beginRule");
		this.ruleName = ruleName;
		this.undoable = undoable;
		// Each call starts a new transaction, numbered from 1 on the first call.
		transactionCounter++;
	}

	/**
	 * endRule
	 */
	public synchronized void endRule() {
		// Only logs. The rule name and undoable flag stay set, so later entries keep joining this
		// transaction until the next beginRule.
		LOGGER.fine("endRule");
	}
}
