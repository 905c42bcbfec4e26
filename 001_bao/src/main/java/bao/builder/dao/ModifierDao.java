/*
 * Declares modifier lookup by id and retrieval of all modifiers.
 */
package bao.builder.dao;

import bao.game.boc.modifier.Modifier;

import java.util.Collection;

public interface ModifierDao {

	Modifier getModifierById(Integer modifierId);

	Collection<Modifier> getModifier();

}
