/*
 * Starts the printing client: sets up the infrastructure, optionally names the player from the
 * first argument, logs on, builds a sample army and hands it to an ArmyPrinter.
 */
package bao.client2d.print;

import bao.client.facade.GameMaster;
import bao.client.facade.Player;
import bao.client2d.gui.buildermask.BuilderHelper;
import bao.client2d.print.view.ArmyPrinter;
import bao.core.manager.InfrastructureManager;
import bao.game.boc.model.battle.Army;

import java.util.logging.Logger;

public class Main {

	private static final Logger LOGGER = Logger.getLogger(Main.class.getName());

	public static void main(String[] args) {
		InfrastructureManager.initializeInfrastructure();
		LOGGER.fine("create player");
		// Only the first argument is read; with none, the player's name is left as it was.
		if (args.length >= 1) {
			Player.getInstance().setName(args[0]);
		}
		GameMaster.getInstance().loggedOn("test");
		Army army = BuilderHelper.createHighElvesPatrolArmy();
		// The printer is built and never referenced again, so any work it does starts in its
		// constructor.
		@SuppressWarnings("unused")
		ArmyPrinter armyPrinter = new ArmyPrinter(army);
	}
}
