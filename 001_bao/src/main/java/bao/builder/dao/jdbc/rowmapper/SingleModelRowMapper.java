/*
 * Base class for the single-model row mappers. A subclass creates the concrete model in mapRow and
 * calls map, which fills the common columns and wraps the model in a SingleModelRdo with its
 * related ids, so the row result is that wrapper rather than the model.
 */
package bao.builder.dao.jdbc.rowmapper;

import bao.builder.dao.rdo.SingleModelRdo;
import bao.game.boc.model.armylist.SingleModel;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Logger;

import org.springframework.jdbc.core.RowMapper;

public abstract class SingleModelRowMapper implements RowMapper {
	private static final Logger LOG = Logger.getLogger(SingleModelRowMapper.class.getName());

	public Object map(final SingleModel singleModel, final ResultSet rs, final int rowNum) throws SQLException {
		LOG.fine("map");
		singleModel.setArmyListId(rs.getInt("Id"));
		singleModel.setName(rs.getString("Name"));
		singleModel.setMiniatureId(rs.getInt("MiniatureId"));
		final String description = rs.getString("Description");
		// A null Description column becomes an empty string, so callers never receive null here.
		singleModel.setDescription(description != null ? description : "");

		final SingleModelRdo singleModelRdo = new SingleModelRdo();
		singleModelRdo.setSingleModel(singleModel);
		// getInt yields 0 for a SQL NULL, so a missing ProfileId or CompositeModelId arrives as 0,
		// not null.
		singleModelRdo.setProfileId(rs.getInt("ProfileId"));
		singleModelRdo.setCompositeModelId(rs.getInt("CompositeModelId"));
		singleModelRdo.setSlotProfileId(rs.getByte("SlotProfileId"));

		return singleModelRdo;
	}
}
