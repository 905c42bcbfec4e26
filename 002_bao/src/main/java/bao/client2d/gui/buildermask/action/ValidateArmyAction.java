/*
 * Swing action that validates the player's current army against every ArmyFormat and shows all the
 * summaries in one ArmyFormatDialog. The ArmyService is fetched from the ServiceLocator and the
 * army from the Player singleton on each click. The enabled state follows whether an army exists;
 * it is set once in the constructor and again on each army-listener callback.
 */
package bao.client2d.gui.buildermask.action;

import bao.client.facade.ArmyListener;
import bao.client.facade.Player;
import bao.client.service.ArmyService;
import bao.client2d.gui.buildermask.view.ArmyFormatDialog;
import bao.core.manager.ServiceLocator;
import bao.game.boc.model.battle.Army;
import bao.game.boc.rule.army.ArmyFormat;
import bao.game.boc.rule.army.ValidationSummary;

import java.awt.event.ActionEvent;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class ValidateArmyAction extends AbstractAction implements ArmyListener {

    public ValidateArmyAction() {
        putValue(Action.NAME, "Validate army");

        // Checked before registering, so an army already present at construction enables the
        // action at once.
        checkData();

        Player.getInstance().addArmyListener(this);
    }

    public void actionPerformed(ActionEvent event) {
        ArmyService armyService = (ArmyService) ServiceLocator
                .getService(ArmyService.class);

        Army army = Player.getInstance().getArmy();
        // Covers the army being cleared after the action was enabled; nothing is shown then.
        if (army == null) {
            return;
        }

        List<ValidationSummary> validationSummaries = new LinkedList<ValidationSummary>();
        // One summary per format, added in ArmyFormat.asList order, so the dialog receives them in
        // that order.
        for (ArmyFormat armyFormat : ArmyFormat.asList()) {
            ValidationSummary validationSummary = armyService.validate(army,
                    armyFormat);
            validationSummaries.add(validationSummary);
        }

        ArmyFormatDialog armyValidationDialog = new ArmyFormatDialog(validationSummaries);
        armyValidationDialog.showDialog();
    }

    private void checkData() {
        if (Player.getInstance().getArmy() == null) {
            setEnabled(false);
        } else {
            setEnabled(true);
        }
    }

    public void changedArmy(Army army) {
        checkData();
    }

    public void clearArmy() {
        checkData();
    }

    public void newArmy(Army army) {
        checkData();
    }
}
