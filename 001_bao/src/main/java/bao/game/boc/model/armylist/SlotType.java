/*
 * Lists the ten slot types with display names, a read-only list of all constants, and lookup by
 * ordinal.
 */
package bao.game.boc.model.armylist;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum SlotType {

	SWORD_HAND ("Sword Hand"),
	SHIELD_HAND ("Shield Hand"),
	RANGE_WEAPON ("Range Weapon"),
	ARMOR ("Armor"),
	MISC ("Misc"),
	STANDARD ("Standard"),
	INSTRUMENT ("Instrument"),
	MONSTER_WEAPON ("Monster Weapon"),
	MONSTER_ARMOR ("Monster Armor"),
	HELM ("Helm");

	/**
	 * Built once from values(), so list order, and therefore each id, follows the declaration
	 * order above.
	 */
	private static List<SlotType> slotTypes = Collections.unmodifiableList(Arrays.asList(values()));

	private String name;

	SlotType(String name) {
		this.name = name;
	}

    public String getName() {
		return name;
	}

    @Override
	public String toString() {
		return getName();
	}

    /**
     * Matches id against ordinals, so 0 gives SWORD_HAND and 9 gives HELM. Unlike the other
     * lookups here, an unknown id throws IllegalArgumentException naming that id instead of
     * returning null.
     */
    public static SlotType getById(int id) {
        for (SlotType item : asList()) {
            if (item.ordinal() == id) {
                return item;
            }
        }
        throw new IllegalArgumentException(new StringBuilder("*** Can't find SlotType for id: ").append(id).append(" ***").toString());
    }

    public static List<SlotType> asList() {
		return slotTypes;
	}
}
