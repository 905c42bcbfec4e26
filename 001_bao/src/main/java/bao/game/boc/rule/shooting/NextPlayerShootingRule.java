/*
 * Resolves all pending shots of the current army and then passes the turn: it fires through the
 * shooting service, clears the shooting target of every unit in the army, then advances to the
 * next player.
 */
package bao.game.boc.rule.shooting;

import bao.client.facade.GameMaster;
import bao.core.manager.ServiceLocator;
import bao.game.boc.model.battle.Unit;
import bao.game.boc.rule.AbstractRule;
import bao.game.boc.rule.model.Modifier;
import bao.game.service.ShootingService;

import java.util.List;
import java.util.logging.Logger;

public class NextPlayerShootingRule extends AbstractRule {

    public static final String ACTION_NAME = "shoot, next player";
    private static final Logger LOG =
            Logger.getLogger(NextPlayerShootingRule.class.getName());

    public String getName() {
        return ACTION_NAME;
    }

    @Override
    public Modifier getModifier() {
        return Modifier.TOOLBAR_NAVIGATION;
    }

    /**
     * Targets are cleared after shoot has run and before nextPlayer, so no target set during this
     * turn stays on the units afterwards.
     */
    public void execute() {
        LOG.fine("execute");

        // shoot
        ShootingService shootingService = (ShootingService) ServiceLocator
                .getService(ShootingService.class);
        shootingService.shoot(GameMaster.getInstance().getArmy());

        // remove shooting targets
        List<Unit> units = GameMaster.getInstance().getArmy().getUnits();
        for(Unit unit : units){
            unit.setShootingTargetId(null);
        }

        GameMaster.getInstance().nextPlayer();
    }

}
