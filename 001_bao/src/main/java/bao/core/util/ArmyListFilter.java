/*
 * Commons Collections predicate that accepts a CompositeModelEntry only when its composite model's
 * army list equals the one given at construction.
 */
package bao.core.util;

import bao.builder.feo.CompositeModelEntry;
import bao.game.boc.model.armylist.ArmyList;
import bao.game.boc.model.armylist.CompositeModel;

import org.apache.commons.collections.Predicate;

public class ArmyListFilter implements Predicate {
    
    private ArmyList armyList;

    public ArmyListFilter(ArmyList armyList) {
        this.armyList = armyList;
    }

    /* (non-Javadoc)
     * @see org.apache.commons.collections.Predicate#evaluate(java.lang.Object)
     */
    public boolean evaluate(Object object) {
        // Callers must pass CompositeModelEntry objects, since any other type fails this cast with
        // ClassCastException.
        CompositeModelEntry compositeModelEntry = (CompositeModelEntry) object;
        CompositeModel compositeModel = compositeModelEntry.getCompositeModel();
        if (compositeModel.getArmyList().equals(armyList)) {
            return true;
        } else {
            return false;
        }
    }

    public ArmyList getArmyList() {
        return armyList;
    }
}
