/*
 * Stand-in for JOGL 1.1 over JOGL 2.6.0: com.sun.opengl.util.j2d.TextureRenderer, handing on to
 * JOGL 2.6.0's AWT TextureRenderer. getTexture() needs a current GL context.
 */
package com.sun.opengl.util.j2d;

import java.awt.Graphics2D;

import com.sun.opengl.util.texture.Texture;

/**
 * Java 2D drawing into an OpenGL texture.
 */
public class TextureRenderer {
	private final com.jogamp.opengl.util.awt.TextureRenderer renderer;

	public TextureRenderer(int width, int height, boolean alpha) {
		renderer = new com.jogamp.opengl.util.awt.TextureRenderer(width, height, alpha);
	}

	public Graphics2D createGraphics() { return renderer.createGraphics(); }
	public void markDirty(int x, int y, int width, int height) { renderer.markDirty(x, y, width, height); }
	public Texture getTexture() { return new Texture(renderer.getTexture()); }
	public void dispose() { renderer.dispose(); }
}
