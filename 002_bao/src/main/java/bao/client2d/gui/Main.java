package bao.client2d.gui;

import bao.client.facade.Player;
import bao.core.manager.InfrastructureManager;

import java.util.logging.Logger;

/**
 * Starts the client: initialises the infrastructure and builds the main window. Called by the splasher.
 */
public class Main {

	private static final Logger LOGGER = Logger.getLogger(Main.class.getName());

	public static void main(String[] args) {
		InfrastructureManager.initializeInfrastructure();
		LOGGER.fine("create player");
		if (args.length >= 1) {
			Player.getInstance().setName(args[0]);
		}
		LOGGER.fine("create client");
		new Client2D();
	}
}
