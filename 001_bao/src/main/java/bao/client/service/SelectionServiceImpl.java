/*
 * Keeps a single shared selection over an ordered list of battle units: setModel copies the units
 * into a private list and clears the selection, and the select methods then move one index through
 * that list. The index is the only selection state, with -1 meaning nothing is selected, so at
 * most one unit is selected at a time. Every method that changes the index, and the methods that
 * flip the done flags of all units, notify registered Observers through fireEvent. Most methods
 * throw IllegalStateException until setModel has been called.
 */
package bao.client.service;

import bao.game.boc.model.battle.Unit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.logging.Logger;

/**
 * Selection service implementation.
 *
 */
public class SelectionServiceImpl extends Observable implements SelectionService
{
    /** Logger for this class. */
    private static final Logger LOGGER = Logger
            .getLogger(SelectionServiceImpl.class.getName());

    /** Singleton instance for this class. */
    private static SelectionService singleton;

    /** List of units to navigate through using previuos/next button. */
    private List<Unit> navigationUnits;

    /** Index of current selected unit in the navigation list, -1 if none. */
    private int index;

    /**
     * Private constructor <code>SelectionService</code> initialises.
     */
    private SelectionServiceImpl()
    {
        LOGGER.fine("SelectionServiceImpl");
    }

    /**
     * @return singleton instance
     */
    public synchronized static SelectionService getInstance()
    {
        // Lazy creation is guarded by the method's synchronized modifier, so concurrent first
        // calls still produce one instance.
        if (null == singleton)
        {
            singleton = new SelectionServiceImpl();
        }
        return singleton;
    }

    /**
     * Send an event, call all observers. Inform them that a selection has been
     * changed.
     */
    private void fireEvent()
    {
        // setChanged must come first because Observable.notifyObservers does nothing unless the
        // changed flag is set, and it clears that flag afterwards.
        setChanged();
        notifyObservers();
    }

    /**
     * {@inheritDoc}
     */
    public void selectUnit(final Unit unit)
    {
        LOGGER.fine("selectUnit");

        // param check
        if (null == unit)
        {
            throw new IllegalArgumentException("unit is null");
        }

        // state check
        if (null == navigationUnits)
        {
            throw new IllegalStateException("navigationUnits is null, call setModel first");
        }

        // indexOf matches by equals and returns -1 for a unit not in the list, so selecting an
        // unknown unit clears the selection instead of failing; observers are notified either way.
        index = navigationUnits.indexOf(unit);

        fireEvent();
    }

    /**
     * {@inheritDoc}
     */
    public boolean isUnitSelected(final Unit unit)
    {
        // state check
        if (null == navigationUnits)
        {
            throw new IllegalStateException("navigationUnits is null, call setModel first");
        }

        boolean result = false;

        // This guard is needed because a unit absent from the list gives indexOf -1, which would
        // otherwise match the -1 of an empty selection and wrongly report true.
        if (index < 0)
        {
            result = false;
        } else if (index == navigationUnits.indexOf(unit))
        {
            result = true;
        }

        return result;
    }

    /**
     * {@inheritDoc}
     */
    public Unit getSelectedUnit()
    {
        // state check
        if (null == navigationUnits)
        {
            throw new IllegalStateException("navigationUnits is null, call setModel first");
        }

        Unit result = null;

        if (index >= 0)
        {
            result = navigationUnits.get(index);
        }

        return result;
    }

    /**
     * {@inheritDoc}
     */
    public void setModel(final List<Unit> units)
    {
        LOGGER.fine("setModel");

        // A new list is filled so that later changes to the caller's list do not alter the
        // navigation order; the Unit objects themselves are shared, so done flags set here are
        // visible to the caller.
        navigationUnits = new ArrayList<Unit>();
        for (Unit unit : units)
        {
            navigationUnits.add(unit);
        }
        // A new model always starts with no selection, even when it has units.
        index = -1;

        fireEvent();
    }

    /**
     * {@inheritDoc}
     */
    public void selectFirstUnit()
    {
        LOGGER.fine("selectFirstUnit");
        // An empty model yields -1 instead of 0, so getSelectedUnit does not call get(0) on an
        // empty list.
        index = (null != navigationUnits && navigationUnits.isEmpty()) ? -1 : 0;
        fireEvent();
    }

