package jd.engine.model;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.media.opengl.GL;

import jd.engine.JDEngine;
import jd.engine.math.JDVertex3D;
import jd.engine.texture.JDTexture;
import jd.engine.texture.JDTextureManager;
import jd.util.JDWinDataInputStream;

/**
 * A Quake 2 (md2) model: a mesh with one skin and key frames, animated by
 * interpolating between the frames of its current state.
 */
public class JDmd2Model implements JDModel {

	public final static int STATE_NOTHING = 0;
	public final static int STATE_STAND = 1;
	public final static int STATE_RUN = 2;
	public final static int STATE_ATTACK = 3;
	public final static int STATE_PAIN_1 = 4;
	public final static int STATE_PAIN_2 = 5;
	public final static int STATE_PAIN_3 = 6;
	public final static int STATE_JUMP = 7;
	public final static int STATE_FLIP = 8;
	public final static int STATE_SALUTE = 9;
	public final static int STATE_TAUNT = 10;
	public final static int STATE_WAVE = 11;
	public final static int STATE_POINT = 12;
	public final static int STATE_CROUCH_STAND = 13;
	public final static int STATE_CROUCH_WALK = 14;
	public final static int STATE_CROUCH_ATTACK = 15;
	public final static int STATE_CROUCH_PAIN = 16;
	public final static int STATE_CROUCH_DEATH = 17;
	public final static int STATE_DEATH_1 = 18;
	public final static int STATE_DEATH_2 = 19;
	public final static int STATE_DEATH_3 = 20;
	public final static int STATE_DEAD = 21;

	/** First and last frame of every state; the death states stay on their last frame. */
	private final static int[][] STATE_FRAMES = { { 0, 0 }, { 0, 39 },
		{ 40, 45 }, { 46, 53 }, { 54, 57 }, { 58, 61 }, { 62, 65 },
		{ 66, 71 }, { 72, 83 }, { 84, 94 }, { 95, 111 }, { 112, 122 },
		{ 123, 134 }, { 135, 153 }, { 154, 159 }, { 160, 168 },
		{ 169, 172 }, { 173, 177 }, { 178, 183 }, { 184, 189 },
		{ 190, 197 }, { 197, 197 } };

	private final static int MD2_IDENT = ('2' << 24) | ('P' << 16)
		| ('D' << 8) | 'I';
	private final static int MD2_VERSION = 8;

	private final static Logger LOG = Logger.getLogger(JDmd2Model.class
		.getName());

	// loaded data, shared by copies
	private final String name;
	private final int numberOfFrames;
	private final int numberOfTriangles;
	/** per triangle the three vertex indices */
	private final int[] triangleVertices;
	/** per triangle the three (u, v) texture coordinates */
	private final float[] triangleTexCoords;
	/** per frame x, y, z of every vertex */
	private final float[][] frameVertices;
	/** per frame the vertex normals */
	private final float[][] frameNormals;
	private final JDTexture skin;

	// animation state of this instance
	private int state = STATE_NOTHING;
	private int currentFrame;
	private int nextFrame;
	private float interpolation;
	private boolean animationCompleted;

