/*
 * Stand-in for JOGL 1.1 over JOGL 2.6.0: javax.media.opengl.GLContext, wrapping a JOGL 2.6.0 context.
 */
package javax.media.opengl;

/**
 * An OpenGL rendering context.
 */
public class GLContext {
	public static final int CONTEXT_NOT_CURRENT = com.jogamp.opengl.GLContext.CONTEXT_NOT_CURRENT;
	public static final int CONTEXT_CURRENT = com.jogamp.opengl.GLContext.CONTEXT_CURRENT;
	public static final int CONTEXT_CURRENT_NEW = com.jogamp.opengl.GLContext.CONTEXT_CURRENT_NEW;

	private final com.jogamp.opengl.GLContext context;

	GLContext(final com.jogamp.opengl.GLContext context) {
		this.context = context;
	}

	public int makeCurrent() { return context.makeCurrent(); }
	public void release() { context.release(); }
}
