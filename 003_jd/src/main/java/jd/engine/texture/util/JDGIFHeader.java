package jd.engine.texture.util;

/**
 * Holds the size of a loaded GIF image.
 */
public class JDGIFHeader {

	/** Width of the image in pixels. */
	private int width;
	/** Height of the image in pixels. */
	private int height;

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}
}
