/*
 * Checks that ArmyService saves an army to savedArmy.arm and loads it back, and that a null army
 * or null filename raises IllegalArgumentException. setUp initializes the infrastructure from
 * testBeans.xml, and each test then gets the service from ServiceLocator. testLoadArmy runs
 * testSaveArmy first, so the file exists and its checks do not depend on the order JUnit runs the
 * tests in.
 */
package bao.client.service;

import bao.client.facade.GameMaster;
import bao.client2d.gui.buildermask.BuilderHelper;
import bao.core.config.Configuration;
import bao.core.manager.InfrastructureManager;
import bao.core.manager.ServiceLocator;
import bao.game.boc.model.battle.Army;
import bao.game.boc.model.battle.Unit;

import java.io.File;
import java.io.FileNotFoundException;

import junit.framework.TestCase;

/**
 * Testcases for <code>ArmyService</code>.
 * 
 */
public class ArmyServiceTest
extends TestCase {

    /**
     * A relative name, so the file is written to the working directory; the save and load tests
     * share it and it is not deleted afterwards.
     */
    private static final String FILENAME = "savedArmy.arm";

    protected void setUp()
    throws Exception {
        InfrastructureManager.initializeInfrastructure(Configuration.FILE_LOGGING_CONFIGURATION, "testBeans.xml");
    }

    public void testSaveArmy()
    throws FileNotFoundException {
        ArmyService armyService = (ArmyService)ServiceLocator.getService(ArmyService.class);
        GameMaster.getInstance().loggedOn("test");
        Army army = BuilderHelper.createHighElvesPatrolArmy();
        
        armyService.saveArmy(army, FILENAME);
        
        File savedFile = new File(FILENAME);
        // Only the file's existence is checked here; its content is checked by testLoadArmy.
        boolean fileExists = savedFile.exists();
        assertTrue(fileExists);
    }
    
    /**
     * Unlike the other save tests, no logon happens before this call.
     */
    public void testSaveArmyIsNull()
    throws FileNotFoundException {
        ArmyService armyService = (ArmyService)ServiceLocator.getService(ArmyService.class);
        
        try {
            armyService.saveArmy(null, FILENAME);
            // Reached only if saveArmy returns normally; the empty catch block means the expected
            // exception passes the test.
            fail("*** army is null, IllegalArgumentException must be thrown ***");
        } catch (IllegalArgumentException e) {
        }
    }
    
    public void testSaveFilenameIsNull()
    throws FileNotFoundException {
        ArmyService armyService = (ArmyService)ServiceLocator.getService(ArmyService.class);
        GameMaster.getInstance().loggedOn("test");
        Army army = BuilderHelper.createHighElvesPatrolArmy();
        
        try {
            armyService.saveArmy(army, null);
            fail("*** filename is null, IllegalArgumentException must be thrown ***");
        } catch (IllegalArgumentException e) {
        }
    }
    
    public void testLoadArmy()
    throws FileNotFoundException {
        testSaveArmy();
        // Logs on again as "all" between the save and the load.
        GameMaster.getInstance().loggedOn("all");

        ArmyService armyService = (ArmyService)ServiceLocator.getService(ArmyService.class);
        
        Army army = armyService.loadArmy(FILENAME);
        
        assertNotNull(army);
        assertEquals("High Elves Patrol", army.getName());
        assertEquals(4, army.getUnits().size());
        
        // Units are checked by position, expecting 13, 5, 6 and 1 models in that order, so
        // changing the order in which BuilderHelper builds the patrol army breaks these asserts.
        Unit generalUnit = army.getUnits().get(0);
        assertEquals(13, generalUnit.getCompositeModels().size());
        Unit dragonPrincesUnit = army.getUnits().get(1);
        assertEquals(5, dragonPrincesUnit.getCompositeModels().size());
        Unit wizardUnit = army.getUnits().get(2);
        assertEquals(6, wizardUnit.getCompositeModels().size());
        Unit chariotUnit = army.getUnits().get(3);
        assertEquals(1, chariotUnit.getCompositeModels().size());
    }
    
    public void testLoadFilenameIsNull()
        throws FileNotFoundException {
        ArmyService armyService = (ArmyService)ServiceLocator.getService(ArmyService.class);
        
        try {
            armyService.loadArmy(null);
            fail("*** filename is null, IllegalArgumentException must be thrown ***");
        } catch (IllegalArgumentException e) {
        }
    }

}
