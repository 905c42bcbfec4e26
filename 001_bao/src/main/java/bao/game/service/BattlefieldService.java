/*
 * Defines lookup of a battlefield by name and listing of every known name.
 */
package bao.game.service;

import bao.game.boc.model.battle.battlefield.Battlefield;

import java.util.Collection;

public interface BattlefieldService {

	Battlefield getBattlefield(String name);
	
	Collection<String> getBattlefieldNames();
	
}
