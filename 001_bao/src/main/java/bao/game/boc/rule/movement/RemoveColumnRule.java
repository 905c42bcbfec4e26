/*
 * Removes one column from a unit's frontage at the cost of half its full movement allowance. Only
 * selected units that are not marching and have more than one model are changed, through
 * MovementService.changeColumn with a delta of -1. Other units are skipped silently.
 */
package bao.game.boc.rule.movement;

import bao.core.manager.ServiceLocator;
import bao.game.boc.model.battle.Formation;
import bao.game.boc.model.battle.Unit;
import bao.game.boc.rule.AbstractTransactionalRule;
import bao.game.manager.UnitManager;
import bao.game.service.MovementService;

import java.util.List;

/**
 * RemoveColumnRule - remove a column from a Unit.
  */
public class RemoveColumnRule extends AbstractTransactionalRule {

    /**
     * action-constant.
     */
    public static final String ACTION_NAME = "remove column";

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
     *
     * @see bao.game.boc.rule.AbstractTransactionalRule#doExecute()
     */
    @Override
    protected void doExecute() {
        List<Unit> units = getSelectedUnits();
        for (Unit unit : units) {
            if (!unit.getFormation().equals(Formation.MARCH) && !UnitManager.isSingleModel(unit)) {
                // The cost comes from the unit's full movement value, not from what remains: a
                // value of 4 costs 2 points. A unit that reaches exactly zero is then marked done.
                float movementCost = UnitManager.getMovement(unit) * 0.5f;
                MovementService movementService =
                        (MovementService) ServiceLocator.getService(MovementService.class);
                movementService.changeColumn(unit, movementCost, -1);

                // unit all done moved?
                if (unit.getMovement() == 0.0f) {
                    doneUnit(unit);
                }
            }
        }
    }
}
