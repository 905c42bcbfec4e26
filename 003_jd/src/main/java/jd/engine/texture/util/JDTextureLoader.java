package jd.engine.texture.util;

import java.net.URL;
import java.nio.ByteBuffer;

/**
 * Provides a generalized texture loader
 */
public abstract class JDTextureLoader {

	protected int imageWidth, imageHeight;
	protected boolean error;

	protected ByteBuffer pixel;

	protected int glFormat;

	/**
	 * Read from a file
	 * @param fileName
	 */
	public abstract boolean readTexture(String fileName);

	/**
	 * Read from a URL
	 * @param imgURL
	 * @param fileName
	 */
	public abstract boolean readTexture(URL imgURL, String fileName);

	/**
	 * Number of components per pixel (bytes). As useful for calculations
	 * @return 0 = error or 1-4
	 */
	public int getComponents() {
		switch (this.glFormat) {
			case 6400: // GL_COLOR_INDEX
				return 1;
			case 6406: // GL_ALPHA
				return 1;
			case 6409: // GL_LUMINANCE
				return 1;
			case 6410: // GL_LUMINANCE_ALPHA
				return 2;
			case 6407: // GL_RGB
				return 3;
			case 6408: // GL_RGBA
				return 4;
			default:
				return 0;
		}
	}

	public final int getImageWidth() {
		return this.imageWidth;
	}

	public final int getImageHeight() {
		return this.imageHeight;
	}

	public final ByteBuffer getTexture() {
		return this.pixel;
	}

	/**
	 * Set pixel data
	 * @param source
	 */
	public final void setTexture(final byte[] source) {
		this.pixel.put(source, 0, source.length);
	}

	/**
	 * Was the read sucessful?
	 */
	public final boolean isOk() {
		return !this.error;
	}

	/**
	 * String description
	 */
	@Override
	public String toString() {
		final StringBuilder str = new StringBuilder("[image ");
		str.append(this.imageWidth).append("x").append(this.imageHeight);
		str.append("[bpc ").append(getComponents()).append("]").append("]");
		return str.toString();
	}

	/**
	 * Get the GL texture format
	 */
	public final int getGLFormat() {
		return this.glFormat;
	}

	/**
	 * Gets the OpenGL component format
	 * @return GL_UNSIGNED_BYTE
	 */
	public int getGLComponentFormat() {
		return 5121;
	}

	/**
	 * Gets the number of bytes, each component uses
	 * @return 1
	 */
	public int getGLBytesPerComponent() {
		return 1;
	}

	public void setImageHeight(final int imageHeight) {
		this.imageHeight = imageHeight;
	}

	public void setImageWidth(final int imageWidth) {
		this.imageWidth = imageWidth;
	}

}
