/*
 * Draws text through OpenGL using GLUT's built-in bitmap and stroke fonts, with the font picked by
 * loadFont from a file name and Helvetica 18 as the default. glPrint saves GL state, switches to
 * an orthographic projection sized to the current viewport with the origin at the top left, draws
 * at (x, y), and then restores the state. Heights and the font width are a fixed 16. Text width is
 * measured with an AWT Helvetica 18 layout, whichever GLUT font is selected.
 */
package jd.gui.font;

import com.sun.opengl.util.GLUT;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.util.logging.Logger;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

import jd.util.JDOpenGLUtilities;

public class JDGLUTFont implements JDFont {

	/**
	 * From {@link GLUT#BITMAP_8_BY_13}
	 */
	public final static String BITMAP_8_BY_13 = "bitmap8by13";

	/**
	 * From {@link GLUT#BITMAP_9_BY_15}
	 */
	public final static String BITMAP_9_BY_15 = "bitmap9by15";

	/**
	 * From {@link GLUT#BITMAP_HELVETICA_10}
	 */
	public final static String BITMAP_HELVETICA_10 = "bitmapHelvetica10";

	/**
	 * From {@link GLUT#BITMAP_HELVETICA_12}
	 */
	public final static String BITMAP_HELVETICA_12 = "bitmapHelvetica12";

	/**
	 * From {@link GLUT#BITMAP_HELVETICA_18}
	 */
	public final static String BITMAP_HELVETICA_18 = "bitmapHelvetica18";

	/**
	 * From {@link GLUT#BITMAP_TIMES_ROMAN_10}
	 */
	public final static String BITMAP_TIMES_ROMAN_10 = "bitmapTimesRoman10";

	/**
	 * From {@link GLUT#BITMAP_TIMES_ROMAN_24}
	 */
	public final static String BITMAP_TIMES_ROMAN_24 = "bitmapTimesRoman24";

	/**
	 * From {@link GLUT#STROKE_MONO_ROMAN}
	 */
	public final static String STROKE_MONO_ROMAN = "strokeMonoRoman";

	/**
	 * From {@link GLUT#STROKE_ROMAN}
	 */
	public final static String STROKE_ROMAN = "strokeRoman";

	/**
	 * Logger
	 */
	private static final Logger LOG = Logger.getLogger(JDGLUTFont.class
			.getName());

	/**
	 * GL
	 */
	private GL gl;

	/**
	 * GLU
	 */
	private GLU glu;

	/**
	 * GLUT
	 */
	private GLUT glut;

	/**
	 * The GLUT font
	 */
	private int font;

	/**
	 * Keeps the given GL and GLU handles for glPrint; the font stays Helvetica 18 until loadFont
	 * changes it.
	 */
	public JDGLUTFont(final GL _gl, final GLU _glu) {
		gl = _gl;
		glu = _glu;
		glut = new GLUT();

		// Helvetica 18
		font = GLUT.BITMAP_HELVETICA_18;
	}

	/**
	 * Returns a fixed 16, the same for every selected font.
	 */
	public int getFontHeight() {
		return 16;
	}

	public int getFontWidth() {
		return 16;
	}

	public int getTextHeight(final String text) {
		return 16;
	}

	public int getTextWidth(final String text) {
		// Returns 0 early for an empty string, because a TextLayout cannot be built from an empty
		// string.
		if (text.length() == 0) {
			return 0;
		}

		// Measures the width with an 18-point plain AWT font, not with the GLUT font in use; the
		// int cast truncates it, so a bounds width of 52.7 gives 52.
		final Font tmpFont = new Font("Helvetica", Font.PLAIN, 18);
		final TextLayout textLayout = new TextLayout(text, tmpFont,
				new FontRenderContext(null, true, true));
		final Rectangle2D rectangle = textLayout.getBounds();

		return (int) rectangle.getWidth();
	}

	public void glPrint(final int x, final int y, final String text) {
		LOG.fine("glPrint");

		// Saves the state before the blend, depth, texture and matrix changes below, so that
		// restoreOpenGLStates at the end can give callers back their settings.
		JDOpenGLUtilities.storeOpenGLStates(gl);

		gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE);
		gl.glEnable(GL.GL_BLEND);
		gl.glDisable(GL.GL_DEPTH_TEST);
		gl.glDisable(GL.GL_TEXTURE_2D);

		gl.glLoadIdentity();
		gl.glMatrixMode(GL.GL_PROJECTION);
		gl.glLoadIdentity();

		// Get the current viewport dimensions
		final int[] viewport = new int[4];
		// The viewport's width and height become the ortho bounds, with bottom and top swapped, so
		// y grows downward; in an 800x600 viewport, y=0 is the top edge.
		gl.glGetIntegerv(GL.GL_VIEWPORT, viewport, 0);

		LOG.fine("viewport: [" + viewport[0] + " / " + viewport[1] + " / "
				+ viewport[2] + " / " + viewport[3] + "]");

		// Create a orthographic projection
		glu.gluOrtho2D(0, viewport[2], viewport[3], 0);

		// Print the text
		if (font == GLUT.STROKE_ROMAN || font == GLUT.STROKE_MONO_ROMAN) {
			// Stroke glyphs are geometry, so they are translated to (x, y) and flipped in y;
			// otherwise the swapped projection would draw them upside down.
			gl.glTranslatef(x, y, 0);
			gl.glScalef(1f, -1f, 1f);
			glut.glutStrokeString(font, text);
		} else {
			// Bitmap glyphs are placed by the raster position and are not mirrored by the
			// projection.
			gl.glRasterPos2f(x, y);
			glut.glutBitmapString(font, text);
		}

		JDOpenGLUtilities.restoreOpenGLStates(gl);
	}

	public void loadFont(final File fontName) {
		// The file name selects the GLUT font
		final String name = fontName.getName();
		// Compares only the file's name, not its path or contents; any name that does not match
		// falls back to Helvetica 18.
		if (name.equals(BITMAP_8_BY_13)) {
			font = GLUT.BITMAP_8_BY_13;
		} else if (name.equals(BITMAP_9_BY_15)) {
			font = GLUT.BITMAP_9_BY_15;
		} else if (name.equals(BITMAP_HELVETICA_10)) {
			font = GLUT.BITMAP_HELVETICA_10;
		} else if (name.equals(BITMAP_HELVETICA_12)) {
			font = GLUT.BITMAP_HELVETICA_12;
		} else if (name.equals(BITMAP_HELVETICA_18)) {
			font = GLUT.BITMAP_HELVETICA_18;
		} else if (name.equals(BITMAP_TIMES_ROMAN_10)) {
			font = GLUT.BITMAP_TIMES_ROMAN_10;
		} else if (name.equals(BITMAP_TIMES_ROMAN_24)) {
			font = GLUT.BITMAP_TIMES_ROMAN_24;
		} else if (name.equals(STROKE_MONO_ROMAN)) {
			font = GLUT.STROKE_MONO_ROMAN;
		} else if (name.equals(STROKE_ROMAN)) {
			font = GLUT.STROKE_ROMAN;
		} else {
			// Default font
			font = GLUT.BITMAP_HELVETICA_18;
		}
	}
}