	/**
	 * Loads an md2 mesh and its skin.
	 * @param meshFile the md2 file
	 * @param skinFile the skin image (png or gif)
	 */
	public JDmd2Model(final File meshFile, final File skinFile) {
		this.name = meshFile.getName().substring(0,
			meshFile.getName().lastIndexOf('.') < 0 ? meshFile.getName()
				.length() : meshFile.getName().lastIndexOf('.'));

		ByteBuffer data;
		try {
			data = readFile(meshFile);
		} catch (IOException e) {
			throw new IllegalArgumentException("JDmd2Model: cannot read "
				+ meshFile + ": " + e.getMessage());
		}

		// header
		if (data.getInt() != MD2_IDENT || data.getInt() != MD2_VERSION) {
			throw new IllegalArgumentException("JDmd2Model: " + meshFile
				+ " is no md2 file");
		}
		int skinWidth = data.getInt();
		int skinHeight = data.getInt();
		data.getInt(); // frame size
		int numberOfSkins = data.getInt();
		int numberOfVertices = data.getInt();
		data.getInt(); // number of texture coordinates
		this.numberOfTriangles = data.getInt();
		data.getInt(); // number of gl commands
		this.numberOfFrames = data.getInt();
		int offsetSkins = data.getInt();
		int offsetTexCoords = data.getInt();
		int offsetTriangles = data.getInt();
		int offsetFrames = data.getInt();

		// skins
		data.position(offsetSkins);
		for (int i = 0; i < numberOfSkins; i++) {
			JDmd2Model.LOG.fine("skin: " + readString(data, 64));
		}

		// triangles with their texture coordinates
		this.triangleVertices = new int[numberOfTriangles * 3];
		this.triangleTexCoords = new float[numberOfTriangles * 6];
		for (int i = 0; i < numberOfTriangles; i++) {
			for (int j = 0; j < 3; j++) {
				data.position(offsetTriangles + i * 12 + j * 2);
				triangleVertices[i * 3 + j] = data.getShort() & 0xFFFF;
				data.position(offsetTriangles + i * 12 + 6 + j * 2);
				int st = data.getShort() & 0xFFFF;
				data.position(offsetTexCoords + st * 4);
				triangleTexCoords[i * 6 + j * 2] = (float)data.getShort()
					/ skinWidth;
				triangleTexCoords[i * 6 + j * 2 + 1] = (float)data.getShort()
					/ skinHeight;
			}
		}

		// frames of compressed vertices
		this.frameVertices = new float[numberOfFrames][numberOfVertices * 3];
		this.frameNormals = new float[numberOfFrames][];
		data.position(offsetFrames);
		for (int f = 0; f < numberOfFrames; f++) {
			float[] scale = { data.getFloat(), data.getFloat(),
				data.getFloat() };
			float[] translate = { data.getFloat(), data.getFloat(),
				data.getFloat() };
			readString(data, 16);
			for (int v = 0; v < numberOfVertices; v++) {
				for (int k = 0; k < 3; k++) {
					frameVertices[f][v * 3 + k] = (data.get() & 0xFF)
						* scale[k] + translate[k];
				}
				data.get(); // index into the precalculated normals, computed below
			}
			frameNormals[f] = computeNormals(frameVertices[f]);
		}

		this.skin = loadSkin(skinFile);
		setState(STATE_NOTHING);
		JDmd2Model.LOG.fine("Loaded " + meshFile + ": " + numberOfTriangles
			+ " triangles, " + numberOfFrames + " frames");
	}

	/**
	 * Creates a model that shares the loaded data of the given model and has
	 * its own animation state.
	 * @param model the loaded model
	 */
	public JDmd2Model(final JDmd2Model model) {
		this.name = model.name;
		this.numberOfFrames = model.numberOfFrames;
		this.numberOfTriangles = model.numberOfTriangles;
		this.triangleVertices = model.triangleVertices;
		this.triangleTexCoords = model.triangleTexCoords;
		this.frameVertices = model.frameVertices;
		this.frameNormals = model.frameNormals;
		this.skin = model.skin;
		setState(STATE_NOTHING);
	}

	/**
	 * Advances the animation and renders the model between its current and
	 * next frame.
	 * @param percent part of a frame passed since the last call
	 */
	public void render(final float percent) {
		interpolation += percent;
		while (interpolation >= 1.f) {
			interpolation -= 1.f;
			advanceFrame();
		}

		float[] current = frameVertices[currentFrame];
		float[] next = frameVertices[nextFrame];
		float[] currentNormals = frameNormals[currentFrame];
		float[] nextNormals = frameNormals[nextFrame];

		GL gl = JDEngine.getInstance().getGL();
		if (skin != null) {
			gl.glEnable(GL.GL_TEXTURE_2D);
			skin.bind(gl);
		}
		gl.glBegin(GL.GL_TRIANGLES);
		for (int i = 0; i < triangleVertices.length; i++) {
			int v = triangleVertices[i] * 3;
			gl.glTexCoord2f(triangleTexCoords[i * 2],
				triangleTexCoords[i * 2 + 1]);
			gl.glNormal3f(interpolate(currentNormals, nextNormals, v),
				interpolate(currentNormals, nextNormals, v + 1), interpolate(
					currentNormals, nextNormals, v + 2));
			gl.glVertex3f(interpolate(current, next, v), interpolate(current,
				next, v + 1), interpolate(current, next, v + 2));
		}
		gl.glEnd();
		if (skin != null) {
			gl.glDisable(GL.GL_TEXTURE_2D);
		}
	}

