/*
 * Moves each selected unit forward by one step per execution, spending at most one movement point.
 * move() derives a cost and a distance from the unit's remaining points and its formation, then
 * hands both to MovementService.moveStraight. After that, doExecute marks any unit left with
 * exactly zero points as done.
 */
package bao.game.boc.rule.movement;

import bao.core.manager.ServiceLocator;
import bao.game.boc.model.battle.Formation;
import bao.game.boc.model.battle.Unit;
import bao.game.boc.rule.AbstractTransactionalRule;
import bao.game.service.MovementService;

import java.util.List;
import java.util.logging.Logger;

/**
 * MoveStraightRule - move a Unit straight forward.
 *
 */
public class MoveStraightRule extends AbstractTransactionalRule {

    /**
     * action-constant.
     */
    public static final String ACTION_NAME = "move straight";

    /** Logger. */
    private static final Logger LOG = Logger.getLogger(MoveStraightRule.class.getName());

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
        LOG.fine("doExecute");

        // The service is looked up once and reused for every selected unit.
        MovementService movementService =
                (MovementService) ServiceLocator.getService(MovementService.class);

        List<Unit> units = getSelectedUnits();
        for (Unit unit : units) {
            move(movementService, unit);

            // unit all done moved?
            if (unit.getMovement() == 0.0f) {
                doneUnit(unit);
            }
        }
    }

    /**
     * move.
     * @param movementService service
     * @param unit unit
     */
    private void move(MovementService movementService, Unit unit) {
        // A step costs one point, or less when fewer remain, and covers 10 metres per point: 3
        // points give cost 1 and length 10, while 0.4 points give cost 0.4 and length 4.
        float movementCost = Math.min(1f, unit.getMovement()); // Bewegungs-Punkte
        float moveLength = movementCost * 10; // Entfernung (Meter)
        // Marching makes a step cheaper. A partial step keeps its cost but goes twice as far (0.4
        // points give 8 metres). A full step keeps its 10 metres at half the cost (0.5).
        if (unit.getFormation().equals(Formation.MARCH)) {
            if (moveLength < 10) {
                moveLength *= 2;
            } else {
                movementCost /= 2;
            }
        }
        movementService.moveStraight(unit, movementCost, moveLength);
    }

}
