/*
 * Lists the fifteen army lists with display names, a read-only list of all constants, and lookup
 * by ordinal; toString shows the display name, so renaming through setName changes what is shown.
 */
package bao.game.boc.model.armylist;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum ArmyList {

    BRETONNIA ("Bretonnia"),
    CHAOS ("Chaos"),
    HORDES_OF_CHAOS ("Hordes of Chaos"),
    CHAOS_DWARFS ("Chaos Dwarfs"),    
    DEMONS ("Demons of Chaos"),
    DARK_ELVES ("Dark Elves"),
    LIZARDMEN ("Lizardmen"),
	HIGH_ELVES ("High Elves"),
	EMPIRE ("Empire"),
	ORCS_AND_GOBLINS ("Orcs & Goblins"),
	SKAVEN ("Skaven"),
	BEASTS_OF_CHAOS ("Beasts of Chaos"),
	UNDEAD ("Undead"),
	WOOD_ELVES ("Wood Elves"),
	DWARFS ("Dwarfs");

    private static List<ArmyList> armyLists = Collections.unmodifiableList(Arrays.asList(values()));

    private String name;

    ArmyList(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Enum constants are single shared instances, so a rename here changes the name and toString
     * of that constant everywhere in the program.
     */
    public void setName(String name) {
        this.name = name;
    }

    @Override
	public String toString() {
        return getName();
    }

    public static List<ArmyList> asList() {
        return armyLists;
    }

    /**
     * Linear scan by ordinal: 0 gives BRETONNIA and 14 gives DWARFS, while an out-of-range id
     * returns null. Reordering the constants above changes which army each id maps to.
     */
    public static ArmyList getById(int id) {
        for (ArmyList item : asList()) {
            if (item.ordinal() == id) {
                return item;
            }
        }
        return null;
    }
}
