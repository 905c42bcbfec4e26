package jd.engine.renderer.minimap;

import java.awt.Color;
import java.awt.Point;
import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.LinkedList;
import java.util.logging.Logger;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

import jd.engine.JDEngine;
import jd.engine.renderer.JDRenderable;
import jd.engine.texture.JDTexture;
import jd.engine.texture.JDTextureManager;
import jd.exception.JDTextureFormatException;
import jd.util.JDOpenGLUtilities;

/**
 * Class to display a minimap texture and some other position data on it.
 */
public class JDMinimap implements JDRenderable {
	private static final Logger LOGGER = Logger.getLogger(JDMinimap.class
			.getName());

	/**
	 * The GL context
	 */
	protected GL gl;

	/**
	 * The GLU context.
	 */
	protected GLU glu;

	/**
	 * The actual minimap
	 */
	protected JDTexture minimap;

	/**
	 * The position to draw the minimap at
	 */
	private Point position = new Point();

	/**
	 * List of marked positions
	 */
	private Collection<Square> positions = new LinkedList<Square>();

	/**
	 * The scale to use when drawing the minimap.
	 */
	private float scale = 1f;

	/**
	 * Create a new minimap
	 * 
	 * @param gl
	 */
	public JDMinimap(final GL gl) {
		this.gl = gl;
		this.glu = JDEngine.getInstance().getGLU();

	}

	/**
	 * Load in a minimap
	 * 
	 * @param minimapFile
	 * @throws IOException
	 * @throws JDTextureFormatException
	 */
	public void loadMinimap(final File minimapFile) throws IOException,
			JDTextureFormatException {
		LOGGER.fine("loadMinimap");
		LOGGER.finer("minimapFile: " + minimapFile);

		this.minimap = JDTextureManager.getTexture(minimapFile, GL.GL_NEAREST,
				GL.GL_NEAREST, false, false);
	}

	/**
	 * Ensure that all of the needed data is set before rendering.
	 */
	public void init() {
		if (this.minimap == null) {
			throw new IllegalStateException("*** Minimap is null ***");
		}
	}

	/**
	 * Render the minimap and any positions that have been assigned
	 */
	public void render() {
		JDOpenGLUtilities.storeOpenGLStates(this.gl);
		JDOpenGLUtilities.parallelProjection(this.gl, this.glu);

		this.gl.glTranslatef(this.position.x, this.position.y, 0f);
		this.gl.glScalef(this.scale, this.scale, 0f);

		this.renderMinimap();
		this.renderPositions();

		JDOpenGLUtilities.restoreOpenGLStates(this.gl);
	}

	/**
	 * Render the actual minimap.
	 */
	protected void renderMinimap() {
		JDOpenGLUtilities.storeOpenGLStates(this.gl);

		this.gl.glDepthFunc(GL.GL_ALWAYS);

		this.gl.glEnable(GL.GL_TEXTURE_2D);
		this.gl.glDisable(GL.GL_LIGHTING);

		this.gl.glBindTexture(GL.GL_TEXTURE_2D, this.minimap.getTextureID());

		this.gl.glBegin(GL.GL_TRIANGLE_FAN);
		{
			this.gl.glTexCoord2f(0f, 0f);
			this.gl.glVertex2f(0, 0);

			this.gl.glTexCoord2f(0f, 1f);
			this.gl.glVertex2f(0, this.minimap.getHeight());

			this.gl.glTexCoord2f(1f, 1f);
			this.gl.glVertex2f(this.minimap.getWidth(),
					this.minimap.getHeight());

			this.gl.glTexCoord2f(1f, 0f);
			this.gl.glVertex2f(this.minimap.getWidth(), 0f);
		}
		this.gl.glEnd();

		JDOpenGLUtilities.restoreOpenGLStates(this.gl);
	}

	/**
	 * Render any previously marked positions on the minimap.
	 */
	protected void renderPositions() {
		JDOpenGLUtilities.storeOpenGLStates(this.gl);

		this.gl.glDisable(GL.GL_TEXTURE_2D);
		
		this.gl.glBegin(GL.GL_POINTS);
		{
			for (Square position : positions) {
				int color = position.getColor().getRGB();

				float r = ((color & 0x00FF0000) >> 16) / 255f;
				float g = ((color & 0x0000FF00) >> 8) / 255f;
				float b = ((color & 0x000000FF)) / 255f;
				
				this.gl.glColor3f(r, g, b);
				renderSquare(position.getX(), position.getY());
			}
		}
		this.gl.glEnd();

		JDOpenGLUtilities.restoreOpenGLStates(this.gl);
	}

	private void renderSquare(final int x, final int z) {
		this.gl.glVertex2d(x, z);
		this.gl.glVertex2d(x + 1, z);
		this.gl.glVertex2d(x, z + 1);
		this.gl.glVertex2d(x + 1, z + 1);
	}

	/**
	 * This simply releases the texture from the Texture Manager.
	 */
	public void cleanup() {
		JDTextureManager.releaseTexture(this.minimap);
	}

	/**
	 * @return The position of the minimap
	 */
	public Point getPosition() {
		return this.position;
	}

	/**
	 * Set the position to draw the minimap at
	 * 
	 * @param location
	 */
	public void setPosition(final Point location) {
		this.position = location;
	}

	/**
	 * @return The width of the minimap texture.
	 */
	public int getWidth() {
		if (this.minimap == null) {
			throw new IllegalStateException("*** Minimap is null ***");
		} else {
			return this.minimap.getWidth();
		}
	}

	/**
	 * @return The height of the minimap texture.
	 */
	public int getHeight() {
		if (this.minimap == null) {
			throw new IllegalStateException("*** Minimap is null ***");
		} else {
			return this.minimap.getHeight();
		}
	}

	/**
	 * This adds a visual marker to the minimap so the user can see the
	 * location.
	 * 
	 * @param x
	 * @param y
	 * @param color
	 */
	public void addPosition(final int x, final int y, final Color color) {
		this.positions.add(new Square(x, y, color));
	}

	/**
	 * This clears ALL the previously marked positions.
	 */
	public void clearPositions() {
		this.positions.clear();
	}

	private class Square {
		private int x;
		private int y;
		private Color color;

		public Square(final int x, final int y, final Color color) {
			this.x = x;
			this.y = y;
			this.color = color;
		}

		public Color getColor() {
			return this.color;
		}

		public int getX() {
			return this.x;
		}

		public int getY() {
			return this.y;
		}
	}

	/**
	 * Set the scale of the minimap.
	 * 
	 * @param scale
	 *            The scale 1.0f == original scale.
	 */
	public void setScale(final float scale) {
		this.scale = scale;
	}

	/**
	 * @return The current scale of the minimap
	 */
	public float getScale() {
		return this.scale;
	}

	/**
	 * @see jd.engine.renderer.JDRenderable#getNumberOfTriangles()
	 */
	public int getNumberOfTriangles() {
		return 0;
	}

	/**
	 * @see jd.engine.renderer.JDRenderable#getNumberOfVertices()
	 */
	public int getNumberOfVertices() {
		return 0;
	}
}
