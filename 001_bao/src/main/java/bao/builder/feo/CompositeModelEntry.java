/*
 * Pairs a composite model with a count and renders both as a label such as "Name (3)", which
 * toString also returns for display in lists.
 */
package bao.builder.feo;

import bao.game.boc.model.armylist.CompositeModel;

public class CompositeModelEntry {
	
	private CompositeModel compositeModel;
	/**
	 * Stays zero until setCount is called, since the constructor does not set it.
	 */
	private int count;

	public CompositeModelEntry(CompositeModel compositeModel) {
		
		this.compositeModel = compositeModel;
	}

	public int getCount() {
		
		return count;
	}

	public void setCount(int count) {
		
		this.count = count;
	}

	public String getLabel() {
		
		StringBuilder buff = new StringBuilder();
		
		buff.append(compositeModel.getName());
		buff.append(" (");
		buff.append(getCount());
		buff.append(")");
		
		return buff.toString();
	}

	public CompositeModel getCompositeModel() {
		
		return compositeModel;
	}

	public String toString() {
		
		return getLabel();
	}
}
