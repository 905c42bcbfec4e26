/*
 * Adds a fixed signed amount to one attribute of a profile. The profile is set separately through
 * setModifiedProfile, and ProfileHelper does the actual reading and writing.
 */
package bao.game.boc.modifier.attribute;

import bao.game.boc.model.armylist.Attribute;
import bao.game.boc.model.armylist.Profile;
import bao.game.boc.modifier.AbstractModifier;
import bao.game.boc.modifier.Modifier;

/**
 * Represents a modifier of an attribute, e.g. a bonus or an arms-modifier.
 */
public class AttributeModifier extends AbstractModifier {

    private static final long serialVersionUID = -6678584445687423219L;

    private Attribute attribute;
    private int value;

    // the profile, where this modifier is applied to:
    private Profile modifiedProfile;

    // ================================= the Constructor ==================================

    public AttributeModifier(String attributeName, Integer value) {
        // Attribute is an enum, so valueOf throws IllegalArgumentException for an unknown name.
        this(Attribute.valueOf(attributeName), value);
    }

    public AttributeModifier(Attribute attribute, Integer value) {
        this.attribute = attribute;
        // Unboxing means a null value throws NullPointerException here.
        this.value = value;
    }

    // ================================= Getter & Setter ==================================

    public void setModifiedProfile(Profile modifiedProfile) {
        this.modifiedProfile = modifiedProfile;
    }

    // ================================= Implemented Methods ==================================

    @Override
    public void apply() {
        // Needs setModifiedProfile first; each call adds again, so strength 3 with value 2 becomes
        // 5, then 7 on a second call.
        int attributeValue = ProfileHelper.getAttribute(attribute, modifiedProfile);
        ProfileHelper.setAttribute(attribute, modifiedProfile, attributeValue + value);
    }

    @Override
    public String getName() {
        // With value -1 the name ends in "modified by -1".
        return attribute.getName() + " modified by " + value;
    }

    public Modifier copy() {
        // Only attribute and value go through the constructor; the base class copy handles
        // inherited fields.
        AttributeModifier copy = new AttributeModifier(attribute, value);
        super.copy(copy);
        return copy;
    }
}