    /**
     * {@inheritDoc}
     */
    public void selectPreviousUnit()
    {
        LOGGER.fine("selectePreviousUnit");
        // Stops at the first unit, and from -1 the index stays -1, so moving back never creates a
        // selection; the event fires even when the index is unchanged.
        if (index > 0)
        {
            index = index - 1;
        }
        fireEvent();
    }

    /**
     * {@inheritDoc}
     */
    public void selectNextUnit()
    {
        LOGGER.fine("selectNextUnit");

        // state check
        if (null == navigationUnits)
        {
            throw new IllegalStateException("navigationUnits is null, call setModel first");
        }

        // Example: with 3 units, index 2 stays 2 because 3 < 3 fails, while index -1 becomes 0, so
        // moving next from no selection picks the first unit.
        if ((index + 1) < navigationUnits.size())
        {
            index = index + 1;
        }
        fireEvent();
    }

    /**
     * {@inheritDoc}
     */
    public void selectLastUnit()
    {
        LOGGER.fine("selectLastUnit");

        // state check
        if (null == navigationUnits)
        {
            throw new IllegalStateException("navigationUnits is null, call setModel first");
        }

        // An empty model gives -1, meaning no selection.
        index = navigationUnits.size() - 1;

        fireEvent();
    }

    /**
     * {@inheritDoc}
     */
    public int getSelectedIndex()
    {
        LOGGER.fine("getSelectedIndex");
        return index;
    }

    /**
     * {@inheritDoc}
     */
    public void selectUnits(final List<Unit> units)
    {
        LOGGER.fine("selectUnits");

        // Only the first unit of the list is selected, since the selection holds a single index;
        // an empty list clears the selection.
        if (units.isEmpty())
        {
            index = -1;
            fireEvent();
        } else
        {
            Unit unit = units.get(0);
            selectUnit(unit);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void unselectUnit(final Unit unit)
    {
        LOGGER.fine("unselectUnit");
        // The argument is not consulted; any current selection is cleared.
        index = -1;
        fireEvent();
    }

    /**
     * {@inheritDoc}
     */
    public List<Unit> getSelectedUnits()
    {
        LOGGER.fine("getSelectedUnits");

        // Holds at most one unit, and is empty when nothing is selected.
        List<Unit> selectedUnits = new LinkedList<Unit>();

        Unit unit = getSelectedUnit();

        if (null != unit)
        {
            selectedUnits.add(unit);
        }

        return selectedUnits;
    }

    /**
     * {@inheritDoc}
     */
    public void doneUnit(final Unit unit)
    {
        // state check
        if (null == navigationUnits)
        {
            throw new IllegalStateException("navigationUnits is null, call setModel first");
        }

        // Only the first unit equal to the argument is marked done. The selection then advances
        // from the current index, not from the done unit's position; if no unit matches, nothing
        // changes and no event fires.
        for (Unit navigationUnit : navigationUnits)
        {
            if (navigationUnit.equals(unit))
            {
                navigationUnit.setDone(true);

                selectNextUnit();

                break;
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public boolean isAllUnitsDone()
    {
        // state check
        if (null == navigationUnits)
        {
            throw new IllegalStateException("navigationUnits is null, call setModel first");
        }

        // An empty model counts as all done.
        for (Unit unit : navigationUnits)
        {
            if (!unit.getDone())
            {
                return false;
            }
        }

        return true;
    }

    /**
     * {@inheritDoc}
     */
    public void undoneAllUnits()
    {
        // state check
        if (null == navigationUnits)
        {
            throw new IllegalStateException("navigationUnits is null, call setModel first");
        }

        for (Unit unit : navigationUnits)
        {
            unit.setDone(false);
        }

        fireEvent();
    }

    /**
     * {@inheritDoc}
     */
    public void doneAllUnits()
    {
        // state check
        if (null == navigationUnits)
        {
            throw new IllegalStateException("navigationUnits is null, call setModel first");
        }

        for (Unit unit : navigationUnits)
        {
            unit.setDone(true);
        }

        fireEvent();
    }

    /**
     * {@inheritDoc}
     */
    public boolean isUnitDone(final Unit unit)
    {
        // state check
        if (null == navigationUnits)
        {
            throw new IllegalStateException("navigationUnits is null, call setModel first");
        }

        for (Unit navigationUnit : navigationUnits)
        {
            if (navigationUnit.equals(unit))
            {
                return navigationUnit.getDone();
            }
        }

        // A unit that is not in the model is reported as an error instead of as not done.
        throw new RuntimeException("*** Can't find requested unit: " + unit + " ***");
    }
}
