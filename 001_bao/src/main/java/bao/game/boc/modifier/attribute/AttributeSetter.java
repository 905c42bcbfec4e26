/*
 * Overwrites one attribute of a profile with a fixed value. The profile is set through
 * setModifiedProfile before apply, and ProfileHelper does the write.
 */
package bao.game.boc.modifier.attribute;

import bao.game.boc.model.armylist.Attribute;
import bao.game.boc.model.armylist.Profile;
import bao.game.boc.modifier.AbstractModifier;
import bao.game.boc.modifier.Modifier;

/**
 * Represents the setting of an attribute, e.g. weaponSkill = 7
 */
public class AttributeSetter extends AbstractModifier {

    private static final long serialVersionUID = -5616821505874570297L;

    private Attribute attribute;
    private int attributeValue;

    // the profile, where this modifier is applied to:
    private Profile modifiedProfile;

    public AttributeSetter(String attributeName, Integer attributeValue) {
        // Unknown names make the enum valueOf throw IllegalArgumentException.
        this(Attribute.valueOf(attributeName), attributeValue);
    }

    public AttributeSetter(Attribute attribute, Integer attributeValue) {
        this.attribute = attribute;
        // A null Integer fails on unboxing with NullPointerException.
        this.attributeValue = attributeValue;
    }

    // ================================= Getter & Setter ==================================

    public void setModifiedProfile(Profile modifiedProfile) {
        this.modifiedProfile = modifiedProfile;
    }

    // ================================= Implemented Methods ==================================

    @Override
    public void apply() {
        // Unlike AttributeModifier, repeated calls give the same result: weapon skill 4 or 9 both
        // become 7 for a setter of 7.
        ProfileHelper.setAttribute(attribute, modifiedProfile, attributeValue);
    }

    @Override
    public Modifier copy() {
        // Only attribute and value pass through the constructor; the base class copy handles the
        // inherited fields.
        AttributeSetter copy = new AttributeSetter(attribute, attributeValue);
        super.copy(copy);
        return copy;
    }
}
