package jd.engine.texture;

import javax.media.opengl.GL;

/**
 * A texture in the graphics context: its name, OpenGL texture id, size and
 * the parameters it was created with.
 */
public class JDTexture {

	/** Name to identify the texture. */
	private String textureName;
	/** The texture target, e.g. GL_TEXTURE_2D. */
	private int target;
	/** The pixel format of the image data, e.g. GL_RGBA. */
	private int srcPixelFormat;
	/** The internal pixel format, e.g. GL_RGB. */
	private int dstPixelFormat;
	/** The minifying filter. */
	private int minFilter;
	/** The magnification filter. */
	private int magFilter;
	/** Tiling on or off. */
	private boolean wrap;
	/** Mipmapping on or off. */
	private boolean mipmapped;
	/** The OpenGL texture id. */
	private int textureID;
	/** Width in pixels. */
	private int width;
	/** Height in pixels. */
	private int height;

	/**
	 * Create a texture description; the texture id and size are set
	 * when the image is loaded.
	 */
	public JDTexture(String textureName, int target, int srcPixelFormat,
			int dstPixelFormat, int minFilter, int magFilter, boolean wrap,
			boolean mipmapped) {
		this.textureName = textureName;
		this.target = target;
		this.srcPixelFormat = srcPixelFormat;
		this.dstPixelFormat = dstPixelFormat;
		this.minFilter = minFilter;
		this.magFilter = magFilter;
		this.wrap = wrap;
		this.mipmapped = mipmapped;
	}

	/**
	 * Bind this texture to its target.
	 */
	public void bind(GL gl) {
		gl.glBindTexture(target, textureID);
	}

	public String getTextureName() {
		return textureName;
	}

	public int getTarget() {
		return target;
	}

	public int getSrcPixelFormat() {
		return srcPixelFormat;
	}

	public int getDstPixelFormat() {
		return dstPixelFormat;
	}

	public int getMinFilter() {
		return minFilter;
	}

	public int getMagFilter() {
		return magFilter;
	}

	public boolean isWrap() {
		return wrap;
	}

	public boolean isMipmapped() {
		return mipmapped;
	}

	public int getTextureID() {
		return textureID;
	}

	public void setTextureID(int textureID) {
		this.textureID = textureID;
	}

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

	public String toString() {
		return "[texture " + textureName + ", id " + textureID + ", " + width + "x" + height + "]";
	}
}
