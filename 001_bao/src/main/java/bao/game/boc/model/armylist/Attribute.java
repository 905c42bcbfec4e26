/*
 * Names the nine profile characteristics, from Movement to Morale; unlike the other enums here, it
 * has no list or id lookup.
 */
package bao.game.boc.model.armylist;

public enum Attribute {

	MOVEMENT ("Movement"),
	WEAPON_SKILL ("Weapon Skill"),
	BALLISTIC_SKILL ("Ballistic Skill"),
	STRENGTH ("Strength"),
	TOUGHNESS ("Toughness"),
	WOUNDS ("Wounds"),
	INITIATIVE ("Initiative"),
	ATTACK ("Attack"),
	MORALE ("Morale");

	private String name;

    Attribute(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
