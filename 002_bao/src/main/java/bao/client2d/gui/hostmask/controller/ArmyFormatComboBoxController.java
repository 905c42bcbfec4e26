package bao.client2d.gui.hostmask.controller;

import bao.game.boc.rule.army.ArmyFormat;

import javax.swing.DefaultComboBoxModel;

/**
 * The army format combo box controller ties the army formats to the view of the army format combo box. Its elements
 * and its selected item are the <code>ArmyFormat</code> values themselves.
 */
public class ArmyFormatComboBoxController extends DefaultComboBoxModel {

    /**
     * Constructor.
     */
    public ArmyFormatComboBoxController() {
        super(ArmyFormat.asList().toArray());
    }
}