	public int getMaximumNumberOfStates() {
		return STATE_FRAMES.length;
	}

	public String getName() {
		return name;
	}

	public int getNextFrame() {
		return nextFrame;
	}

	public int getNumberOfPolygons() {
		return numberOfTriangles;
	}

	public int getState() {
		return state;
	}

	/**
	 * @return the last frame of the current state the model has
	 */
	public int getStateEndFrame() {
		return Math.min(STATE_FRAMES[state][1], numberOfFrames - 1);
	}

	public boolean isAnimationCompleted() {
		return animationCompleted;
	}

	/**
	 * Starts the animation of a state at its first frame.
	 * @param newState one of the STATE constants
	 */
	public void setState(final int newState) {
		if (newState < 0 || newState >= STATE_FRAMES.length) {
			throw new IllegalArgumentException("JDmd2Model: unknown state "
				+ newState);
		}
		state = newState;
		currentFrame = Math.min(STATE_FRAMES[state][0], numberOfFrames - 1);
		nextFrame = currentFrame < getStateEndFrame() ? currentFrame + 1
			: currentFrame;
		interpolation = 0.f;
		animationCompleted = false;
	}

	/**
	 * Moves on by one frame; at the end of the state the animation starts
	 * again, except for the death states, which stay on their last frame.
	 */
	private void advanceFrame() {
		currentFrame = nextFrame;
		if (currentFrame >= getStateEndFrame()) {
			animationCompleted = true;
			if (state < STATE_CROUCH_DEATH) {
				nextFrame = Math.min(STATE_FRAMES[state][0],
					numberOfFrames - 1);
			}
		} else {
			nextFrame = currentFrame + 1;
		}
	}

	private float interpolate(final float[] current, final float[] next,
		final int index) {
		return current[index] + interpolation * (next[index] - current[index]);
	}

	/**
	 * Computes vertex normals as the sum of the normals of the triangles
	 * sharing a vertex.
	 */
	private float[] computeNormals(final float[] vertices) {
		float[] normals = new float[vertices.length];
		for (int i = 0; i < triangleVertices.length; i += 3) {
			JDVertex3D a = vertex(vertices, triangleVertices[i]);
			JDVertex3D b = vertex(vertices, triangleVertices[i + 1]);
			JDVertex3D c = vertex(vertices, triangleVertices[i + 2]);
			JDVertex3D normal = JDVertex3D.cross(JDVertex3D.sub(b, a),
				JDVertex3D.sub(c, a));
			for (int j = 0; j < 3; j++) {
				int v = triangleVertices[i + j] * 3;
				normals[v] += normal.x;
				normals[v + 1] += normal.y;
				normals[v + 2] += normal.z;
			}
		}
		for (int v = 0; v < normals.length; v += 3) {
			JDVertex3D normal = vertex(normals, v / 3);
			normal.normalize();
			normals[v] = normal.x;
			normals[v + 1] = normal.y;
			normals[v + 2] = normal.z;
		}
		return normals;
	}

	private static JDVertex3D vertex(final float[] vertices, final int index) {
		return new JDVertex3D(vertices[index * 3], vertices[index * 3 + 1],
			vertices[index * 3 + 2]);
	}

	private static JDTexture loadSkin(final File skinFile) {
		try {
			return JDTextureManager.getTexture(skinFile);
		} catch (Exception e) {
			JDmd2Model.LOG.log(Level.WARNING, "Cannot load skin " + skinFile, e);
			return null;
		}
	}

	/**
	 * Reads a whole file into a little-endian buffer.
	 */
	static ByteBuffer readFile(final File file) throws IOException {
		byte[] bytes = new byte[(int)file.length()];
		JDWinDataInputStream in = new JDWinDataInputStream(
			new FileInputStream(file));
		try {
			in.readFully(bytes);
		} finally {
			in.close();
		}
		return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
	}

	/**
	 * Reads a zero padded string of fixed length.
	 */
	static String readString(final ByteBuffer data, final int length) {
		byte[] bytes = new byte[length];
		data.get(bytes);
		int end = 0;
		while (end < length && bytes[end] != 0) {
			end++;
		}
		return new String(bytes, 0, end);
	}
}
