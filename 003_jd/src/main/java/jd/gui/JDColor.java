package jd.gui;

/**
 * A RGB color of the GUI, each component between 0.0 and 1.0.
 */
public class JDColor {

	/** Red component. */
	private float red;
	/** Green component. */
	private float green;
	/** Blue component. */
	private float blue;

	/**
	 * Create black.
	 */
	public JDColor() {
	}

	/**
	 * Create color from its components.
	 */
	public JDColor(float red, float green, float blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	/**
	 * Create a copy of the given color.
	 */
	public JDColor(JDColor color) {
		this(color.red, color.green, color.blue);
	}

	public float getRed() {
		return red;
	}

	public void setRed(float red) {
		this.red = red;
	}

	public float getGreen() {
		return green;
	}

	public void setGreen(float green) {
		this.green = green;
	}

	public float getBlue() {
		return blue;
	}

	public void setBlue(float blue) {
		this.blue = blue;
	}

	public String toString() {
		return "[red: " + red + ", green: " + green + ", blue: " + blue + "]";
	}
}
