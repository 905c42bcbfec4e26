package bao.game.boc.model.battle;

import bao.client.service.ProtocolService;
import bao.core.manager.ServiceLocator;
import bao.game.boc.model.armylist.ArmyList;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * <b>Text</b>: Army assigns units to an army.
 */
public class Army extends Observable implements Serializable, Observer
    {
    /** Used by Serializable. */
    private static final long serialVersionUID = -1516630382309115525L;

    /** Die Battle-Id des Angriffs. */
    private Integer battleId;

    /** Name of the Army. */
    private String name;

    /** List of the Units. */
    private List<Unit> units = new LinkedList<Unit>();

    /** Army list the Army belongs to. */
    private ArmyList armyList;

    /** War-Chest of the Army. */
    private WarChest warChest;

    /**
     * Creates an Army of the given army list.
     *
     * @param armyList
     *            Army list to use this army.
     * @param name
     *            Name of the newly created Army.
     */
    public Army(ArmyList armyList, String name)
        {
        if (armyList == null)
            {
            throw new IllegalArgumentException("*** armyList is null ***");
            }
        if (name == null)
            {
            throw new IllegalArgumentException("*** name is null ***");
            }

        this.armyList = armyList;
        this.name = name;
        this.warChest = new WarChest();
        this.addObserver(warChest);
        }

    /**
     * Returns the name of this army.
     *
     * @return Name of the army.
     */
    public String getName()
        {
        return name;
        }

    /**
     * Set a new name for the army.
     *
     * @param name
     *            The new name of the army.
     */
    public void setName(String name)
        {
        this.name = name;
        fireEvent();
        }

    /**
     * Returns the ArmyList of the army.
     *
     * @return ArmyList of the army.
     */
    public ArmyList getArmyList()
        {
        return armyList;
        }

    /**
     * Returns a collection of units.
     *
     * @return List of units.
     */
    public List<Unit> getUnits()
        {
        return Collections.unmodifiableList(units);
        }

    /**
     * Set a new list of units.
     *
     * @param units
     *            List of the units.
     */
    public void setUnits(List<Unit> units)
        {
        this.units.clear();
        for (Unit unit : units)
            {
            this.units.add(unit);
            }
        }

    /**
     * Adds a new unit to the army.
     *
     * @param unit
     *            The new unit.
     */
    public void addUnit(Unit unit)
        {
        units.add(unit);
        unit.addObserver(this);

        fireEvent();
        }

    /**
     * Removes the given unit from the army.
     *
     * @param unit
     *            The unit to remove.
     */
    public void removeUnit(Unit unit)
        {
        ProtocolService protocolService = (ProtocolService) ServiceLocator
                .getService(ProtocolService.class);
        protocolService.addProtocolEntry(this.battleId, "removeUnit", Integer.class, null, unit
                .getBattleId());
        units.remove(unit);
        fireEvent();
        }

    /**
     * Removes the unit with the given battle id from the army.
     *
     * @param battleId
     *            Die Battle-Id der Unit.
     */
    public void removeUnit(Integer battleId)
        {
        for (Unit unit : this.units)
            {
            if (unit.getBattleId().equals(battleId))
                {
                removeUnit(unit);
                break;
                }
            }
        }

    /**
     * Returns the war-chest of the army.
     *
     * @return War-chest of the army.
     */
    public WarChest getWarChest()
        {
        return warChest;
        }

    /** Fires an update event. */
    private void fireEvent()
        {
        setChanged();
        notifyObservers();
        }

    /**
     * Notifications for update events of observed objects (Unit, ...).
     *
     * @param o
     *            The object that notifies the Army.
     * @param arg
     *            The argument passed with the event.
     */
    public void update(Observable o, Object arg)
        {
        fireEvent();
        }

    /**
     * @return Returns the battleId.
     */
    public Integer getBattleId()
        {
        return this.battleId;
        }

    /**
     * @param battleId
     *            The battleId to set.
     */
    public void setBattleId(Integer battleId)
        {
        this.battleId = battleId;
        }
    }

// end of class
