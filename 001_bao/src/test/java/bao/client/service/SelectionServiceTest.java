/*
 * Checks the selection service obtained through the service locator against a model holding a
 * single unit with battle id 1. Before each test, setUp initializes the infrastructure from the
 * file logging configuration and testBeans.xml and builds that one-unit list afresh. Each test
 * then calls setModel first, because the selection methods require a model and setModel also
 * clears any earlier selection.
 */
package bao.client.service;

import bao.core.config.Configuration;
import bao.core.manager.InfrastructureManager;
import bao.core.manager.ServiceLocator;
import bao.game.boc.model.battle.Unit;

import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

/**
 * Test for <code>SelectionService</code>.
 *
 */
public class SelectionServiceTest extends TestCase
{
    private List<Unit> units;
    private Unit unit1;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void setUp()
    {
        InfrastructureManager.initializeInfrastructure(Configuration.FILE_LOGGING_CONFIGURATION,
                "testBeans.xml");

        unit1 = new Unit();
        unit1.setBattleId(1);

        units = new ArrayList<Unit>();
        units.add(unit1);
    }

    /**
     * Selecting a null unit is rejected.
     */
    public void testSelectUnitWithNull()
    {
        // setup
        SelectionService selectionService = (SelectionService) ServiceLocator
                .getService(SelectionService.class);

        // e/a
        selectionService.setModel(units);

        // e/a
        try
        {
            selectionService.selectUnit(null);
            // Reached only if selectUnit(null) returns without throwing IllegalArgumentException.
            fail();
        } catch (IllegalArgumentException e)
        {
            // OK!
        }
    }

    /**
     * Be able to check if a unit is selected.
     */
    public void testIsUnitSelected()
    {
        // setup
        SelectionService selectionService = (SelectionService) ServiceLocator
                .getService(SelectionService.class);
        selectionService.setModel(units);

        // e/a
        selectionService.selectUnit(unit1);
        assertTrue(selectionService.isUnitSelected(unit1));
    }

    /**
     * Recognize if no unit is selected.
     */
    public void testIsNoneUnitSelected()
    {
        // setup
        SelectionService selectionService = (SelectionService) ServiceLocator
                .getService(SelectionService.class);
        selectionService.setModel(units);

        // e/a
        Unit unit2 = new Unit();
        unit2.setBattleId(2);
        // unit2 is not in the model and nothing has been selected since setModel, so false is
        // expected.
        assertFalse(selectionService.isUnitSelected(unit2));
    }

    /**
     * Recognize if other unit is selected.
     */
    public void testIsOtherUnitSelected()
    {
        // setup
        SelectionService selectionService = (SelectionService) ServiceLocator
                .getService(SelectionService.class);
        selectionService.setModel(units);

        // e/a
        Unit unit3 = new Unit();
        unit3.setBattleId(3);
        // unit3 is not in the model, so selecting it is expected to leave no unit selected instead
        // of selecting unit3.
        selectionService.selectUnit(unit3);
        assertFalse(selectionService.isUnitSelected(unit3));
    }

    /**
     * Getting first item.
     */
    public void testGetSelectedUnit()
    {
        // setup
        SelectionService selectionService = (SelectionService) ServiceLocator
                .getService(SelectionService.class);
        selectionService.setModel(units);

        // e/a
        selectionService.selectUnit(unit1);
        // Uses an identity comparison: the service must hand back the same Unit object that was
        // put into the model, not an equal copy.
        assertTrue(unit1 == selectionService.getSelectedUnit());
    }

    /**
     * Selecting the first of no units selects none.
     */
    public void testSelectFirstUnitOfNone()
    {
        // setup
        SelectionService selectionService = (SelectionService) ServiceLocator
                .getService(SelectionService.class);
        // An empty model is the edge case where no first position exists; the selection must stay
        // empty and getSelectedUnit must return null.
        selectionService.setModel(new ArrayList<Unit>());

        // e/a
        selectionService.selectFirstUnit();
        assertNull(selectionService.getSelectedUnit());
    }
}
