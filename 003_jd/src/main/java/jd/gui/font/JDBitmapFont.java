/*
 * Draws text in OpenGL from one texture holding a 16×16 grid of glyph cells. loadFont must run
 * first: it fetches the texture and compiles 256 display lists, each drawing one cell as a
 * 16-pixel quad and then stepping right. glPrint switches to a pixel orthographic projection,
 * picks a list offset for the chosen set, and calls one list per byte of the string. The size
 * queries use the same 16-pixel cell and SPACING advance, times the scale.
 */
package jd.gui.font;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.logging.Logger;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

import jd.engine.texture.JDTexture;
import jd.engine.texture.JDTextureManager;
import jd.exception.JDTextureFormatException;

/**
 * TODO: support for true type font. Cache them locally in a texture.
 * 
 */
public class JDBitmapFont implements JDFont {

	public static final int FONTSET_FIRST = 0;
	public static final int FONTSET_SECOND = 1;

	/**
	 * Horizontal advance per character
	 */
	private static final float SPACING = 10f;

	private static final Logger LOG = Logger.getLogger(JDBitmapFont.class
			.getName());

	private GL gl;

	private GLU glu;

	/**
	 * The texture containing the characters
	 */
	private JDTexture texture;

	/**
	 * Base display list for the font set.
	 */
	private int base;

	/**
	 * Scale factor
	 */
	private float scale = 1f;

	public JDBitmapFont(final GL _gl, final GLU _glu) {
		gl = _gl;
		glu = _glu;
	}

	private void buildFont() {
		// The 256 names are consecutive, so list base + i draws cell i.
		base = gl.glGenLists(256);
		gl.glBindTexture(GL.GL_TEXTURE_2D, texture.getTextureID());

		float cx;
		float cy;

		for (int i = 0; i < 256; i++) {
			// Cell i lies at column i % 16 and row i / 16, each 0.0625 (1/16) of the texture wide.
			// For example, i = 33 gives cx = 0.0625 and cy = 0.125. Rows are counted down from t =
			// 1.
			cx = (float) (i % 16) / 16.0f;
			cy = (float) (i / 16) / 16.0f;

			gl.glNewList(base + i, GL.GL_COMPILE);
			gl.glBegin(GL.GL_QUADS);
			{
				gl.glTexCoord2f(cx, 1 - cy);
				gl.glVertex2i(0, 0);
				gl.glTexCoord2f(cx + 0.0625f, 1 - cy);
				gl.glVertex2i(16, 0);
				gl.glTexCoord2f(cx + 0.0625f, 1 - cy - 0.0625f);
				gl.glVertex2i(16, 16);
				gl.glTexCoord2f(cx, 1 - cy - 0.0625f);
				gl.glVertex2i(0, 16);
			}
			gl.glEnd();
			// The advance is compiled into each list, so glCallLists moves along without extra
			// calls. The modelview pop in glPrint undoes the accumulated shift.
			gl.glTranslated(SPACING, 0, 0);
			gl.glEndList();
		}
	}

	@Override
	protected void finalize() {
		// Frees the same 256 lists reserved in buildFont.
		gl.glDeleteLists(base, 256);
	}

	public int getFontHeight() {
		return (int) (16 * scale);
	}

	public int getFontWidth() {
		return (int) (16 * scale);
	}

	public int getTextHeight(final String text, final float _scale) {
		// Text is one line of cells, so its content does not affect the height.
		return (int) (16 * _scale);
	}

	public int getTextHeight(final String text) {
		return getTextHeight(text, scale);
	}

	public int getTextWidth(final String text, final float _scale) {
		// For example, "abc" at scale 2 gives 3 × 10 × 2 = 60.
		return (int) (text.length() * SPACING * _scale);
	}

	public int getTextWidth(final String text) {
		return getTextWidth(text, scale);
	}

	public void glPrint(final int x, final int y, final String text) {
		glPrint(x, y, text, 0, scale);
	}

	public void glPrint(final int x, final int y, final String text,
			final int set) {
		glPrint(x, y, text, set, scale);
	}

	public void glPrint(final int x, final int y, String text, int set,
			final float scale) {
		LOG.fine("glPrint");

		// Select the normal and the outlined font text
		if (set > 1) {
			// Values above 1 become 1.
			set = 1;
		}

		// Prepare blending
		gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE);
		gl.glEnable(GL.GL_BLEND);

		// Use 2D texturing
		gl.glEnable(GL.GL_TEXTURE_2D);
		gl.glBindTexture(GL.GL_TEXTURE_2D, texture.getTextureID());
		gl.glDisable(GL.GL_DEPTH_TEST);

		// Set a orthographic projection
		gl.glMatrixMode(GL.GL_PROJECTION);

		gl.glPushMatrix();
		gl.glLoadIdentity();

		// Get the current viewport dimensions
		final int[] viewport = new int[4];
		gl.glGetIntegerv(GL.GL_VIEWPORT, viewport, 0);

		LOG.fine("viewport: [" + viewport[0] + " / " + viewport[1] + " / "
				+ viewport[2] + " / " + viewport[3] + "]");

		// Create a orthographic projection
		glu.gluOrtho2D(0, viewport[2], viewport[3], 0);

		// The ortho above maps y = 0 to the top, so x and y are window pixels from the top-left.
		gl.glMatrixMode(GL.GL_MODELVIEW);
		gl.glPushMatrix();
		gl.glLoadIdentity();

		// The text's bottom edge sits at y, using the field scale. The list base then maps byte c
		// to list base − 32 + 128·set + c; for example, 'A' (65) in set 0 calls list base + 33.
		gl.glTranslated(x, y - getFontHeight(), 0);

		// Choose the font set.
		gl.glListBase(base - 32 + (128 * set));

		// Scale the text
		gl.glScalef(scale, scale, 0.0f);

		// Write the text
		gl.glCallLists(text.length(), GL.GL_BYTE, ByteBuffer
				.wrap(text.getBytes()));

		// Restore old projection
		gl.glMatrixMode(GL.GL_PROJECTION);
		gl.glPopMatrix();
		gl.glMatrixMode(GL.GL_MODELVIEW);
		gl.glPopMatrix();

		// Reset the color
		gl.glColor3f(1.0f, 1.0f, 1.0f);

		// Depth testing is left enabled and blending disabled, whatever they were before.
		gl.glEnable(GL.GL_DEPTH_TEST);
		gl.glDisable(GL.GL_BLEND);
	}

	public void loadFont(final File fontFile) throws IOException,
			JDTextureFormatException {
		LOG.fine("loadFont");

		// Test fontFile
		if (fontFile == null) {
			throw new IllegalArgumentException(
					"JDBitmapFont.loadFont(): fontFile is null");
		}

		LOG.fine("fontFile: " + fontFile);

		// The texture must be set before buildFont binds it.
		texture = JDTextureManager.getTexture(fontFile, false, false);
		buildFont();
	}

	public void setScale(final float _scale) {
		scale = _scale;
	}
}
