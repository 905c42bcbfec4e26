package jd.engine.texture;

import javax.media.opengl.GL;

/**
 * A texture in the graphics context: its name, target, OpenGL texture id and size.
 */
public class JDTexture {

	/** Name to identify the texture. */
	private String textureName;
	/** The texture target, e.g. GL_TEXTURE_2D. */
	private int target;
	/** The OpenGL texture id. */
	private int textureID;
	/** Width in pixels. */
	private int width;
	/** Height in pixels. */
	private int height;

	/**
	 * Create a texture description; the texture id and size are set
	 * when the image is loaded. The pixel formats, filters, tiling and
	 * mipmapping are applied by the factory that loads it.
	 */
	public JDTexture(String textureName, int target, int srcPixelFormat,
			int dstPixelFormat, int minFilter, int magFilter, boolean wrap,
			boolean mipmapped) {
		this.textureName = textureName;
		this.target = target;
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
