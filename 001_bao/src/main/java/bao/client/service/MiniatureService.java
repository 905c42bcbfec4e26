/*
 * Declares the client operations for miniatures: looking one up by id, attaching miniatures to
 * every model of a set of armies, pairing composite models with owned counts, and reading or
 * clearing the owned miniature collection.
 */
package bao.client.service;

import bao.builder.feo.CompositeModelEntry;
import bao.game.boc.model.armylist.CompositeModel;
import bao.game.boc.model.armylist.miniature.Miniature;
import bao.game.boc.model.battle.Army;
import bao.game.boc.model.battle.MiniatureCollection;

import java.util.Collection;

public interface MiniatureService {

	Miniature getMiniature(Integer muniatureId);

	/**
	 * applyMiniatures
	 * 
	 * @param armies
	 */
	void applyMiniatures(Collection<Army> armies);

	/**
	 * applyMiniatureCollection
	 * 
	 * @param compositeModels
	 * @param miniatureCollection
	 * @return
	 */
	Collection<CompositeModelEntry> applyMiniatureCollection(
			Collection<CompositeModel> compositeModels,
			MiniatureCollection miniatureCollection);

	/**
	 * @return the miniatureCollection
	 */
	MiniatureCollection getMiniatureCollection();

	/**
	 * clearMiniatureCollection
	 */
	void clearMiniatureCollection();

}
