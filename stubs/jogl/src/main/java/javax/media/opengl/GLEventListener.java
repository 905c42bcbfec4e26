/*
 * Stand-in for JOGL 1.1 over JOGL 2.6.0: javax.media.opengl.GLEventListener.
 */
package javax.media.opengl;

import java.util.EventListener;

/**
 * Receives the GL events of a {@link GLAutoDrawable}.
 */
public interface GLEventListener extends EventListener {

	void init(GLAutoDrawable drawable);

	void display(GLAutoDrawable drawable);

	void reshape(GLAutoDrawable drawable, int x, int y, int width, int height);

	void displayChanged(GLAutoDrawable drawable, boolean modeChanged, boolean deviceChanged);
}
