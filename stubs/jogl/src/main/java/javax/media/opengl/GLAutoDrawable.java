/*
 * Stand-in for JOGL 1.1 over JOGL 2.6.0: javax.media.opengl.GLAutoDrawable.
 */
package javax.media.opengl;

/**
 * A drawable that calls its {@link GLEventListener}s.
 */
public interface GLAutoDrawable {

	GL getGL();

	GLContext getContext();

	int getWidth();

	int getHeight();

	void addGLEventListener(GLEventListener listener);

	void display();
}
