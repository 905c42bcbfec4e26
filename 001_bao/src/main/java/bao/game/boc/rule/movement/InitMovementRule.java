/*
 * Resets movement at the start of a phase. As an automatic rule it walks every unit of the
 * GameMaster's army, not just the selected ones, and sets each unit's current movement points to
 * the full value from UnitManager. The movement rules that spend points and mark a unit done at
 * zero then start from a fresh budget.
 */
package bao.game.boc.rule.movement;

import bao.client.facade.GameMaster;
import bao.game.boc.model.battle.Unit;
import bao.game.boc.rule.AbstractRule;
import bao.game.boc.rule.model.RuleType;
import bao.game.manager.UnitManager;

import java.util.List;
import java.util.logging.Logger;

/**
 * InitMovementRule - set the units movement-Points to their maximum.
 *
 */
public class InitMovementRule extends AbstractRule {

    /**
     * action-constant.
     */
    public static final String ACTION_NAME = "init movement";

    /** Logger. */
    private static final Logger LOG = Logger.getLogger(InitMovementRule.class.getName());

    /**
     * {@inheritDoc}
     *
     * @see bao.game.boc.rule.AbstractRule#getName()
     */
    public String getName() {
        return ACTION_NAME;
    }

    /**
     * execute.
     */
    public void execute() {
        LOG.fine("execute");

        // An empty army leaves nothing changed.
        List<Unit> units = GameMaster.getInstance().getArmy().getUnits();
        for (Unit unit : units) {
            int movement = UnitManager.getMovement(unit);
            unit.setMovement(new Float(movement));
        }
    }

    /**
     * {@inheritDoc}
     *
     * @see bao.game.boc.rule.model.Rule#getRuleType()
     */
    @Override
    public RuleType getRuleType() {
        return RuleType.AUTOMATIC;
    }
}
