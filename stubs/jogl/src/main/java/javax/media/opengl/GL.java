/*
 * Stand-in for JOGL 1.1 over JOGL 2.6.0: javax.media.opengl.GL with the JOGL 1.1 signatures
 * and constant values the project uses, each call handed on to a JOGL 2.6.0 GL2.
 */
package javax.media.opengl;

import java.nio.Buffer;

import com.jogamp.opengl.GL2;

/**
 * The fixed-function OpenGL 1.x/2.x interface of JOGL 1.1, delegating to JOGL 2.6.0's GL2.
 */
public class GL {
	/**
	 * In JOGL 1.1, GL is an interface that declares the whole OpenGL constant and method set. This
	 * stub is a concrete class with only a subset of those constants and methods, and each
	 * constant takes its value from the matching JOGL 2 GL2 field.
	 */
	public static final int GL_ALWAYS = GL2.GL_ALWAYS;
	public static final int GL_LEQUAL = GL2.GL_LEQUAL;
	public static final int GL_BYTE = GL2.GL_BYTE;
	public static final int GL_UNSIGNED_BYTE = GL2.GL_UNSIGNED_BYTE;
	public static final int GL_COLOR_BUFFER_BIT = GL2.GL_COLOR_BUFFER_BIT;
	public static final int GL_DEPTH_BUFFER_BIT = GL2.GL_DEPTH_BUFFER_BIT;
	public static final int GL_CURRENT_BIT = GL2.GL_CURRENT_BIT;
	public static final int GL_ENABLE_BIT = GL2.GL_ENABLE_BIT;
	public static final int GL_BLEND = GL2.GL_BLEND;
	public static final int GL_CULL_FACE = GL2.GL_CULL_FACE;
	public static final int GL_DEPTH_TEST = GL2.GL_DEPTH_TEST;
	public static final int GL_LIGHTING = GL2.GL_LIGHTING;
	public static final int GL_TEXTURE_2D = GL2.GL_TEXTURE_2D;
	public static final int GL_ONE = GL2.GL_ONE;
	public static final int GL_SRC_ALPHA = GL2.GL_SRC_ALPHA;
	public static final int GL_ONE_MINUS_SRC_ALPHA = GL2.GL_ONE_MINUS_SRC_ALPHA;
	public static final int GL_FRONT = GL2.GL_FRONT;
	public static final int GL_FRONT_AND_BACK = GL2.GL_FRONT_AND_BACK;
	public static final int GL_POINT = GL2.GL_POINT;
	public static final int GL_LINE = GL2.GL_LINE;
	public static final int GL_FILL = GL2.GL_FILL;
	public static final int GL_POINTS = GL2.GL_POINTS;
	public static final int GL_LINES = GL2.GL_LINES;
	public static final int GL_LINE_LOOP = GL2.GL_LINE_LOOP;
	public static final int GL_TRIANGLES = GL2.GL_TRIANGLES;
	public static final int GL_TRIANGLE_STRIP = GL2.GL_TRIANGLE_STRIP;
	public static final int GL_TRIANGLE_FAN = GL2.GL_TRIANGLE_FAN;
	public static final int GL_QUADS = GL2.GL_QUADS;
	public static final int GL_POLYGON = GL2.GL_POLYGON;
	public static final int GL_COMPILE = GL2.GL_COMPILE;
	public static final int GL_MODELVIEW = GL2.GL_MODELVIEW;
	public static final int GL_PROJECTION = GL2.GL_PROJECTION;
	public static final int GL_MODELVIEW_MATRIX = GL2.GL_MODELVIEW_MATRIX;
	public static final int GL_PROJECTION_MATRIX = GL2.GL_PROJECTION_MATRIX;
	public static final int GL_VIEWPORT = GL2.GL_VIEWPORT;
	public static final int GL_SMOOTH = GL2.GL_SMOOTH;
	public static final int GL_NICEST = GL2.GL_NICEST;
	public static final int GL_PERSPECTIVE_CORRECTION_HINT = GL2.GL_PERSPECTIVE_CORRECTION_HINT;
	public static final int GL_RGB = GL2.GL_RGB;
	public static final int GL_RGBA = GL2.GL_RGBA;
	public static final int GL_NEAREST = GL2.GL_NEAREST;
	public static final int GL_LINEAR = GL2.GL_LINEAR;
	public static final int GL_NEAREST_MIPMAP_NEAREST = GL2.GL_NEAREST_MIPMAP_NEAREST;
	public static final int GL_LINEAR_MIPMAP_NEAREST = GL2.GL_LINEAR_MIPMAP_NEAREST;
	public static final int GL_NEAREST_MIPMAP_LINEAR = GL2.GL_NEAREST_MIPMAP_LINEAR;
	public static final int GL_LINEAR_MIPMAP_LINEAR = GL2.GL_LINEAR_MIPMAP_LINEAR;
	public static final int GL_TEXTURE_MAG_FILTER = GL2.GL_TEXTURE_MAG_FILTER;
	public static final int GL_TEXTURE_MIN_FILTER = GL2.GL_TEXTURE_MIN_FILTER;
	public static final int GL_TEXTURE_WRAP_S = GL2.GL_TEXTURE_WRAP_S;
	public static final int GL_TEXTURE_WRAP_T = GL2.GL_TEXTURE_WRAP_T;
	public static final int GL_CLAMP = GL2.GL_CLAMP;
	public static final int GL_REPEAT = GL2.GL_REPEAT;
	public static final int GL_TEXTURE_ENV = GL2.GL_TEXTURE_ENV;
	public static final int GL_TEXTURE_ENV_MODE = GL2.GL_TEXTURE_ENV_MODE;
	public static final int GL_MODULATE = GL2.GL_MODULATE;
	public static final int GL_REPLACE = GL2.GL_REPLACE;
	public static final int GL_COMBINE = GL2.GL_COMBINE;
	public static final int GL_RGB_SCALE = GL2.GL_RGB_SCALE;
	public static final int GL_TEXTURE0 = GL2.GL_TEXTURE0;
	public static final int GL_TEXTURE1 = GL2.GL_TEXTURE1;
	public static final int GL_TEXTURE2 = GL2.GL_TEXTURE2;

