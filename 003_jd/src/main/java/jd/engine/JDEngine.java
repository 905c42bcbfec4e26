package jd.engine;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLCanvas;
import javax.media.opengl.GLContext;
import javax.media.opengl.GLEventListener;
import javax.media.opengl.glu.GLU;
import javax.media.opengl.glu.GLUquadric;

import jd.engine.entity.JDWorld;
import jd.engine.model.JD3dsModelFactory;
import jd.engine.model.JDmd2ModelFactory;
import jd.engine.texture.JDTextureFactory;
import jd.service.JDRegistry;
import jd.util.JDCamera;

import com.sun.opengl.util.Animator;
import com.sun.opengl.util.FPSAnimator;

/**
 * The engine: the GL component (a singleton) and the game loop. It drives the
 * {@link JDWorld} it holds frame after frame (checkInput, prepare, animate with
 * the seconds since the last frame, render), owns the camera, GL and GLU and
 * registers the texture and model factories in the {@link JDRegistry}.
 * A world set with {@link #setWorld(JDWorld)} is initialised and reshaped on
 * the GL thread before its first frame.
 */
public class JDEngine extends GLCanvas implements GLEventListener {
	private static final Logger LOGGER = Logger.getLogger(JDEngine.class.getName());

	/** Singleton. */
	private static JDEngine singleton;

	/** The GLU, set in init. */
	private GLU glu;

	/** Quadric for the debug spheres of the renderers. */
	private GLUquadric quadric;

	/** The camera shared by the worlds. */
	private JDCamera camera = new JDCamera();

	/** The world to show. */
	private volatile JDWorld world;

	/** The world whose init() ran (null if none). */
	private volatile JDWorld initializedWorld;

	/** False while rendering is paused. */
	private volatile boolean rendering = true;

	/** Maximum frames per second, 0 for no limit. */
	private int maxFramesPerSeconds;

	/** The 6 frustum planes {a, b, c, d}, pointing outward. */
	private float[][] frustum = new float[6][4];

	/** The animator with a frame-rate cap, while running. */
	private FPSAnimator fpsAnimator;

	/** The animator without a cap, while running. */
	private Animator animator;

	/** Time of the last frame in nanoseconds. */
	private volatile long lastFrameNanos;

	/**
	 * disabled default constructor
	 */
	private JDEngine() {
		super();
		addGLEventListener(this);
	}

	public static synchronized JDEngine getInstance() {
		if (singleton == null) {
			singleton = new JDEngine();
		}
		return singleton;
	}

	/**
	 * Sets GL, GLU and the quadric up and registers the texture and model
	 * factories.
	 */
	public void init(GLAutoDrawable drawable) {
		LOGGER.fine("init");
		GL gl = drawable.getGL();
		glu = new GLU();
		quadric = glu.gluNewQuadric();

		JDRegistry registry = JDRegistry.getInstance();
		registry.register(JDTextureFactory.SERVICE_NAME, JDTextureFactory.getInstance(gl, glu));
		registry.register(JDmd2ModelFactory.SERVICE_NAME, JDmd2ModelFactory.getInstance());
		registry.register(JD3dsModelFactory.SERVICE_NAME, JD3dsModelFactory.getInstance());
	}

