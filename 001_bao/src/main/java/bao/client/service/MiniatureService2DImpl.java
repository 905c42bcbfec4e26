/*
 * Implements the miniature service as one lazily created shared instance that delegates storage to
 * a MiniatureDao, which setMiniatureDao must set before use. applyMiniatures walks armies, then
 * units, then the single models that UnitManager returns for each unit, and gives each model the
 * miniature the DAO holds for its id. applyMiniatureCollection turns composite models into entries
 * with owned counts.
 */
package bao.client.service;

import bao.builder.dao.MiniatureDao;
import bao.builder.feo.CompositeModelEntry;
import bao.game.boc.model.armylist.CompositeModel;
import bao.game.boc.model.armylist.SingleModel;
import bao.game.boc.model.armylist.miniature.Miniature;
import bao.game.boc.model.battle.Army;
import bao.game.boc.model.battle.MiniatureCollection;
import bao.game.boc.model.battle.Unit;
import bao.game.manager.UnitManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.logging.Logger;

public class MiniatureService2DImpl implements MiniatureService {

	private static final Logger LOGGER = Logger
			.getLogger(MiniatureService2DImpl.class.getName());

	private static MiniatureService singleton;

	private MiniatureDao miniatureDao;

	private MiniatureService2DImpl() {
	}

	public void setMiniatureDao(MiniatureDao miniatureDao) {
		this.miniatureDao = miniatureDao;
	}

	/**
	 * Synchronized so that concurrent first calls share one instance.
	 */
	public static synchronized MiniatureService getInstance() {
		if (singleton == null) {
			singleton = new MiniatureService2DImpl();
		}
		return singleton;
	}

	public Miniature getMiniature(Integer muniatureId) {
		return miniatureDao.getMiniatureById(muniatureId);
	}

	/**
	 * @see bao.client.service.MiniatureService#applyMiniatures(java.util.Collection)
	 */
	public void applyMiniatures(Collection<Army> armies) {
		LOGGER.fine("applyMiniatures");
		for (Army army : armies) {
			for (Unit unit : army.getUnits()) {
				for (SingleModel singleModel : UnitManager
						.getSingleModels(unit)) {
					Integer miniatureId = singleModel.getMiniatureId();
					LOGGER.finer("miniatureId: " + miniatureId);
					Miniature miniature = getMiniature(miniatureId);
					// The model takes whatever the DAO returns for its id, replacing any miniature
					// it held before.
					singleModel.setMiniature(miniature);
				}
			}
		}
	}

	public Collection<CompositeModelEntry> applyMiniatureCollection(
			Collection<CompositeModel> compositeModels,
			MiniatureCollection miniatureCollection) {
		LOGGER.fine("applyMiniatureCollection");
		// Builds one entry per composite model, in the input's iteration order, in a new list.
		Collection<CompositeModelEntry> compositeModelEntries = new ArrayList<CompositeModelEntry>();
		for (CompositeModel compositeModel : compositeModels) {
			CompositeModelEntry compositeModelEntry = new CompositeModelEntry(
					compositeModel);
			// The owned count is looked up by the model's army-list id, not by a miniature id.
			int count = miniatureCollection.getCount(compositeModel
					.getArmyListId());
			compositeModelEntry.setCount(count);
			compositeModelEntries.add(compositeModelEntry);
		}
		return compositeModelEntries;
	}

	/**
	 * getMiniatureCollection
	 */
	public MiniatureCollection getMiniatureCollection() {
		// A new MiniatureCollection wraps the DAO's data on every call.
		MiniatureCollection miniatureCollection = new MiniatureCollection(
				miniatureDao.getMiniatureCollection());
		return miniatureCollection;
	}

	/**
	 * clearMiniatureCollection
	 */
	public void clearMiniatureCollection() {
		miniatureDao.clearMiniatureCollection();
	}
}
