/*
 * Checks that each sample army from BuilderHelper comes out with the expected units, by comparing
 * the number of composite models per unit, in unit order, as a list string. setUp prepares the
 * infrastructure and logs on before each test.
 */
package bao.client2d.gui.buildermask;

import bao.client.facade.GameMaster;
import bao.core.config.Configuration;
import bao.core.manager.InfrastructureManager;
import bao.game.boc.model.battle.Army;
import bao.game.boc.model.battle.Unit;

import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

/**
 * Testcases for the sample armies of <code>BuilderHelper</code>, built from the CSV database.
 * 
 */
public class BuilderHelperTest extends TestCase {

	protected void setUp() throws Exception {
		InfrastructureManager.initializeInfrastructure(Configuration.FILE_LOGGING_CONFIGURATION, "testBeans.xml");
		GameMaster.getInstance().loggedOn("test");
	}

	/** Every sample army builds with its units of composite models. */
	public void testSampleArmies() {
		// "[13, 5, 6, 1]" means four units, the first with 13 composite models and the last with
		// one.
		assertEquals("[13, 5, 6, 1]", sizes(BuilderHelper.createHighElvesPatrolArmy()));
		assertEquals("[11, 13, 1, 1]", sizes(BuilderHelper.createHighElvesChargerArmy()));
		assertEquals("[19, 1, 13, 1]", sizes(BuilderHelper.createHighElvesOfTheThunderMountainArmy()));
		assertEquals("[10]", sizes(BuilderHelper.createDwarfArmy()));
	}

	private String sizes(Army army) {
		List<Integer> sizes = new ArrayList<Integer>();
		for (Unit unit : army.getUnits()) {
			sizes.add(unit.getCompositeModels().size());
		}
		// The units keep their order here, so an army with no units gives "[]".
		return sizes.toString();
	}
}
