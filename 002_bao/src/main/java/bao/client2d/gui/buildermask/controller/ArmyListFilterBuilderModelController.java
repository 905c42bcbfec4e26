/*
 * Combo box model whose size and elements are read from the BuilderModel's army lists on every
 * call, so it keeps no copy. The selected item still lives in the inherited DefaultComboBoxModel
 * state.
 */
package bao.client2d.gui.buildermask.controller;

import bao.client2d.gui.buildermask.model.BuilderModel;
import bao.game.boc.model.armylist.ArmyList;

import javax.swing.DefaultComboBoxModel;

public class ArmyListFilterBuilderModelController extends DefaultComboBoxModel
        implements ArmyListFilterController {

    private BuilderModel builderModel;

    public ArmyListFilterBuilderModelController(BuilderModel builderModel) {
        this.builderModel = builderModel;
    }

    public int getSize() {
        return builderModel.getArmyLists().size();
    }

    public Object getElementAt(int index) {
        return builderModel.getArmyLists().get(index);
    }

    /**
     * Returns -1 when the army list is not present, as List.indexOf does.
     */
    public int getIndexOf(ArmyList armyList) {
        return builderModel.getArmyLists().indexOf(armyList);
    }
}
