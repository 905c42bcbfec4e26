/*
 * Supplies a fresh WarMachine for each row; the inherited map fills the common single-model
 * columns and returns a SingleModelRdo wrapping it, not the WarMachine itself.
 */
package bao.builder.dao.jdbc.rowmapper;

import bao.game.boc.model.armylist.clazz.WarMachine;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Logger;

public class WarMachineRowMapper extends SingleModelRowMapper {
	private static final Logger LOG = Logger.getLogger(WarMachineRowMapper.class.getName());

	public Object mapRow(final ResultSet rs, final int rowNum) throws SQLException {
		LOG.fine("mapRow");
		final WarMachine warMachine = new WarMachine();
		return super.map(warMachine, rs, rowNum);
	}
	
}
