/*
 * Turns each selected unit to the right by a fixed angle and charges movement points in proportion
 * to the unit's width. doExecute computes the cost from the unit's size and formation, then asks
 * MovementService to turn the unit. A unit left with exactly zero points is marked done.
 */
package bao.game.boc.rule.movement;

import bao.core.manager.ServiceLocator;
import bao.game.boc.model.battle.Facing;
import bao.game.boc.model.battle.Formation;
import bao.game.boc.model.battle.Unit;
import bao.game.boc.rule.AbstractTransactionalRule;
import bao.game.service.MovementService;

import java.awt.Dimension;
import java.util.List;
import java.util.logging.Logger;

/**
 * TurnAboutRightRule - turn a Unit about right.
 *
 */
public class TurnAboutRightRule extends AbstractTransactionalRule {

    /** Logger. */
    private static final Logger LOG =
            Logger.getLogger(TurnAboutLeftRule.class.getName());

    /**
     * action-constant.
     */
    public static final String ACTION_NAME = "turn about right";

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

        List<Unit> units = getSelectedUnits();
        for (Unit unit : units) {
            // Winkel
            float angle = Facing.DEGREE_10;
            LOG.finer(new StringBuilder("angle: ").append(angle).toString());

            // Einheiten-Breite
            Dimension size = unit.getSize();
            LOG.finer(new StringBuilder("size: ").append(size).toString());
            // Bewegungs-Punkte
            // ein Gesichts-Punkt auf 10 Einheiten-Breite
            float movementCost = ((size.width / 10f) * angle);
            // Marching units pay half, matching the march discount in the straight-move rule.
            if (unit.getFormation().equals(Formation.MARCH)) {
                movementCost /= 2;
            }
            LOG.finer(new StringBuilder("movementCost: ").append(movementCost).toString());

            MovementService movementService =
                    (MovementService) ServiceLocator.getService(MovementService.class);
            movementService.turnAboutRight(unit, movementCost, angle);

            // unit all done moved?
            if (unit.getMovement() == 0.0f) {
                doneUnit(unit);
            }
        }
    }
}
