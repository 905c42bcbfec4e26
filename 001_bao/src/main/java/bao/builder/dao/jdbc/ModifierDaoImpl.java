/*
 * Builds all modifiers once from two JDBC queries, one for Modifier rows and one for their
 * ModifierParameter rows. Both lists go to ModifierHelper, which assembles an id-keyed map.
 * getModifierById triggers that load on first use, and later calls reuse the stored map.
 */
package bao.builder.dao.jdbc;

import bao.builder.dao.ModifierDao;
import bao.builder.dao.jdbc.rowmapper.ModifierArgumentRowMapper;
import bao.builder.dao.jdbc.rowmapper.ModifierRowMapper;
import bao.builder.dao.util.ModifierHelper;
import bao.game.boc.modifier.Modifier;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapperResultReader;

public class ModifierDaoImpl implements ModifierDao {

	private JdbcTemplate jdbcTemplate;

	private Map<Integer, Modifier> modifiers;

	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	public Modifier getModifierById(Integer modifierId) {

		if (modifiers == null) {
			// lazy initialization
			getModifier();
		}
		return this.modifiers.get(modifierId);
	}

	public Collection<Modifier> getModifier() {

		if (this.modifiers == null) {

			String sql = "SELECT Id, Name, Description, ClassName FROM Modifier";
			List modifierRdos = jdbcTemplate.query(sql,
					new RowMapperResultReader(new ModifierRowMapper()));

			sql = "SELECT Id, ModifierId, Position, ClassName, Value FROM ModifierParameter";
			List modifierParameterRdos = jdbcTemplate.query(sql,
					new RowMapperResultReader(new ModifierArgumentRowMapper()));

			// The map is assigned only after both queries and the assembly finish, so a failing
			// query leaves it null and the next call tries again.
			this.modifiers = ModifierHelper.createAllModifier(modifierRdos, modifierParameterRdos);
		}

		return modifiers.values();
	}
}