	/**
	 * One frame: initialises a newly set world (cleaning the old one up), then
	 * checkInput, prepare, animate and render the world.
	 */
	public void display(GLAutoDrawable drawable) {
		if (!rendering) {
			return;
		}
		try {
			if (world != initializedWorld) {
				changeWorld();
			}
			JDWorld currentWorld = initializedWorld;
			if (currentWorld == null) {
				return;
			}
			long now = System.nanoTime();
			float deltaTime = (now - lastFrameNanos) / 1000000000f;
			lastFrameNanos = now;

			currentWorld.checkInput(deltaTime);
			currentWorld.prepare();
			currentWorld.animate(deltaTime);
			currentWorld.render();
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "*** Exception in world ***", exception);
		}
	}

	/**
	 * Cleans the initialised world up and initialises and reshapes the world
	 * set, on the GL thread.
	 */
	private void changeWorld() {
		if (initializedWorld != null) {
			JDWorld oldWorld = initializedWorld;
			initializedWorld = null;
			oldWorld.cleanup();
		}
		JDWorld newWorld = world;
		initializedWorld = newWorld;
		if (newWorld != null) {
			newWorld.init();
			newWorld.reshape(0, 0, getWidth(), getHeight());
		}
		lastFrameNanos = System.nanoTime();
	}

	public void reshape(GLAutoDrawable drawable, int x, int y, int width, int height) {
		JDWorld currentWorld = initializedWorld;
		if (currentWorld != null) {
			try {
				currentWorld.reshape(x, y, width, height);
			} catch (Exception exception) {
				LOGGER.log(Level.SEVERE, "*** Exception in world ***", exception);
			}
		}
	}

	public void displayChanged(GLAutoDrawable drawable, boolean modeChanged, boolean deviceChanged) {
	}

	/**
	 * Starts the game loop on the animator's thread and returns at once.
	 */
	public synchronized void start() {
		if (fpsAnimator != null || animator != null) {
			return;
		}
		lastFrameNanos = System.nanoTime();
		if (maxFramesPerSeconds > 0) {
			fpsAnimator = new FPSAnimator(this, maxFramesPerSeconds);
			fpsAnimator.start();
		} else {
			animator = new Animator(this);
			animator.start();
		}
	}

	/**
	 * Stops the game loop (nothing happens if it does not run).
	 */
	public synchronized void stop() {
		if (fpsAnimator != null) {
			fpsAnimator.stop();
			fpsAnimator = null;
		}
		if (animator != null) {
			animator.stop();
			animator = null;
		}
	}

	/**
	 * Pauses or resumes rendering.
	 */
	public void setRendering(boolean rendering) {
		if (rendering && !this.rendering) {
			lastFrameNanos = System.nanoTime();
		}
		this.rendering = rendering;
	}

	/**
	 * Stops the game loop and cleans the world up, with the GL context current.
	 */
	public void cleanup() {
		LOGGER.fine("cleanup");
		stop();
		JDWorld oldWorld = initializedWorld;
		if (oldWorld == null) {
			return;
		}
		initializedWorld = null;
		world = null;
		GLContext context = getContext();
		if (context == null) {
			// the component was disposed: the world's GL resources went with its context
			return;
		}
		if (context.makeCurrent() == GLContext.CONTEXT_NOT_CURRENT) {
			LOGGER.warning("*** Can't make the GL context current for cleanup ***");
			return;
		}
		try {
			oldWorld.cleanup();
			glu.gluDeleteQuadric(quadric);
		} catch (Exception exception) {
			LOGGER.log(Level.SEVERE, "*** Exception in world cleanup ***", exception);
		} finally {
			context.release();
		}
	}

	/**
	 * Reads the projection and modelview matrices and extracts the 6 planes
	 * of the view frustum, normalised and pointing outward: a point is
	 * outside plane i if a*x + b*y + c*z + d > 0.
	 */
	public void extractFrustum() {
		float[] projection = new float[16];
		float[] modelview = new float[16];
		float[] clip = new float[16];

		GL gl = getGL();
		gl.glGetFloatv(GL.GL_PROJECTION_MATRIX, projection, 0);
		gl.glGetFloatv(GL.GL_MODELVIEW_MATRIX, modelview, 0);

		// clip = modelview * projection (column major)
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				clip[i * 4 + j] = modelview[i * 4] * projection[j] + modelview[i * 4 + 1] * projection[4 + j]
						+ modelview[i * 4 + 2] * projection[8 + j] + modelview[i * 4 + 3] * projection[12 + j];
			}
		}

		// right, left, top, bottom, far, near: the inward plane is row 3 -/+ row 0, 1 or 2 of clip
		for (int plane = 0; plane < 6; plane++) {
			int row = plane / 2;
			float sign = (plane % 2 == 0) ? -1f : 1f;
			for (int k = 0; k < 4; k++) {
				frustum[plane][k] = -(clip[k * 4 + 3] + sign * clip[k * 4 + row]);
			}
			float length = (float) Math.sqrt(frustum[plane][0] * frustum[plane][0] + frustum[plane][1]
					* frustum[plane][1] + frustum[plane][2] * frustum[plane][2]);
			if (length > 0) {
				for (int k = 0; k < 4; k++) {
					frustum[plane][k] /= length;
				}
			}
		}
	}

	public float[][] getFrustum() {
		return frustum;
	}

	public GLU getGLU() {
		return glu;
	}

	public GLUquadric getQuadric() {
		return quadric;
	}

	public GLAutoDrawable getDrawable() {
		return this;
	}

	public JDCamera getCamera() {
		return camera;
	}

	public JDWorld getWorld() {
		return world;
	}

	/**
	 * Sets the world to show; it is initialised (and the old one cleaned up)
	 * on the GL thread before the next frame.
	 */
	public void setWorld(JDWorld world) {
		this.world = world;
	}

	public int getMaxFramesPerSeconds() {
		return maxFramesPerSeconds;
	}

	/**
	 * @param maxFramesPerSeconds the cap used from the next start, 0 for none
	 */
	public void setMaxFramesPerSeconds(int maxFramesPerSeconds) {
		this.maxFramesPerSeconds = maxFramesPerSeconds;
	}
}
