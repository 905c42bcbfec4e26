/*
 * Action rule that lets the selected unit pick a shooting target by clicking. The click position
 * from the position service is tested against every positioned unit of every army in the battle,
 * and the battle id of the unit that was hit is stored on the selected unit. Nothing is fired
 * here; the stored id is later cleared by the next-player shooting rule.
 */
package bao.game.boc.rule.shooting;

import bao.client.facade.GameMaster;
import bao.client.service.PositionService;
import bao.core.manager.ServiceLocator;
import bao.game.boc.model.battle.Army;
import bao.game.boc.model.battle.Unit;
import bao.game.boc.rule.AbstractTransactionalRule;
import bao.game.boc.rule.model.Modifier;
import bao.game.boc.rule.model.RuleType;
import bao.game.manager.UnitManager;

import java.awt.geom.Point2D;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ShootAtRule extends AbstractTransactionalRule {

    public static final String ACTION_NAME = "shootAt";

    private static final Logger LOGGER = Logger.getLogger(ShootAtRule.class
            .getName());

    public String getName() {
        return ACTION_NAME;
    }

    @Override
    public RuleType getRuleType() {
        return RuleType.ACTION;
    }

    @Override
    public Modifier getModifier() {
        return Modifier.BUTTON;
    }

    @Override
    protected void doExecute() {
        LOGGER.fine("doExecute");

        Unit unit = getSelectedUnit();
        if (LOGGER.isLoggable(Level.FINER)) {
            LOGGER.finer(new StringBuilder("unit: ").append(unit).toString());
        }
        // Without a selected unit there is nobody to give a target to, so the click is ignored.
        if (unit == null) {
            return;
        }

        PositionService positionService = (PositionService) ServiceLocator
                .getService(PositionService.class);
        Point2D clickPosition = positionService.getClickPosition();
        Unit shootingTarget = null;
        // first hit unit per army; a hit in a later army overrides earlier ones
        for (Army army : GameMaster.getInstance().getBattle().getArmies()
                .values()) {
            for (Unit tmpUnit : army.getUnits()) {
                // Units without a position are not on the table and cannot be hit; skipping them
                // also keeps a null position out of the containment test.
                if (tmpUnit.getPosition() == null) {
                    continue;
                }
                // No army is excluded, so a unit of the shooter's own army, or the shooter itself,
                // can become the target.
                if (UnitManager.contains(tmpUnit, clickPosition)) {
                    shootingTarget = tmpUnit;
                    break;
                }
            }
        }
        if (LOGGER.isLoggable(Level.FINER)) {
            LOGGER.finer(new StringBuilder("targetUnit: ").append(shootingTarget)
                    .toString());
        }
        // A click on empty ground returns early and leaves any target chosen earlier unchanged.
        if (shootingTarget == null) {
            return;
        }

        // Only the target's battle id is kept on the shooter; a later successful click replaces
        // it.
        unit.setShootingTargetId(shootingTarget.getBattleId());
        if (LOGGER.isLoggable(Level.INFO)) {
            LOGGER.info(new StringBuilder(String.valueOf(unit.getName())).append(" shoots at ")
                    .append(shootingTarget.getName()).toString());
        }
    }

}
