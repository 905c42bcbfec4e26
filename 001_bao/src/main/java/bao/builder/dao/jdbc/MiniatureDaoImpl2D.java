/*
 * Serves miniatures from the Miniature2D table and collected miniatures from MiniatureCollection,
 * querying each only while its cache is null. getMiniatures fills an id-keyed map on first use,
 * and getMiniatureById triggers that load if needed. The collected list is cached separately, and
 * clearMiniatureCollection drops it so the next call queries again.
 */
package bao.builder.dao.jdbc;

import bao.builder.dao.MiniatureDao;
import bao.builder.dao.jdbc.rowmapper.CollectedMiniatureRowMapper;
import bao.builder.dao.jdbc.rowmapper.Miniature2DRowMapper;
import bao.game.boc.model.armylist.miniature.Miniature;
import bao.game.boc.model.battle.CollectedMiniature;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapperResultReader;

public class MiniatureDaoImpl2D implements MiniatureDao {

	private JdbcTemplate jdbcTemplate;

	private Map<Integer, Miniature> miniatures;	

	private Collection<CollectedMiniature> miniatureCollection;

	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	public Miniature getMiniatureById(Integer miniatureId) {

		if(this.miniatures == null) {
			getMiniatures();
		}
		return this.miniatures.get(miniatureId);
	}

	public Collection<Miniature> getMiniatures() {

		if(this.miniatures == null) {
			this.miniatures = new HashMap<Integer, Miniature>();

			String sql = "SELECT Id, x, y, Width, Height, FillColor, StrokeColor, RenderOrder FROM Miniature2D";

			@SuppressWarnings("unchecked")
			Collection<Miniature> tmpMiniatures = this.jdbcTemplate.query(sql, new RowMapperResultReader(new Miniature2DRowMapper()));

			// If two rows share an Id, the later one replaces the earlier, so the returned values
			// can be fewer than the rows.
			for(Miniature miniature : tmpMiniatures) {
				this.miniatures.put(miniature.getId(), miniature);
		}
	}

		return this.miniatures.values();
	}

	public Collection<CollectedMiniature> getMiniatureCollection() {
		if(miniatureCollection == null) {
			String sql = "SELECT Id, CompositeModelId FROM MiniatureCollection";
			miniatureCollection = (Collection<CollectedMiniature>) jdbcTemplate.query(sql, new RowMapperResultReader(new CollectedMiniatureRowMapper()));
		}
		// Callers get a read-only view of the cached list. After a clear and reload, an old view
		// still shows the previous list rather than the new one.
		return Collections.unmodifiableCollection(miniatureCollection);
	}

	public void clearMiniatureCollection() {
		miniatureCollection = null;
	}

}
