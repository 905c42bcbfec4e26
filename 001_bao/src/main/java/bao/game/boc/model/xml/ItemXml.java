package bao.game.boc.model.xml;

import java.io.Serializable;

/**
 * The XML-model for loading and store the item.
 */
public class ItemXml implements Serializable {

    private int id;

    // ========================================= Getter and Setter ===========================

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    // ====================================== Overridden Methods =====================================

    @Override
    public String toString() {
        return "id: " + id;
    }
}
