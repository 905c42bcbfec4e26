/*
 * Checks that an Army notifies its observers once per change, counting notifications with an
 * ArmyObserver. setUp fills a ten-trooper Unit before any army exists and registers the counter
 * last, so each test starts from zero. Adding the unit makes the army observe it, so later changes
 * to the unit's composite models are expected to reach the counter through Army.update.
 */
package bao.game.boc.model.battle;

import bao.core.config.Configuration;
import bao.core.manager.InfrastructureManager;
import bao.game.boc.model.armylist.ArmyList;
import bao.game.boc.model.armylist.CompositeModel;
import bao.game.boc.model.armylist.Profile;
import bao.game.boc.model.armylist.ProfileImpl;
import bao.game.boc.model.armylist.SlotProfile;
import bao.game.boc.model.armylist.clazz.Trooper;

import junit.framework.TestCase;

/**
 * Tests for class <code>Army</code>.
 */
public class ArmyTest extends TestCase
    {
    private Profile trooperProfile;
    private SlotProfile emptySlotProfile;
    private Army army;
    private ArmyObserver armyObserver;
    private Unit unit;

    /** Creates a unit with 10 troopers and an army for the army list HIGH_ELVES. */
    protected void setUp() throws Exception
        {
        // Must run before any removeUnit call, because Army.removeUnit looks up ProtocolService
        // through ServiceLocator, and that lookup depends on the infrastructure started here from
        // testBeans.xml.
        InfrastructureManager.initializeInfrastructure(Configuration.FILE_LOGGING_CONFIGURATION, "testBeans.xml");

        // prepare trooper
        trooperProfile = new ProfileImpl();
        trooperProfile.setPoints(10f);

        emptySlotProfile = new SlotProfile();

        unit = new Unit();

        for (int i = 0; i < 10; i++)
            {
            unit.addCompositeModel(buildTrooper(i));
            }

        // No observer has been added yet, so building the army adds nothing to the count.
        army = new Army(ArmyList.HIGH_ELVES, "Test army");
        armyObserver = new ArmyObserver();
        army.addObserver(armyObserver);
        }

    /**
     * Wraps one Trooper in a CompositeModel. All of them share armyListId 1 and differ only by
     * collectedMiniatureId, so tests pass ids such as 20 and 30, outside the 0 to 9 used in setUp.
     */
    private CompositeModel buildTrooper(int miniatureId)
        {
        Trooper trooper = new Trooper();
        trooper.setBaseProfile(trooperProfile);
        trooper.setSlotProfile(emptySlotProfile);
        CompositeModel compositeModel = new CompositeModel();
        compositeModel.addSingleModel(trooper);
        compositeModel.setArmyList(ArmyList.HIGH_ELVES);
        compositeModel.setArmyListId(1);
        compositeModel.setCollectedMiniatureId(miniatureId);
        return compositeModel;
        }

    /** Test add a unit to the army. */
    public void testAddUnit() throws Exception
        {
        assertEquals(0, this.armyObserver.getNumberOfUpdates());
        this.army.addUnit(this.unit);
        assertEquals(1, this.armyObserver.getNumberOfUpdates());
        }

    /** Test add a unit to the army. */
    public void testSetUnit() throws Exception
        {
        assertEquals(0, this.armyObserver.getNumberOfUpdates());
        this.army.addUnit(this.unit);
        assertEquals(1, this.armyObserver.getNumberOfUpdates());
        }

    /** Test remove a unit of army. */
    public void testRemoveUnit() throws Exception
        {
        assertEquals(0, this.armyObserver.getNumberOfUpdates());
        this.army.addUnit(this.unit);
        assertEquals(1, this.armyObserver.getNumberOfUpdates());
        // Reaches 2 because removeUnit fires its own event after dropping the unit from the list.
        this.army.removeUnit(this.unit);
        assertEquals(2, this.armyObserver.getNumberOfUpdates());
        }

    /** Test add a CompositeModel to the Unit. */
    public void testAddCompositeModel() throws Exception
        {
        assertEquals(0, this.armyObserver.getNumberOfUpdates());
        this.army.addUnit(this.unit);
        assertEquals(1, this.armyObserver.getNumberOfUpdates());
        CompositeModel trooper = buildTrooper(20);
        // The unit changes here, not the army; the second update comes from Army.update, which
        // refires to the counter because addUnit made the army observe this unit.
        this.unit.addCompositeModel(trooper);
        assertEquals(2, this.armyObserver.getNumberOfUpdates());
        }

    /** Test remove a CompositeModel of the Unit. */
    public void testRemoveCompositeModel() throws Exception
        {
        assertEquals(0, this.armyObserver.getNumberOfUpdates());
        this.army.addUnit(this.unit);
        assertEquals(1, this.armyObserver.getNumberOfUpdates());
        CompositeModel trooper = buildTrooper(30);
        this.unit.addCompositeModel(trooper);
        assertEquals(2, this.armyObserver.getNumberOfUpdates());
        // Expected to relay the same way as the add above, raising the count to 3.
        this.unit.removeCompositeModel(trooper);
        assertEquals(3, this.armyObserver.getNumberOfUpdates());
        }
    }

// end of class
