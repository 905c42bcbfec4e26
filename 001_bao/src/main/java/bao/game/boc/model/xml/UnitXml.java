/*
 * Serializable holder of a unit's name, its column count and its list of composite model entries,
 * with a toString for logging.
 */
package bao.game.boc.model.xml;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * The XML-model for loading and store the unit.
 */
public class UnitXml implements Serializable {

    private String name;
    /**
     * Boxed, so it may be null until set; toString then prints "null".
     */
    private Integer numberOfColumns;
    /**
     * Starts empty; getCompositeModels returns this live list, and callers add entries through it.
     */
    private List<CompositeModelXml> compositeModels = new LinkedList<CompositeModelXml>();

    // ========================================= Getter and Setter ===========================

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getNumberOfColumns() {
        return numberOfColumns;
    }

    public void setNumberOfColumns(Integer numberOfColumns) {
        this.numberOfColumns = numberOfColumns;
    }

    public List<CompositeModelXml> getCompositeModels() {
        return compositeModels;
    }

    public void setCompositeModels(List<CompositeModelXml> compositeModels) {
        // Keeps the given list itself, not a copy.
        this.compositeModels = compositeModels;
    }

    // ====================================== Overridden Methods =====================================

    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("name: ").append(name);
        buffer.append("   numberOfColumns: ").append(numberOfColumns);
        // The list part is built from each CompositeModelXml's own toString inside brackets, for
        // example "name: Guard   numberOfColumns: 4   compositeModels: [...]".
        buffer.append("   compositeModels: ").append(compositeModels);
        return buffer.toString();
    }
}
