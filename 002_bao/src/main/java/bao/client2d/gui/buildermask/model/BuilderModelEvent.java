/*
 * Change notification whose source is the notifying object, plus one flag that starts false and is
 * set through its setter, telling listeners whether compressed changed.
 */
package bao.client2d.gui.buildermask.model;

import java.util.EventObject;

/**
 * Event for the BuilderModel.
 */
public class BuilderModelEvent extends EventObject {

	private boolean compressedChanged;

	/**
	 * Constructor.
	 * @param source
	 */
	public BuilderModelEvent(Object source) {
		// EventObject throws IllegalArgumentException when the source is null.
		super(source);
	}

	public boolean isCompressedChanged() {
		return compressedChanged;
	}

	public void setCompressedChanged(boolean compressedChanged) {
		this.compressedChanged = compressedChanged;
	}
}
