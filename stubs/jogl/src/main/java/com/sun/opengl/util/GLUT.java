/*
 * Stand-in for JOGL 1.1 over JOGL 2.6.0: com.sun.opengl.util.GLUT, handing on to JOGL 2.6.0's GL2 GLUT.
 * It works on the GL context current on the calling thread.
 */
package com.sun.opengl.util;

/**
 * The GLUT font routines the project uses.
 */
public class GLUT {
	public static final int STROKE_ROMAN = com.jogamp.opengl.util.gl2.GLUT.STROKE_ROMAN;
	public static final int STROKE_MONO_ROMAN = com.jogamp.opengl.util.gl2.GLUT.STROKE_MONO_ROMAN;
	public static final int BITMAP_9_BY_15 = com.jogamp.opengl.util.gl2.GLUT.BITMAP_9_BY_15;
	public static final int BITMAP_8_BY_13 = com.jogamp.opengl.util.gl2.GLUT.BITMAP_8_BY_13;
	public static final int BITMAP_TIMES_ROMAN_10 = com.jogamp.opengl.util.gl2.GLUT.BITMAP_TIMES_ROMAN_10;
	public static final int BITMAP_TIMES_ROMAN_24 = com.jogamp.opengl.util.gl2.GLUT.BITMAP_TIMES_ROMAN_24;
	public static final int BITMAP_HELVETICA_10 = com.jogamp.opengl.util.gl2.GLUT.BITMAP_HELVETICA_10;
	public static final int BITMAP_HELVETICA_12 = com.jogamp.opengl.util.gl2.GLUT.BITMAP_HELVETICA_12;
	public static final int BITMAP_HELVETICA_18 = com.jogamp.opengl.util.gl2.GLUT.BITMAP_HELVETICA_18;

	private final com.jogamp.opengl.util.gl2.GLUT glut = new com.jogamp.opengl.util.gl2.GLUT();

	public void glutBitmapString(int font, String string) { glut.glutBitmapString(font, string); }

	public void glutStrokeString(int font, String string) { glut.glutStrokeString(font, string); }
}
