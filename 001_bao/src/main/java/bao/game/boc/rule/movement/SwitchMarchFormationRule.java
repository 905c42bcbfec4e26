/*
 * Toggles the selected units between normal and march formation. The other movement rules read
 * this formation to halve costs or double distance. Units in any other formation keep it
 * unchanged.
 */
package bao.game.boc.rule.movement;

import bao.game.boc.model.battle.Formation;
import bao.game.boc.model.battle.Unit;
import bao.game.boc.rule.AbstractTransactionalRule;

import java.util.List;
import java.util.logging.Logger;

/**
 * SwitchMarchFormationRule.
 *
 */
public class SwitchMarchFormationRule extends AbstractTransactionalRule {

    public static final String ACTION_NAME = "switch march formation";

    /** Logger. */
    private static final Logger LOG =
            Logger.getLogger(SwitchMarchFormationRule.class.getName());

    /**
     * {@inheritDoc}
     *
     * @see bao.game.boc.rule.AbstractRule#getName()
     */
    public String getName() {
        return ACTION_NAME;
    }

    /**
     * {@inheritDoc}
     * Switch the selected units to/from MARCH-Formation.
     *
     * @see bao.game.boc.rule.AbstractTransactionalRule#doExecute()
     */
    @Override
    protected void doExecute() {
        LOG.fine("doExecute");

        List<Unit> units = getSelectedUnits();
        for (Unit unit : units) {
            if (unit.getFormation().equals(Formation.NORMAL)) {
                unit.setFormation(Formation.MARCH);
            } else if (unit.getFormation().equals(Formation.MARCH)) {
                unit.setFormation(Formation.NORMAL);
            }

            // unit all done moved?
            if (unit.getMovement() == 0.0f) {
                doneUnit(unit);
            }
        }
    }
}
