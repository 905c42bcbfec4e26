/*
 * Lists the four unit categories, each with a display name that toString returns, and offers them
 * as a fixed read-only list that getById searches by ordinal.
 */
package bao.game.boc.model.armylist;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum ArmyCategory {

	COMMAND ("Command"),
	REGIMENT ("Regiment"),
	WAR_MACHINE ("War Machine"),
    MONSTER ("Monster");

    private static List<ArmyCategory> armyCategories = Collections.unmodifiableList(Arrays.asList(values()));

    private String name;

    ArmyCategory(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
	public String toString() {
        return getName();
    }

    public static List<ArmyCategory> asList() {
        return armyCategories;
    }

    /**
     * Scans for the constant whose ordinal equals id, so 0 gives COMMAND and 3 gives MONSTER; any
     * other id returns null.
     */
    public static ArmyCategory getById(int id) {
        for (ArmyCategory item : asList()) {
            if (item.ordinal() == id) {
                return item;
            }
        }
        return null;
    }
}
