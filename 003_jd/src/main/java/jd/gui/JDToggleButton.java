/*
 * Keeps a selected flag that mouse presses inside the button flip, and tells item listeners of
 * each change. render draws the normal texture or the select texture depending on that flag. While
 * the pointer is over the button it blends a hover texture on top, then prints the label.
 * setSelected also fires events, but only when the value really changes.
 */
package jd.gui;

import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

import javax.media.opengl.GL;

import jd.engine.texture.JDTexture;

/**
 * Button, welcher den Status "Ausgewaehlt" oder "Nicht ausgewaehlt" hat
 * 
 */
public class JDToggleButton extends JDComponent implements ItemSelectable {

	/** logger **/
	private static final Logger LOG = Logger.getLogger(JDToggleButton.class
	    .getName());

	private List<ItemListener> itemListeners;

	private JDTexture selectTexture;

	private JDTexture mouseOverTexture;

	private boolean selected;

	private boolean mouseOver;

	private String label;

	public JDToggleButton() {
		this("");
	}

	public JDToggleButton(String label) {
		// A button made with a label starts selected.
		this(label, true);
	}

	public JDToggleButton(boolean selected) {
		this("", selected);
	}

	public JDToggleButton(String label, boolean selected) {
		super();
		// The list must exist before setSelected, which may dispatch an event. It is still empty
		// here, so no listener hears the initial selection.
		itemListeners = new LinkedList<ItemListener>();
		this.label = label;
		setSelected(selected);
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * Setting the value it already has is silent; only a real change fires SELECTED or DESELECTED.
	 */
	public void setSelected(boolean checked) {
		// Nur wenn sich der Status aendert,
		// wird ein Event ausgeloest
		if (selected != checked) {
			selected = checked;
			if (checked) {
				processItemEvent(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED,
				    this, ItemEvent.SELECTED));
			}
			else {
				processItemEvent(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED,
				    this, ItemEvent.DESELECTED));
			}
		}
		selected = checked;
	}

	public JDTexture getSelectTexture() {
		return selectTexture;
	}

	public void setSelectTexture(JDTexture checkedTexture) {
		this.selectTexture = checkedTexture;
	}

	public JDTexture getMouseOverTexture() {
		return mouseOverTexture;
	}

	public void setMouseOverTexture(JDTexture mouseOverTexture) {
		this.mouseOverTexture = mouseOverTexture;
	}

	@Override
	public void render() {
		if (isVisible()) {

			// The base texture is drawn with half alpha.
			gl.glColor4f(1f, 1f, 1f, 0.5f);
			// Wenn nicht ausgewaehlt die Darstellung
			// des Standardtextur
			if (!selected) {
				super.render();
			}
			else {
				render(selectTexture);
			}

			// Wenn die Maus ueber dem Button schwebt, wird
			// die Textur darueber gemischt
			if (mouseOver && mouseOverTexture != null) {

				// Farb- und Current-Attribute speichern
				gl.glPushAttrib(GL.GL_COLOR_BUFFER_BIT | GL.GL_CURRENT_BIT);

				// Leicht durchsichtig
				gl.glColor4f(1f, 1f, 1f, 0.2f);
				// Additive blending at alpha 0.2 brightens the button. glPopAttrib below restores
				// the blend function, the blend enable and the color, because these belong to the
				// saved color-buffer and current bits.
				gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE);
				gl.glEnable(GL.GL_BLEND);

				render(mouseOverTexture);

				// Farb- und Current-Attribute wiederherstellen
				gl.glPopAttrib();
			}

			gl.glColor4f(this.getForeground().getRed(), this.getForeground()
			    .getGreen(), this.getForeground().getBlue(), 0.5f);

			// The label is printed after the textures so it stays on top, offset one font height
			// from the location's y.
			this.getFont().glPrint(this.getLocation().x,
			    this.getLocation().y + this.getFont().getFontHeight(), this.label);

		}
	}

	public void addItemListener(ItemListener itemListener) {
		itemListeners.add(itemListener);
	}

	public void removeItemListener(ItemListener itemListener) {
		itemListeners.remove(itemListener);
	}

	public Object[] getSelectedObjects() {

		// As ItemSelectable expects, null instead of an empty array means nothing is selected.
		if (selected) {
			Object[] result = { this };
			return result;
		}
		else {
			return null;
		}
	}

	@Override
	protected void processMouseEvent(MouseEvent e) {
		LOG.fine("processMouseEvent");
		if (e.getID() == MouseEvent.MOUSE_PRESSED) {
			if (this.contains(e.getPoint())) {
				setFocus(true);

				// Flips the field directly instead of calling setSelected. A click always changes
				// the state, so it always fires an event.
				selected = !selected;
				if (selected) {
					processItemEvent(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED,
					    this, ItemEvent.SELECTED));
				}
				else {
					processItemEvent(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED,
					    this, ItemEvent.DESELECTED));
				}

			}
			else {
				setFocus(false);
			}
		}
	}

	protected void processItemEvent(ItemEvent itemEvent) {
		// Listeners run one after another on the caller's thread, in the order they were added.
		for (ItemListener l : itemListeners) {
			l.itemStateChanged(itemEvent);
		}
	}

	@Override
	protected void processMouseMotionEvent(MouseEvent e) {
		LOG.fine("processMouseMotionEvent");
		// Only MOUSE_MOVED updates the hover flag, so drag events leave it as it was.
		if (e.getID() == MouseEvent.MOUSE_MOVED) {
			if (this.contains(e.getPoint())) {
				mouseOver = true;
			}
			else {
				mouseOver = false;
			}
		}
	}
}
