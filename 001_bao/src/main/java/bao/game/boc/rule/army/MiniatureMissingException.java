/*
 * Checked exception that holds the composite models found missing; the getter returns the same
 * collection passed in, and the one-argument constructor leaves the message empty.
 */
package bao.game.boc.rule.army;

import bao.game.boc.model.armylist.CompositeModel;

import java.util.Collection;

public class MiniatureMissingException extends Exception {
	
	private Collection<CompositeModel> missingCompositeModels;

	public MiniatureMissingException(Collection<CompositeModel> missingCompositeModels) {
		this("", missingCompositeModels);
	}
	
	public MiniatureMissingException(String message, Collection<CompositeModel> missingCompositeModels) {
		super(message);
		this.missingCompositeModels = missingCompositeModels;
	}

	public Collection<CompositeModel> getMissingCompositeModels() {
		return missingCompositeModels;
	}
	

	
}
