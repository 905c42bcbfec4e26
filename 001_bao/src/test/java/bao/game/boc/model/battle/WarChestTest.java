/*
 * Checks that an army's war chest total follows changes to the points of its units. setUp builds
 * one unit of ten single-trooper composite models worth 10 points each, plus an empty army;
 * testCalculation then adds the unit, adds and removes a 48-point champion model, and removes the
 * unit. After each step it asserts the war chest total with no explicit recalculation call.
 */
package bao.game.boc.model.battle;

import bao.core.config.Configuration;
import bao.core.manager.InfrastructureManager;
import bao.game.boc.model.armylist.ArmyCategory;
import bao.game.boc.model.armylist.ArmyList;
import bao.game.boc.model.armylist.CompositeModel;
import bao.game.boc.model.armylist.Profile;
import bao.game.boc.model.armylist.ProfileImpl;
import bao.game.boc.model.armylist.SlotProfile;
import bao.game.boc.model.armylist.clazz.Fighter;
import bao.game.boc.model.armylist.clazz.Trooper;

import junit.framework.TestCase;

/**
 * Tests the point calculation of the war chest.
 */
public class WarChestTest extends TestCase {

    /** Profile with 10 points. */
    private Profile trooperProfile;

    /** Profile with 48 points. */
    private Profile championProfile;

    private SlotProfile emptySlotProfile;

    private Army army;

    private Unit unit;

    @Override
    protected void setUp() throws Exception {
        // Must run before the test: Unit.removeCompositeModel fetches ProtocolService from
        // ServiceLocator, so the infrastructure has to be set up first.
        InfrastructureManager.initializeInfrastructure(
        		Configuration.FILE_LOGGING_CONFIGURATION, "testBeans.xml");

        this.trooperProfile = new ProfileImpl();
        this.trooperProfile.setPoints(10f);

        this.championProfile = new ProfileImpl();
        this.championProfile.setPoints(48f);

        this.emptySlotProfile = new SlotProfile();

        this.unit = new Unit();
        // Ten troopers at 10 points each give the unit 100 points; each trooper gets a distinct
        // miniature id from 0 to 9.
        for (int i = 0; i < 10; i++) {
            unit.addCompositeModel(buildTrooper(i));
        }

        army = new Army(ArmyList.HIGH_ELVES, "Test army");
    }

    /**
     * Wraps one Trooper on the 10-point profile in a regiment composite model; its points come
     * from the base profile plus an empty slot profile.
     */
    private CompositeModel buildTrooper(final int miniatureId) {
        final Trooper trooper = new Trooper();
        trooper.setBaseProfile(trooperProfile);
        trooper.setSlotProfile(emptySlotProfile);

        final CompositeModel compositeModel = new CompositeModel();
        compositeModel.addSingleModel(trooper);
        compositeModel.setArmyList(ArmyList.HIGH_ELVES);
        compositeModel.setArmyCategory(ArmyCategory.REGIMENT);
        compositeModel.setArmyListId(1);
        compositeModel.setCollectedMiniatureId(miniatureId);

        return compositeModel;
    }

    /**
     * Same as buildTrooper, but a Fighter on the 48-point profile in a command composite model.
     */
    private CompositeModel buildChampion(final int miniatureId) {

        final Fighter champion = new Fighter();
        champion.setBaseProfile(championProfile);
        champion.setSlotProfile(emptySlotProfile);

        final CompositeModel compositeModel = new CompositeModel();
        compositeModel.addSingleModel(champion);
        compositeModel.setArmyList(ArmyList.HIGH_ELVES);
        compositeModel.setArmyCategory(ArmyCategory.COMMAND);
        compositeModel.setArmyListId(2);
        compositeModel.setCollectedMiniatureId(miniatureId);

        return compositeModel;
    }

    /**
     * Checks calculation of war chest.
     */
    public void testCalculation() {
        final WarChest warChest = army.getWarChest();

        // Checks calculation starting with an empty army.

        assertEquals(0f, warChest.getTotalPoints());

        // Adds one unit of 10 troopers.

        army.addUnit(unit);
        // Ten troopers times 10 points gives 100.
        assertEquals(100f, warChest.getTotalPoints());

        // Adds a champion to the unit.

        final CompositeModel champion = buildChampion(100);
        unit.addCompositeModel(champion);
        // The champion adds 48 to the 100 trooper points, giving 148.
        assertEquals(148f, warChest.getTotalPoints());

        // Removes the champion from the unit.

        unit.removeCompositeModel(champion);
        // Removing the champion takes the total back to the ten troopers' 100 points.
        assertEquals(100f, warChest.getTotalPoints());

        // Removes the unit from the army.

        army.removeUnit(unit);

        // Checks recalculation.

        assertEquals(0f, warChest.getTotalPoints());
    }

}
