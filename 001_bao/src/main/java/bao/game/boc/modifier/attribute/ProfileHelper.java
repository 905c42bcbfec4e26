/*
 * Maps each Attribute constant to the matching Profile getter or setter, so modifiers can read or
 * write a stat chosen at runtime. Each of the nine cases appears in both switches. Any other
 * constant reaches default and throws IllegalArgumentException, so a new Attribute needs a case
 * added to both methods.
 */
package bao.game.boc.modifier.attribute;

import bao.game.boc.model.armylist.Attribute;
import bao.game.boc.model.armylist.Profile;

/**
 * Allows to get and set an attribute from a profile.
 */
public class ProfileHelper {

    public static int getAttribute(Attribute attribute, Profile profile) {
        // A null attribute makes the enum switch throw NullPointerException before any case is
        // tried.
        switch (attribute) {
            case MOVEMENT:
                return profile.getMovement();
            case WEAPON_SKILL:
                return profile.getWeaponSkill();
            case BALLISTIC_SKILL:
                return profile.getBallisticSkill();
            case STRENGTH:
                return profile.getStrength();
            case TOUGHNESS:
                return profile.getToughness();
            case WOUNDS:
                return profile.getWounds();
            case INITIATIVE:
                return profile.getInitiative();
            // The ATTACK constant maps to the attacks value.
            case ATTACK:
                return profile.getAttacks();
            case MORALE:
                return profile.getMorale();
            default:
                throw new IllegalArgumentException("*** attribute not found ***");
        }
    }

    /**
     * Writes the value as given, with no range check; a negative sum from AttributeModifier is
     * stored unchanged.
     */
    public static void setAttribute(Attribute attribute, Profile profile, int attributeValue) {
        switch (attribute) {
            case MOVEMENT:
                profile.setMovement(attributeValue);
                break;
            case WEAPON_SKILL:
                profile.setWeaponSkill(attributeValue);
                break;
            case BALLISTIC_SKILL:
                profile.setBallisticSkill(attributeValue);
                break;
            case STRENGTH:
                profile.setStrength(attributeValue);
                break;
            case TOUGHNESS:
                profile.setToughness(attributeValue);
                break;
            case WOUNDS:
                profile.setWounds(attributeValue);
                break;
            case INITIATIVE:
                profile.setInitiative(attributeValue);
                break;
            // Matches the getter, so a read-add-write by AttributeModifier touches the same field.
            case ATTACK:
                profile.setAttacks(attributeValue);
                break;
            case MORALE:
                profile.setMorale(attributeValue);
                break;
            default:
                throw new IllegalArgumentException("*** attribute not found ***");
        }
    }
}
