/*
 * Turns each row into a CompositeModel, taking the army list and army category from the
 * constructor rather than from the row, so one mapper instance serves one list and category pair.
 * A missing description becomes an empty string, and a missing base composite model id falls back
 * to the model's own id.
 */
package bao.builder.dao.jdbc.rowmapper;

import bao.game.boc.model.armylist.ArmyCategory;
import bao.game.boc.model.armylist.ArmyList;
import bao.game.boc.model.armylist.Base;
import bao.game.boc.model.armylist.CompositeModel;
import bao.game.boc.model.armylist.TroopType;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * Maps result set rows to CompositeModel objects for retrieval from the database
 */
public class CompositeModelRowMapper implements RowMapper {
	
	private ArmyList armyList;
	
	private ArmyCategory armyCategory;
	
	public CompositeModelRowMapper(ArmyList pArmyList, ArmyCategory pArmyCategory) {
		armyList = pArmyList;
		armyCategory = pArmyCategory;
	}
	
	@Override
	public Object mapRow(ResultSet resultSet, int row) throws SQLException {

		CompositeModel compositeModel = new CompositeModel();
		// The row's Id is stored as the army-list id.
		compositeModel.setArmyListId( resultSet.getInt("Id") );
		compositeModel.setArmyList(armyList);
		compositeModel.setArmyCategory(armyCategory);
		compositeModel.setTroopType(TroopType.INFANTRY); // HACK HARDCODE
		compositeModel.setName( resultSet.getString("Name") );
		String description = resultSet.getString("Description");
		compositeModel.setDescription( description != null ? description : ""  ); 
		compositeModel.setCompositeBase( new Base(resultSet.getInt("BaseWidth"), resultSet.getInt("BaseHeight")) );
		compositeModel.setImageName( resultSet.getString("ImageName") );
		int baseCompositeModelId = resultSet.getInt("BaseCompositeModelId");
		// getInt yields 0 for NULL, so 0 means no base. A row with Id 12 and a NULL
		// BaseCompositeModelId gets 12, while BaseCompositeModelId 5 keeps 5. This line must stay
		// after setArmyListId because it reads that value.
		compositeModel.setBaseCompositeModelId( baseCompositeModelId != 0 ? baseCompositeModelId : compositeModel.getArmyListId() );
		
		return compositeModel;
	}
	
}
