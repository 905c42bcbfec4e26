/*
 * Loads the composite models of one army list and category over JDBC and fills each with its
 * single models. getCompositeModels answers from a per-instance map keyed by that pair. On a miss,
 * retrieveCompositeModels queries the CompositeModel table and attaches single models of all six
 * kinds from the injected SingleModelDaoImpl. Both setters must run before the first lookup.
 */
package bao.builder.dao.jdbc;

import bao.builder.dao.CompositeModelDao;
import bao.builder.dao.jdbc.rowmapper.CompositeModelRowMapper;
import bao.builder.dao.rdo.SingleModelRdo;
import bao.game.boc.model.armylist.ArmyCategory;
import bao.game.boc.model.armylist.ArmyList;
import bao.game.boc.model.armylist.CompositeModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.RowMapperResultReader;

public class CompositeModelDaoImpl implements CompositeModelDao {

	private final static Logger LOG = Logger.getLogger(CompositeModelDaoImpl.class.getName());

	private JdbcTemplate jdbcTemplate;

	private SingleModelDaoImpl singleModelDao;

	/**
	 * Keyed by list and category; this class only ever adds entries, so each pair's collection
	 * instance is shared by every later caller.
	 */
	private Map<CacheKey, Collection<CompositeModel>> cache = new HashMap<CacheKey, Collection<CompositeModel>>();
	
	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	public void setSingleModelDao(SingleModelDaoImpl singleModelDao) {
		this.singleModelDao = singleModelDao;
	}

	/**
	 * 
	 * @see bao.builder.dao.CompositeModelDao#getCompositeModels(bao.game.boc.model.armylist.ArmyList, bao.game.boc.model.armylist.ArmyCategory)
	 */
	public Collection<CompositeModel> getCompositeModels(ArmyList armyList, ArmyCategory armyCategory) {

		CacheKey cacheKey = new CacheKey(armyList, armyCategory);
		// Uses containsKey rather than a null check, so a pair with no rows caches its empty
		// result and is not queried again.
		if(!cache.containsKey(cacheKey)) {
			Collection<CompositeModel> compositeModels = retrieveCompositeModels(armyList, armyCategory);
			cache.put(new CacheKey(armyList, armyCategory), compositeModels);
		}
		return cache.get(cacheKey);
	}

	private Collection<CompositeModel> retrieveCompositeModels(ArmyList armyList, ArmyCategory armyCategory) {
		
		// Both enum ordinals go straight into the SQL, so the ArmyId and ArmyCategoryId columns
		// must match each enum's declaration order; reordering either enum changes which rows
		// match.
		String sql = new StringBuilder("SELECT Id, ArmyId, ArmyCategoryId, Name, Description, BaseWidth, BaseHeight, BaseCompositeModelId, ImageName")
			.append(" FROM CompositeModel")
			.append(" WHERE ArmyId = ").append(armyList.ordinal())
			.append("   AND ArmyCategoryId = ").append(armyCategory.ordinal())
			.toString();
		RowMapper compositeModelRowMapper = new CompositeModelRowMapper(armyList, armyCategory);
		Collection<CompositeModel> compositeModels = (Collection<CompositeModel>) jdbcTemplate.query(sql, new RowMapperResultReader(compositeModelRowMapper));
		
		// All six kinds go into one list so a single pass below can match them against every
		// composite.
		Collection<SingleModelRdo> singleModelRdos = new ArrayList<SingleModelRdo>();
		singleModelRdos.addAll(singleModelDao.getFighters(armyCategory, armyList));
		singleModelRdos.addAll(singleModelDao.getWizards(armyCategory, armyList));
		singleModelRdos.addAll(singleModelDao.getTroopers(armyCategory, armyList));
		singleModelRdos.addAll(singleModelDao.getWarMachines(armyCategory, armyList));
		singleModelRdos.addAll(singleModelDao.getChariots(armyCategory, armyList));
		singleModelRdos.addAll(singleModelDao.getMonsters(armyCategory, armyList));

		// ineficiente...optimizar con mapas?
		for(CompositeModel compositeModel : compositeModels) {
			// Compares the value from getArmyListId with each row's composite model id. A single
			// model that matches no composite is dropped, and one composite can collect many.
			Integer compositeModelId = compositeModel.getArmyListId();
			for(SingleModelRdo singleModelRdo : singleModelRdos) {
				// equals compares Integer values; == would compare references and miss matches for
				// ids outside the small boxed cache.
				if(compositeModelId.equals(singleModelRdo.getCompositeModelId())) {
					compositeModel.addSingleModel(singleModelRdo.getSingleModel());
				}
			}
		}

		LOG.finer(new StringBuilder("compositeModels: ").append(compositeModels).toString());
		return compositeModels;
	}

	/**
	 * Value key for the cache: equals and hashCode use only the two enums, so the fresh key built
	 * on each lookup finds the stored one. Neither field may be null.
	 */
	private static class CacheKey {

		private ArmyList armyList; 
		private ArmyCategory armyCategory;
		
		public CacheKey(ArmyList armyList, ArmyCategory armyCategory) {
			this.armyList = armyList;
			this.armyCategory = armyCategory;
		}

		public ArmyCategory getArmyCategory() {
			return armyCategory;
		}

		public ArmyList getArmyList() {
			return armyList;
		}
		
		public boolean equals(Object o) {
			if(o == this) {
				return true;
			}
			if(!(o instanceof CacheKey)) {
				return false;
			}
			
			CacheKey cacheKey = (CacheKey)o;
			if(!armyList.equals(cacheKey.getArmyList())
					|| !armyCategory.equals(cacheKey.getArmyCategory())) {
				return false;
			}
			
			return true;
		}
		
		/**
		 * Example: ordinals 2 and 3 give 37*(37*17+2)+3 = 37*631+3 = 23350.
		 */
		public int hashCode() {
			int result = 17;
			result = 37 * result + armyList.ordinal();
			result = 37 * result + armyCategory.ordinal();
			return result;
		}
		
	}

}
