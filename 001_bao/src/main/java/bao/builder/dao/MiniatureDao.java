/*
 * Declares miniature lookup by id or as a whole set, plus a collection of collected miniatures
 * that callers can clear.
 */
package bao.builder.dao;

import bao.game.boc.model.armylist.miniature.Miniature;
import bao.game.boc.model.battle.CollectedMiniature;

import java.util.Collection;

public interface MiniatureDao {

	Miniature getMiniatureById(Integer miniatureId);

	Collection<Miniature> getMiniatures();

	Collection<CollectedMiniature> getMiniatureCollection();
	
	void clearMiniatureCollection();

}
