package bao.game.boc.rule.movement;

import bao.core.manager.ServiceLocator;
import bao.game.boc.model.battle.Formation;
import bao.game.boc.model.battle.Unit;
import bao.game.boc.rule.AbstractTransactionalRule;
import bao.game.manager.UnitManager;
import bao.game.service.MovementService;

import java.util.List;
import java.util.logging.Logger;

/**
 * TurnRightRule - turn a Unit to the right.
 *
 */
public class TurnRightRule extends AbstractTransactionalRule {

    /**
     * action-constant.
     */
    public static final String ACTION_NAME = "turn right";

    /** Logger. */
    private static final Logger LOG = Logger.getLogger(TurnLeftRule.class.getName());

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
     * Turn the selected units to the right.
     *
     * @see bao.game.boc.rule.AbstractTransactionalRule#doExecute()
     */
    @Override
    protected void doExecute() {
        LOG.fine("doExecute");

        List<Unit> units = getSelectedUnits();
        for (Unit unit : units) {

            // units in MARCH-Formation cannot turn
            if (!unit.getFormation().equals(Formation.MARCH)) {

                // Bewegungs-Punkte
                // Drehung um 90°: 1/4 der max. Bewegungs-Punkte
                float movementCost = 0f;
                if (!UnitManager.isSingleModel(unit)) {
                    movementCost = UnitManager.getMovement(unit) * 0.25f;
                }

                MovementService movementService =
                        (MovementService) ServiceLocator.getService(MovementService.class);
                movementService.turnRight(unit, movementCost);

                // unit all done moved?
                if (unit.getMovement() == 0.0f) {
                    doneUnit(unit);
                }
            }
        }
    }
}
