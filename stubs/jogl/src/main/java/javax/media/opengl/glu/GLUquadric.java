/*
 * Stand-in for JOGL 1.1 over JOGL 2.6.0: javax.media.opengl.glu.GLUquadric, wrapping a JOGL 2.6.0 quadric.
 */
package javax.media.opengl.glu;

/**
 * A GLU quadric object.
 */
public class GLUquadric {
	final com.jogamp.opengl.glu.GLUquadric quadric;

	GLUquadric(final com.jogamp.opengl.glu.GLUquadric quadric) {
		this.quadric = quadric;
	}
}
