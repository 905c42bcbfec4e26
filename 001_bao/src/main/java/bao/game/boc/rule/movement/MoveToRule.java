/*
 * Gives the selected units a shared destination. As a button-triggered action rule, doExecute
 * reads the last click position from PositionService, wraps it in a Point3D and stores it as each
 * selected unit's moving target. No movement points are spent and no unit is marked done here; the
 * target is only recorded on the unit.
 */
package bao.game.boc.rule.movement;

import bao.client.service.PositionService;
import bao.core.manager.ServiceLocator;
import bao.game.boc.model.battle.Point3D;
import bao.game.boc.model.battle.Unit;
import bao.game.boc.rule.AbstractTransactionalRule;
import bao.game.boc.rule.model.Modifier;
import bao.game.boc.rule.model.RuleType;

import java.util.List;
import java.util.logging.Logger;

/**
 * MoveToRule - move a Unit to point.
 *
 */
public class MoveToRule extends AbstractTransactionalRule {

    /** Logger. */
    private static final Logger LOG = Logger.getLogger(MoveToRule.class.getName());

    /**
     * action-constant.
     */
    public static final String ACTION_NAME = "move to";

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
     * @see bao.game.boc.rule.model.Rule#getRuleType()
     */
    @Override
    public RuleType getRuleType() {
        return RuleType.ACTION;
    }

    /**
     * {@inheritDoc}
     *
     * @see bao.game.boc.rule.model.Rule#getModifier()
     */
    @Override
    public Modifier getModifier() {
        return Modifier.BUTTON;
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

        PositionService positionService =
                (PositionService) ServiceLocator.getService(PositionService.class);
        // One Point3D is built before the loop, so every selected unit holds the same target
        // instance; with no selection nothing is set.
        Point3D target = new Point3D(positionService.getClickPosition());
        for (Unit unit : units) {
            unit.setMovingTarget(target);
        }
    }
}
