/*
 * Action rule shown as a button that deploys the currently selected unit. doExecute takes the
 * selected unit and, when there is one, looks up the position and deployment services through
 * ServiceLocator and asks the deployment service to place the unit at the last click position. The
 * click point becomes a Point3D with z = 0, and the deployment result is only logged.
 */
package bao.game.boc.rule.deployment;

import bao.client.service.PositionService;
import bao.core.manager.ServiceLocator;
import bao.game.boc.model.battle.Point3D;
import bao.game.boc.model.battle.Unit;
import bao.game.boc.rule.AbstractTransactionalRule;
import bao.game.boc.rule.model.Modifier;
import bao.game.boc.rule.model.RuleType;
import bao.game.service.DeploymentService;

import java.util.logging.Logger;

/**
 * DeployRule - deploy the selected unit at the click position inside the
 * player's deployment area.
 * 
 */
public class DeployRule extends AbstractTransactionalRule {

	/** Logger. */
	private static final Logger LOG = Logger.getLogger(DeployRule.class.getName());

	/**
	 * action-constant.
	 */
	public static final String ACTION_NAME = "deploy";

	/**
	 * {@inheritDoc}
	 * 
	 * @see bao.game.boc.rule.model.Rule#getName()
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

		Unit unit = getSelectedUnit();
		if (unit == null) {
			// Without a selected unit nothing happens and no service is looked up.
			return;
		}

		// The services are fetched anew on each execution rather than held in fields.
		PositionService positionService = (PositionService) ServiceLocator.getService(PositionService.class);
		DeploymentService deploymentService = (DeploymentService) ServiceLocator
				.getService(DeploymentService.class);

		// A refused deployment returns false; that is only logged at FINER and raises nothing
		// here.
		boolean isDeployed = deploymentService.deployUnit(unit, new Point3D(positionService.getClickPosition()));
		LOG.finer("isDeployed: " + isDeployed);
	}
}
