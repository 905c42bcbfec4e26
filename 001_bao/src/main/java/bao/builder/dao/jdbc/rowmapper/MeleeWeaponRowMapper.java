package bao.builder.dao.jdbc.rowmapper;

import bao.game.boc.model.armylist.item.MeleeWeapon;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Maps result set rows to MeleeWeapon items for retrieval from the database
 */
public class MeleeWeaponRowMapper extends ItemRowMapper {

	@Override
	public Object mapRow(ResultSet resultSet, int row) throws SQLException {
		
		MeleeWeapon meleeWeapon = new MeleeWeapon();
		meleeWeapon.setRange( resultSet.getInt("Range") );
		meleeWeapon.setDamage( resultSet.getInt("Damage") );
				
		return super.map(meleeWeapon, resultSet, row);
	}

}
