/*
 * Stand-in for JOGL 1.1 over JOGL 2.6.0: javax.media.opengl.GLCanvas, a heavyweight AWT component
 * holding a JOGL 2.6.0 GLCanvas (GL2 profile) that does the drawing.
 */
package javax.media.opengl;

import java.awt.BorderLayout;
import java.awt.Panel;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import com.jogamp.opengl.GLCapabilities;
import com.jogamp.opengl.GLProfile;

/**
 * A heavyweight AWT component that draws with OpenGL and calls its {@link GLEventListener}s.
 */
public class GLCanvas extends Panel implements GLAutoDrawable {

	/** The JOGL 2.6.0 canvas that draws. */
	private final com.jogamp.opengl.awt.GLCanvas canvas;

	/** The GL handed to the listeners, pointed at the GL2 of the current context in init. */
	private final GL gl = new GL(null);

	public GLCanvas() {
		super(new BorderLayout());
		canvas = new com.jogamp.opengl.awt.GLCanvas(new GLCapabilities(GLProfile.get(GLProfile.GL2)));
		add(canvas, BorderLayout.CENTER);
	}

	public void addGLEventListener(final GLEventListener listener) {
		canvas.addGLEventListener(new com.jogamp.opengl.GLEventListener() {
			public void init(com.jogamp.opengl.GLAutoDrawable drawable) { gl.setGL2(drawable.getGL().getGL2()); listener.init(GLCanvas.this); }
			public void display(com.jogamp.opengl.GLAutoDrawable drawable) { listener.display(GLCanvas.this); }
			public void reshape(com.jogamp.opengl.GLAutoDrawable drawable, int x, int y, int width, int height) { listener.reshape(GLCanvas.this, x, y, width, height); }
			public void dispose(com.jogamp.opengl.GLAutoDrawable drawable) { }
		});
	}

	public GL getGL() { return gl; }
	public GLContext getContext() { return canvas.getContext() == null ? null : new GLContext(canvas.getContext()); }
	public void display() { canvas.display(); }

	/** The JOGL 2.6.0 drawable behind this canvas (for the animators). */
	public com.jogamp.opengl.GLAutoDrawable getDelegate() { return canvas; }

	// the inner canvas covers this one, so it is the one that gets the input events
	public synchronized void addKeyListener(KeyListener l) { canvas.addKeyListener(l); }
	public synchronized void addMouseListener(MouseListener l) { canvas.addMouseListener(l); }
	public synchronized void addMouseMotionListener(MouseMotionListener l) { canvas.addMouseMotionListener(l); }
}
