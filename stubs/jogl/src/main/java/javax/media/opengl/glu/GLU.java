/*
 * Stand-in for JOGL 1.1 over JOGL 2.6.0: javax.media.opengl.glu.GLU, backed by JOGL 2.6.0's GL2 GLU
 * (GLUgl2, so that gluBuild2DMipmaps works). It works on the GL context current on the calling thread.
 */
package javax.media.opengl.glu;

import java.nio.Buffer;

import com.jogamp.opengl.glu.gl2.GLUgl2;

/**
 * The OpenGL utility library.
 */
public class GLU {
	private final GLUgl2 glu = new GLUgl2();

	/**
	 * Offers only these calls, unlike JOGL 1.1's GLU, which has many more.
	 */
	public void gluLookAt(double eyeX, double eyeY, double eyeZ, double centerX, double centerY, double centerZ, double upX, double upY, double upZ) { glu.gluLookAt(eyeX, eyeY, eyeZ, centerX, centerY, centerZ, upX, upY, upZ); }
	public void gluPerspective(double fovy, double aspect, double zNear, double zFar) { glu.gluPerspective(fovy, aspect, zNear, zFar); }
	public void gluOrtho2D(double left, double right, double bottom, double top) { glu.gluOrtho2D(left, right, bottom, top); }
	public int gluBuild2DMipmaps(int target, int internalFormat, int width, int height, int format, int type, Buffer data) { return glu.gluBuild2DMipmaps(target, internalFormat, width, height, format, type, data); }
	public GLUquadric gluNewQuadric() { return new GLUquadric(glu.gluNewQuadric()); }
	public void gluDeleteQuadric(GLUquadric quad) { glu.gluDeleteQuadric(quad.quadric); }
	public void gluSphere(GLUquadric quad, double radius, int slices, int stacks) { glu.gluSphere(quad.quadric, radius, slices, stacks); }
}
