/*
 * Saves and later restores OpenGL attribute state plus the projection and modelview matrices
 * around drawing, and sets a 2D projection that maps window pixels. storeOpenGLStates must be
 * paired with restoreOpenGLStates on the same GL context so pushes and pops on each stack balance.
 */
package jd.util;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

public class JDOpenGLUtilities {

	
	public static void storeOpenGLStates(GL gl) {
		//////////////////////////////////////////////////////////////////////////////////////////////
		///STORE ATTRIB
		/** Value of GL_ALL_ATTRIB_BITS **/
		final int GL_ALL_ATTRIB_BITS = 0x000FFFFF;

		gl.glPushAttrib(GL_ALL_ATTRIB_BITS);

		///////////////////////////////////////////////////////////////////////////////////////////////
		// STORES GL_PROJECTION Matrix...
		gl.glMatrixMode(GL.GL_PROJECTION);
		gl.glPushMatrix();

		//////////////////////////////////////////////////////////////////////////////////////////////
		// STORE MODELVIEW Matrix... 
		gl.glMatrixMode(GL.GL_MODELVIEW);
		// Matrix mode is left as GL_MODELVIEW after storing.
		gl.glPushMatrix();

	}
	
	
	
	public static void restoreOpenGLStates(GL gl) {
		gl.glPopAttrib();

		gl.glMatrixMode(GL.GL_PROJECTION);
		gl.glPopMatrix();

		gl.glMatrixMode(GL.GL_MODELVIEW);
		gl.glPopMatrix();
	}

	/**
	 * Sets up 2D GL_PROJECTION matrix
	 * 
	 * @param gl
	 * @param glu
	 */
	public static void parallelProjection(GL gl, GLU glu) {
		int[] viewport = new int[4];

		// Resets whatever matrix mode is current before switching to the projection matrix.
		gl.glLoadIdentity();

		gl.glMatrixMode(GL.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glGetIntegerv(GL.GL_VIEWPORT, viewport, 0);

		// Puts the origin at the top-left with y growing downward: for an 800x600 viewport, (0,0)
		// is the top-left pixel and (800,600) the bottom-right.
		glu.gluOrtho2D(0, viewport[2], viewport[3], 0);

	}
}
