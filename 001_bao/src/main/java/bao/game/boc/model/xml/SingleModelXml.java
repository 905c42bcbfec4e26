/*
 * Serializable holder of a single model's id and its list of item entries, with a toString for
 * logging.
 */
package bao.game.boc.model.xml;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * The XML-model for loading and store the single model with its items.
 */
public class SingleModelXml implements Serializable {

    private int id;
    /**
     * Starts as an empty list, so getItems is not null unless setItems was given null.
     */
    private List<ItemXml> items = new LinkedList<ItemXml>();

    // ========================================= Getter and Setter ===========================

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<ItemXml> getItems() {
        return items;
    }

    public void setItems(List<ItemXml> items) {
        // Stores the caller's list itself, so later changes through either reference show on both
        // sides.
        this.items = items;
    }

    // ====================================== Overridden Methods =====================================

    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("id: ").append(id);
        // Each ItemXml prints as "id: n", so a model 3 with items 7 and 8 reads "id: 3   items:
        // [id: 7, id: 8]".
        buffer.append("   items: ").append(items);
        return buffer.toString();
    }
}
