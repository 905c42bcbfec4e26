/*
 * Serializable bean for saving and loading an army: its name, army list id and UnitXml entries,
 * with plain getters and setters and a one-line toString.
 */
package bao.game.boc.model.xml;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * The XML-model for loading and store the armyList
 */
public class ArmyXml implements Serializable {

    private String name;
    private int armyListId;

    /**
     * Starts empty, so an army without units yields an empty list, not null, and getUnits hands
     * out this same list, so callers can add to it directly.
     */
    private List<UnitXml> units = new LinkedList<UnitXml>();

    // ==================================== Getter and Setter ================================


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getArmyListId() {
        return armyListId;
    }

    public void setArmyListId(int armyListId) {
        this.armyListId = armyListId;
    }

    public List<UnitXml> getUnits() {
        return units;
    }

    public void setUnits(List<UnitXml> units) {
        this.units = units;
    }

    // ==================================== Overridden Methods ================================


    @Override
    public String toString() {
        // For name "X", list 3 and no units this gives "name: X   armyList: 3   units: []".
        StringBuilder buffer = new StringBuilder();
        buffer.append("name: ").append(name);
        buffer.append("   armyList: ").append(armyListId);
        buffer.append("   units: ").append(units);
        return buffer.toString();
    }
}
