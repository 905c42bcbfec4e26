package bao.client.service;

import bao.game.boc.model.battle.Army;
import bao.game.boc.model.battle.ProtocolEntry;

import java.util.List;
import java.util.Map;

public interface ProtocolService{

	/**
	 * addProtocolEntry
	 * @param id
	 * @param methodName
	 * @param argumentClass
	 * @param oldValue
	 * @param newValue
	 */
	void addProtocolEntry(Integer id, String methodName, Class<?> argumentClass, Object oldValue, Object newValue);

	/**
	 * clearProtocol
	 */
	void clearProtocol();
	
	/**
	 * getProtocol
	 * @return protocol
	 */
	List<ProtocolEntry> getProtocol();
	
	/**
	 * getBattleProtocol
	 * @return battleProtocol
	 */
	List<ProtocolEntry> getBattleProtocol();
	
	/**
	 * buildProtocolableArmies
	 * @param armies
	 * @return armies
	 */
	Map<Long, Army> buildProtocolableArmies(Map<Long, Army> armies);
	
	/**
	 * apply protocol to buildArmies 
	 * @param protocol
	 */
	void applyProtocol(List<ProtocolEntry> protocol);
	
	/**
	 * beginRule
	 * @param ruleName
	 * @param undoable
	 */
	void beginRule(String ruleName, boolean undoable);

	/**
	 * endRule
	 */
	void endRule();

	/**
	 * removeProtocolEntry
	 */
	void removeProtocolEntry();

}
