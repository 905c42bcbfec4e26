/*
 * Combo box model of army lists that can also report an army list's position.
 */
package bao.client2d.gui.buildermask.controller;

import bao.game.boc.model.armylist.ArmyList;

import javax.swing.ComboBoxModel;

public interface ArmyListFilterController extends ComboBoxModel {

    int getIndexOf(ArmyList armyList);
}
