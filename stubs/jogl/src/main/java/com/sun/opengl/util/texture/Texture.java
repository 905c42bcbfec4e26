/*
 * Stand-in for JOGL 1.1 over JOGL 2.6.0: com.sun.opengl.util.texture.Texture, wrapping a JOGL 2.6.0 Texture.
 * It works on the GL context current on the calling thread.
 */
package com.sun.opengl.util.texture;

import com.jogamp.opengl.GLContext;

/**
 * An OpenGL texture object.
 */
public class Texture {
	private final com.jogamp.opengl.util.texture.Texture texture;

	/** Wraps a JOGL 2.6.0 texture (used by the other stand-ins). */
	public Texture(final com.jogamp.opengl.util.texture.Texture texture) {
		this.texture = texture;
	}

	public int getTarget() { return texture.getTarget(); }
	public int getTextureObject() { return texture.getTextureObject(); }
	public void dispose() { texture.destroy(GLContext.getCurrentGL()); }
}