	/** The JOGL 2.6.0 GL every call is handed on to. */
	private GL2 gl;

	/**
	 * JOGL 1.1 offers no way to construct a GL. This package-private constructor lets GLCanvas
	 * create one before any context exists, so the wrapped GL2 can be null until setGL2 runs, and
	 * every method below calls straight through to it.
	 */
	GL(final GL2 gl) {
		this.gl = gl;
	}

	/** Points this GL at the GL2 of a (re)created context. */
	void setGL2(final GL2 gl) {
		this.gl = gl;
	}

	public void glActiveTexture(int texture) { gl.glActiveTexture(texture); }
	public void glBegin(int mode) { gl.glBegin(mode); }
	public void glEnd() { gl.glEnd(); }
	public void glBindTexture(int target, int texture) { gl.glBindTexture(target, texture); }
	public void glBlendFunc(int sfactor, int dfactor) { gl.glBlendFunc(sfactor, dfactor); }
	public void glCallList(int list) { gl.glCallList(list); }
	public void glCallLists(int n, int type, Buffer lists) { gl.glCallLists(n, type, lists); }
	public void glClear(int mask) { gl.glClear(mask); }
	public void glClearColor(float red, float green, float blue, float alpha) { gl.glClearColor(red, green, blue, alpha); }
	public void glClearDepth(double depth) { gl.glClearDepth(depth); }
	public void glColor3f(float red, float green, float blue) { gl.glColor3f(red, green, blue); }
	public void glColor3fv(float[] v, int offset) { gl.glColor3fv(v, offset); }
	public void glColor4f(float red, float green, float blue, float alpha) { gl.glColor4f(red, green, blue, alpha); }
	public void glColor4fv(float[] v, int offset) { gl.glColor4fv(v, offset); }
	public void glCullFace(int mode) { gl.glCullFace(mode); }
	public void glDeleteLists(int list, int range) { gl.glDeleteLists(list, range); }
	public void glDeleteTextures(int n, int[] textures, int offset) { gl.glDeleteTextures(n, textures, offset); }
	public void glDepthFunc(int func) { gl.glDepthFunc(func); }
	public void glDisable(int cap) { gl.glDisable(cap); }
	public void glEnable(int cap) { gl.glEnable(cap); }
	public void glNewList(int list, int mode) { gl.glNewList(list, mode); }
	public void glEndList() { gl.glEndList(); }
	public int glGenLists(int range) { return gl.glGenLists(range); }
	public boolean glIsList(int list) { return gl.glIsList(list); }
	public void glListBase(int base) { gl.glListBase(base); }
	public void glGenTextures(int n, int[] textures, int offset) { gl.glGenTextures(n, textures, offset); }
	public void glGetFloatv(int pname, float[] params, int offset) { gl.glGetFloatv(pname, params, offset); }
	public void glGetIntegerv(int pname, int[] params, int offset) { gl.glGetIntegerv(pname, params, offset); }
	public void glHint(int target, int mode) { gl.glHint(target, mode); }
	public void glLineWidth(float width) { gl.glLineWidth(width); }
	public void glLoadIdentity() { gl.glLoadIdentity(); }
	public void glMatrixMode(int mode) { gl.glMatrixMode(mode); }
	public void glMultiTexCoord2f(int target, float s, float t) { gl.glMultiTexCoord2f(target, s, t); }
	public void glNormal3d(double nx, double ny, double nz) { gl.glNormal3d(nx, ny, nz); }
	public void glNormal3f(float nx, float ny, float nz) { gl.glNormal3f(nx, ny, nz); }
	public void glNormal3fv(float[] v, int offset) { gl.glNormal3fv(v, offset); }
	public void glOrtho(double left, double right, double bottom, double top, double zNear, double zFar) { gl.glOrtho(left, right, bottom, top, zNear, zFar); }
	public void glPolygonMode(int face, int mode) { gl.glPolygonMode(face, mode); }
	public void glPushAttrib(int mask) { gl.glPushAttrib(mask); }
	public void glPopAttrib() { gl.glPopAttrib(); }
	public void glPushMatrix() { gl.glPushMatrix(); }
	public void glPopMatrix() { gl.glPopMatrix(); }
	public void glRasterPos2f(float x, float y) { gl.glRasterPos2f(x, y); }
	public void glRasterPos2i(int x, int y) { gl.glRasterPos2i(x, y); }
	public void glReadPixels(int x, int y, int width, int height, int format, int type, Buffer pixels) { gl.glReadPixels(x, y, width, height, format, type, pixels); }
	public void glRotatef(float angle, float x, float y, float z) { gl.glRotatef(angle, x, y, z); }
	public void glScalef(float x, float y, float z) { gl.glScalef(x, y, z); }
	public void glShadeModel(int mode) { gl.glShadeModel(mode); }
	public void glTexCoord2d(double s, double t) { gl.glTexCoord2d(s, t); }
	public void glTexCoord2f(float s, float t) { gl.glTexCoord2f(s, t); }
	public void glTexEnvi(int target, int pname, int param) { gl.glTexEnvi(target, pname, param); }
	public void glTexImage2D(int target, int level, int internalFormat, int width, int height, int border, int format, int type, Buffer pixels) { gl.glTexImage2D(target, level, internalFormat, width, height, border, format, type, pixels); }
	public void glTexParameterf(int target, int pname, float param) { gl.glTexParameterf(target, pname, param); }
	public void glTexParameteri(int target, int pname, int param) { gl.glTexParameteri(target, pname, param); }
	public void glTranslated(double x, double y, double z) { gl.glTranslated(x, y, z); }
	public void glTranslatef(float x, float y, float z) { gl.glTranslatef(x, y, z); }
	public void glVertex2d(double x, double y) { gl.glVertex2d(x, y); }
	public void glVertex2f(float x, float y) { gl.glVertex2f(x, y); }
	public void glVertex2i(int x, int y) { gl.glVertex2i(x, y); }
	public void glVertex3d(double x, double y, double z) { gl.glVertex3d(x, y, z); }
	public void glVertex3f(float x, float y, float z) { gl.glVertex3f(x, y, z); }
	public void glVertex3i(int x, int y, int z) { gl.glVertex3i(x, y, z); }
	public void glViewport(int x, int y, int width, int height) { gl.glViewport(x, y, width, height); }
}
