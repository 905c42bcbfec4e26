/*
 * Serializable bean for one composite model entry: a database id, a count, an army category id, an
 * army list id and a list of SingleModelXml entries, each with a plain getter and setter.
 */
package bao.game.boc.model.xml;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * The XML-model for loading and store the unit model.
 */
public class CompositeModelXml implements Serializable {

    private int databaseId;
    /**
     * Stored on its own; no code here ties it to the size of singleModels.
     */
    private int numberOfCompositeModels;
    private int armyCategoryId;
    private int armyListId;
    /**
     * Starts empty, and the getter returns this live list, so callers can fill it in place.
     */
    private List<SingleModelXml> singleModels = new LinkedList<SingleModelXml>();

    // ========================================= Getter and Setter ===========================

    public int getDatabaseId() {
        return databaseId;
    }

    public void setDatabaseId(int databaseId) {
        this.databaseId = databaseId;
    }

    /**
     * Replaces the list reference, so later changes to the passed list show through
     * getSingleModels.
     */
    public void setSingleModels(List<SingleModelXml> singleModelXmls) {
        this.singleModels = singleModelXmls;
    }

    public List<SingleModelXml> getSingleModels() {
        return singleModels;
    }

    public int getNumberOfCompositeModels() {
        return numberOfCompositeModels;
    }

    public void setNumberOfCompositeModels(int numberOfCompositeModels) {
        this.numberOfCompositeModels = numberOfCompositeModels;
    }

    public int getArmyCategoryId() {
        return armyCategoryId;
    }

    public void setArmyCategoryId(int armyCategoryId) {
        this.armyCategoryId = armyCategoryId;
    }

    public int getArmyListId() {
        return armyListId;
    }

    public void setArmyListId(int armyListId) {
        this.armyListId = armyListId;
    }

    // ====================================== Overridden Methods =====================================

    @Override
    public String toString() {
        // The single models are left out of the text; ids 2, 5, 17 and count 3 give "armyListId: 2
        // armyCategoryId: 5   databaseId: 17   numberOfCompositeModels: 3".
        StringBuilder buffer = new StringBuilder();
        buffer.append("armyListId: ").append(armyListId);
        buffer.append("   armyCategoryId: ").append(armyCategoryId);
        buffer.append("   databaseId: ").append(databaseId);
        buffer.append("   numberOfCompositeModels: ").append(numberOfCompositeModels);
        return buffer.toString();
    }
}
