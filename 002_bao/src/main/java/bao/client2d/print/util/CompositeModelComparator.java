/*
 * Orders composite models by their army category alone. Models in the same category compare as
 * equal, so a stable sort such as Collections.sort keeps their existing relative order.
 */
package bao.client2d.print.util;

import bao.game.boc.model.armylist.ArmyCategory;
import bao.game.boc.model.armylist.CompositeModel;

import java.io.Serializable;
import java.util.Comparator;

/**
 * A Comparator for CompositeModels.<br>
 */
public class CompositeModelComparator implements Comparator<CompositeModel>, Serializable {

    /**
     * {@inheritDoc}
     */
    public int compare(CompositeModel compositeModel1, CompositeModel compositeModel2) {
	int retValue;
	ArmyCategory category1 = compositeModel1.getArmyCategory();
	ArmyCategory category2 = compositeModel2.getArmyCategory();
	// Equal categories give 0 directly; otherwise the category's own ordering decides.
	if (!category1.equals(category2))
	    retValue = category1.compareTo(category2);
	else
	    retValue = 0;
	return retValue;
    }

}
