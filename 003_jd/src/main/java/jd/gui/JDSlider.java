package jd.gui;

import java.awt.event.MouseEvent;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

import javax.media.opengl.GL;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jd.engine.texture.JDTexture;

/**
 * Horizontal slider whose indicator texture marks the value between minimum and maximum.
 */
public class JDSlider extends JDComponent {

	/** logger **/
	private static final Logger LOG = Logger
	    .getLogger(JDSlider.class.getName());

	/**
	 * Minimale Rueckgabe-Wert
	 */
	private int minimum;
	
	/**
	 * Maximale Rueckgabe-Wert
	 */
	private int maximum;
	
	/**
	 * Aktuelle Rueckgabe-Wert
	 */
	private int value;
	
	/**
	 * Aktuelle Prozentsatz
	 */
	private float percentage;
	
	/**
	 * Die Textur des Indikators
	 */
	private JDTexture indicatorTexture;
	
	/**
	 * Breite des Indikators in Pixel
	 */
	private int indicatorWidth = 20;
	
	/**
	 * ChangeListener
	 */
	private List<ChangeListener> changeListeners;
	
	/**
	 * ChangeEvent
	 */
	private ChangeEvent changeEvent;

	public JDSlider() {
		this(0, 100);
	}

	public JDSlider(int min, int max) {
		// Starts at the midpoint, e.g. 0..100 gives 50.
		this(min, max, (min + max) / 2);
	}

	public JDSlider(int min, int max, int value) {
		this.minimum = min;
		this.maximum = max;
		changeListeners = new LinkedList<ChangeListener>();
		setValue(value);
	}

	public int getMaximum() {
		return maximum;
	}

	public void setMaximum(int maximum) {
		this.maximum = maximum;
	}

	public int getMinimum() {
		return minimum;
	}

	public void setMinimum(int minimum) {
		this.minimum = minimum;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		// Clamps into minimum..maximum; percentage then follows the stored value, e.g. range
		// 0..100 and value 25 give 0.25.
		if (value > maximum) {
			value = maximum;
		}
		else if (value < minimum) {
			value = minimum;
		}
		this.value = value;
		this.percentage = (float) (value - minimum) / (float) (maximum - minimum);
	}

	public JDTexture getIndicatorTexture() {
		return indicatorTexture;
	}

	public void setIndicatorTexture(JDTexture indicatorTexture) {
		this.indicatorTexture = indicatorTexture;
	}

	@Override
	public void render() {

		if (isVisible()) {

			// The indicator is drawn after the base so it lies on top, centred on the value: width
			// 200, percentage 0.25 and indicatorWidth 20 start it at location.x + 40.
			super.render();

			// Offset
			int x = getLocation().x + (int) (getWidth() * percentage)
					- (indicatorWidth / 2);
			int y1 = getLocation().y;
			int y2 = getLocation().y + getHeight();
			// indicatorTexture has to be set before the first visible render.
			gl.glBindTexture(GL.GL_TEXTURE_2D, indicatorTexture.getTextureID());
			gl.glBegin(GL.GL_QUADS);
			// upper left
			gl.glTexCoord2f(0f, 0f);
			gl.glVertex3i(x, y2, 0);
			// upper right
			gl.glTexCoord2f(1f, 0f);
			gl.glVertex3i(x + indicatorWidth, y2, 0);
			// lower right
			gl.glTexCoord2f(1f, 1f);
			gl.glVertex3i(x + indicatorWidth, y1, 0);
			// lower left
			gl.glTexCoord2f(0f, 1f);
			gl.glVertex3i(x, y1, 0);
			gl.glEnd();

		}
	}

	@Override
	protected void processMouseEvent(MouseEvent e) {
		LOG.fine("processMouseEvent");
		if (e.getID() == MouseEvent.MOUSE_PRESSED) {
			// Presses and drags only change the value while the point is inside; outside they only
			// drop focus.
			if (this.contains(e.getPoint())) {
				setFocus(true);
				setValue(calculateValue(e));
				processChangeEvent();
			}
			else {
				setFocus(false);
			}
		}
	}

	@Override
	protected void processMouseMotionEvent(MouseEvent e) {
		LOG.fine("processMouseMotionEvent");
		if (e.getID() == MouseEvent.MOUSE_DRAGGED) {
			if (this.contains(e.getPoint())) {
				setFocus(true);
				setValue(this.calculateValue(e));
				processChangeEvent();
			}
			else {
				setFocus(false);
			}
		}
	}
	
	/**
	 * Berechne den neuen Wert nach einer Aktion 
	 * @param e MouseEvent
	 * @return Berechneter neuer Wert
	 */
	private int calculateValue(MouseEvent e) {
			// normalisiere X-Koordinate
			int absolutX = e.getPoint().x - getLocation().x;
			float percentX = (float) absolutX / (float) this.getWidth();
			// Converts the offset from the left edge into a value, truncating: 50 px into width
			// 200 on 0..100 gives 25. setValue clamps the result.
			return minimum + (int) (percentX * (maximum - minimum));
	}
	
	/**
	 * Fuege ChangeListener hinzu
	 * 
	 * @param changeListener
	 */
	public void addChangeListener(ChangeListener changeListener) {
		changeListeners.add(changeListener);
	}

	/**
	 * Entferne ChangeListener
	 * 
	 * @param changeListener
	 */
	public void removeChangeListener(ChangeListener changeListener) {
		changeListeners.remove(changeListener);
	}

	/**
	 * Gebe Liste der ChangeListener zurueck
	 * 
	 * @return Liste der ChangeListener
	 */
	public List<ChangeListener> getChangeListeners() {
		// Returns a copy, so changing the list does not change the registered listeners.
		return new LinkedList<ChangeListener>(changeListeners);
	}

	/**
	 * Behandel alle verfuegbaren ChangeEvents
	 */
	protected void processChangeEvent() {
		// A single ChangeEvent is created on first use and reused for every notification.
		if (changeEvent == null) {
			changeEvent = new ChangeEvent(this);
		}

		for (ChangeListener l : changeListeners) {
			l.stateChanged(changeEvent);
		}
	}

	/**
	 * Breite des Indikators
	 * 
	 * @return Breite des Indikators
	 */
	public int getIndicatorWidth() {
		return indicatorWidth;
	}

	/**
	 * Breite des Indikators
	 * 
	 * @param indicatorWidth Breite des Indikators
	 */
	public void setIndicatorWidth(int indicatorWidth) {
		this.indicatorWidth = indicatorWidth;
	}

	/**
	 * Der aktuelle Wert in Prozent
	 * @return Der aktuelle Wert in Prozent
	 */
	public float getPercentage() {
  	return percentage;
	}
	
	/**
	 * Der aktulle Wert in Prozent
	 * 
	 * @param persentage Der aktuellle Wert in Prozent
	 */
	public void setPercentage(float persentage) {
  	// Goes through setValue, so the value is clamped and percentage is recomputed from the
  	// truncated integer, e.g. 0.333 on 0..10 gives value 3 and percentage 0.3.
  	this.setValue(minimum + (int)(persentage * (maximum - minimum)));
	}

}
