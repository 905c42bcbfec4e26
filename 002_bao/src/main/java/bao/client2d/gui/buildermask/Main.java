/*
 * Console entry point that sets up the infrastructure and logs on, prints the army lists, the
 * categories and the dwarf list, then builds and prints the dwarf army.
 */
package bao.client2d.gui.buildermask;

import bao.client.facade.GameMaster;
import bao.client.service.ArmyListService;
import bao.client.service.MiniatureService;
import bao.core.manager.InfrastructureManager;
import bao.core.manager.ServiceLocator;
import bao.game.boc.model.armylist.ArmyList;
import bao.game.boc.model.battle.Army;

import java.util.Collection;

public class Main {

	public static final void main(String args[]) {

		// Must come before any ServiceLocator lookup below.
		InfrastructureManager.initializeInfrastructure();
		// The log-on happens before the builder runs, since it reads the player's state.
		GameMaster.getInstance().loggedOn("test");

		ArmyListService alService = (ArmyListService) ServiceLocator.getService(ArmyListService.class);
		MiniatureService mService = (MiniatureService) ServiceLocator.getService(MiniatureService.class);

		Collection<ArmyList> armyLists = ArmyList.asList();
		BuilderConsole.printArmyLists(armyLists);
		BuilderConsole.printArmyCategories();

		ArmyList dwarfArmyList = BuilderHelper.getArmyListByName("Dwarfs",
				armyLists);
		BuilderConsole.print(dwarfArmyList, alService, mService);

		Army dwarfArmy = BuilderHelper.createDwarfArmy();
		BuilderConsole.print(dwarfArmy);
	}

}
