/*
 * Drives a 3D battle view over a height-mapped terrain. init first checks that all five map and
 * texture files were set, then sets OpenGL state and builds the terrain, skydome, minimap, camera,
 * model renderer and info overlay in that order, because the later parts read the terrain's size
 * and heights. animate advances every unit of every army by the elapsed time and then sends the
 * protocol. checkInput moves the engine's shared camera from the key flags and clamps it, and
 * render applies that camera and draws the enabled layers. The file setters must be called before
 * init, and cleanup releases what init built.
 */
package bao.client3d.gui.battlemask.view;

import bao.client.facade.GameMaster;
import bao.client2d.gui.battlemask.model.RenderSettingModel;
import bao.core.manager.ServiceLocator;
import bao.game.boc.model.battle.Army;
import bao.game.boc.model.battle.Unit;
import bao.game.service.MovementService;

import java.awt.Color;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

import jd.engine.JDEngine;
import jd.engine.entity.JDPlayer;
import jd.engine.entity.JDWorld;
import jd.engine.math.JDVertex3D;
import jd.engine.renderer.minimap.JDMinimap;
import jd.engine.renderer.skydome.JDSkydome;
import jd.engine.renderer.terrain.JDTerrain;
import jd.exception.JDTextureFormatException;
import jd.util.JDCamera;

public class Renderer3D implements JDWorld {

	/**
	 * Fraction of the terrain size kept as a camera border on each side; for size 512, (int)(512 *
	 * 0.1f) = 51, so x and z stay within 51..461.
	 */
	private static final float MARGIN = 0.1f;
	/** Logger for this class. */
	private static final Logger LOGGER = Logger.getLogger(Renderer3D.class.getName());
	private GL gl;
	private GLU glu;
	private JDTerrain terrain;
	private JDSkydome skydome;
	private JDMinimap minimap;
	private JDCamera camera;
	private Info info;
	private ModelRenderer modelRenderer;
	private boolean isSkydomeShown = true;
	/**
	 * Applied to both faces on every render and cycled by nextPolygonMode.
	 */
	private int polygonMode = GL.GL_FILL;
	private boolean isCameraBorderEnabled = true;
	/**
	 * Set by the setKey methods and read on each checkInput call; a flag keeps moving the camera
	 * until it is set back to false.
	 */
	private boolean keyUp = false;
	private boolean keyDown = false;
	private boolean keyLeft = false;
	private boolean keyRight = false;
	/**
	 * Computed once in initCamera and used only while isCameraBorderEnabled is true.
	 */
	private float borderFront;
	private float borderBack;
	private float borderLeft;
	private float borderRight;
	private float borderTop;
	/**
	 * All five files must be set before init, which throws IllegalStateException if any of them is
	 * null.
	 */
	private File heightMap;
	private File detailMap;
	private File textureMap;
	private File lightMap;
	private File skydomeTexture;
	/**
	 * Advances only inside logFPS, which runs only when FINER logging is enabled.
	 */
	private int protocolCounter;

	/**
	 * Gives the model renderer this step's time first, then moves each unit of each army, then
	 * sends the protocol once after all moves.
	 */
	public void animate(final float deltatime) {
		this.modelRenderer.setDeltatime(deltatime);
		MovementService movementService = (MovementService) ServiceLocator.getService(MovementService.class);
		for (Army army : GameMaster.getInstance().getArmies()) {
			for (Unit unit : army.getUnits()) {
				movementService.moveTo(unit, deltatime);
			}
		}
		GameMaster.getInstance().sendProtocol();
	}

	public void render() {
		// glLoadIdentity runs before glMatrixMode, so it resets whatever matrix is current; this
		// relies on reshape leaving MODELVIEW current.
		this.gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);
		this.gl.glLoadIdentity();
		this.gl.glMatrixMode(GL.GL_MODELVIEW);

		// The view matrix is computed before the eye, look-at and up vectors are read, so
		// gluLookAt uses this frame's values.
		JDEngine.getInstance().getCamera().computeViewMatrix(1.0f);

		JDVertex3D eyePosition = JDEngine.getInstance().getCamera().getEyePosition();
		JDVertex3D lookAt = JDEngine.getInstance().getCamera().getLookAtPosition();
		JDVertex3D upVector = JDEngine.getInstance().getCamera().getUpVector();
		this.glu.gluLookAt(eyePosition.x, eyePosition.y, eyePosition.z, lookAt.x, lookAt.y, lookAt.z, upVector.x, upVector.y,
		        upVector.z);
		this.gl.glPolygonMode(GL.GL_FRONT_AND_BACK, this.polygonMode);

		// Draw order is skydome, terrain, models, then the minimap and info overlays last.
		if (this.isSkydomeShown) {
			renderSkydome();
		}

		if (RenderSettingModel.getInstance().isRenderTerrain()) {
			renderTerrain(eyePosition);
		}

		renderModel();

		if (RenderSettingModel.getInstance().isRenderMinimap()) {
			renderMinimap();
		}

		if (RenderSettingModel.getInstance().isRenderInfo()) {
			renderInfo();
		}

		if (LOGGER.isLoggable(Level.FINER)) {
			logFPS();
		}
	}

	private void renderModel() {
		modelRenderer.render();
	}

	private void renderTerrain(final JDVertex3D eyePosition) {
		// The terrain receives the current eye position before each render.
		this.terrain.setPosition(eyePosition);
		this.terrain.render();
	}

	private void renderSkydome() {
		// The dome is centred on the eye's x and z and lowered by 1.5 times the terrain size; with
		// size 512 and eye y 30 its y is 30 - 768 = -738.
		this.skydome.set(this.camera.getEyePosition().x,
		        this.camera.getEyePosition().y - 1.5f * this.terrain.getSize(),
		        this.camera.getEyePosition().z);
		// A fixed step per rendered frame that does not depend on the deltatime passed to animate.
		this.skydome.setDeltaTime(0.009f);
		this.skydome.render();
	}

	/**
	 * These JDWorld accessors return null, so callers must handle null; the terrain used here is
	 * only reachable through the methods below.
	 */
	public List getEntities() {
		return null;
	}

	public JDPlayer getPlayer() {
		return null;
	}

	public jd.engine.entity.JDTerrain getTerrain() {
		return null;
	}

	public void init() {
		LOGGER.fine("init()");

		if (this.heightMap == null) {
			throw new IllegalStateException("*** heightmap is null ***");
		}

		if (this.detailMap == null) {
			throw new IllegalStateException("*** detailMap is null ***");
		}

		if (this.textureMap == null) {
			throw new IllegalStateException("*** textureMap is null ***");
		}

		if (this.lightMap == null) {
			throw new IllegalStateException("*** lightMap is null ***");
		}

		if (this.skydomeTexture == null) {
			throw new IllegalStateException("*** skydomeTexture is null ***");
		}

		// OpenGL runs before the try block because every later step needs gl and glu.
		initOpenGL();

		// The terrain must come first: the skydome and camera read its size, the camera reads its
		// maximum height, and the model renderer and info overlay take it directly.
		try {
			initTerrain();
			initSkydome();
			initMinimap();
			initCamera();
			initModel();

			initInfo();
		}
		catch (FileNotFoundException fnfException) {
			LOGGER.severe("*** Can't find heightmap ***");
			LOGGER.log(Level.SEVERE,fnfException.getMessage(),fnfException);
			throw new RuntimeException(fnfException);
		}
		catch (JDTextureFormatException tfException) {
			LOGGER.severe("*** Can't determine texture format ***");
			LOGGER.log(Level.SEVERE,tfException.getMessage(),tfException);
			throw new RuntimeException(tfException);
		}
		catch (IOException ioException) {
			LOGGER.severe("*** Can't read heightmap ***");
			LOGGER.log(Level.SEVERE,ioException.getMessage(),ioException);
			throw new RuntimeException(ioException);
		}
	}

	private void initInfo() {
		// Needs the terrain and skydome already built, and it receives this renderer as well.
		this.info = new Info(this.gl, this.glu, this, this.terrain, this.skydome);
		this.info.init();
	}

	private void initMinimap() throws IOException, JDTextureFormatException {
		this.minimap = new Minimap(this.gl);
		// The minimap image is the same texture map the terrain uses.
		this.minimap.loadMinimap(textureMap);
		this.minimap.init();
	}

	public void prepare() {

	}

	/**
	 * Moves the eye 100 units per second along the forward or side vector, so a deltaTime of 0.02
	 * moves it 2 units. Up wins over down and right wins over left when both are held. The
	 * position is clamped after moving.
	 */
	public void checkInput(final float deltaTime) {
		if (this.keyUp) {
			this.camera.getEyePosition().add(JDVertex3D.multiplyByScalar(this.camera.getForwardVector(), 100f * deltaTime));
		}
		else if (this.keyDown) {
			this.camera.getEyePosition().sub(JDVertex3D.multiplyByScalar(this.camera.getForwardVector(), 100f * deltaTime));
		}

		if (this.keyRight) {
			this.camera.getEyePosition().add(JDVertex3D.multiplyByScalar(this.camera.getSideVector(), 100f * deltaTime));
		}
		else if (this.keyLeft) {
			this.camera.getEyePosition().sub(JDVertex3D.multiplyByScalar(this.camera.getSideVector(), 100f * deltaTime));
		}

		// x is held in [borderLeft, borderRight], z in [borderBack, borderFront], and y at least 5
		// above the terrain height at the truncated x and z. The ground check is tested first, so
		// where ground + 5 is above borderTop, y ends up above borderTop.
		if (this.isCameraBorderEnabled) {
			if (this.camera.getEyePosition().x < this.borderLeft) {
				this.camera.getEyePosition().x = this.borderLeft;
			}
			else if (this.camera.getEyePosition().x >= this.borderRight) {
				this.camera.getEyePosition().x = this.borderRight;
			}

			if (this.camera.getEyePosition().z < this.borderBack) {
				this.camera.getEyePosition().z = this.borderBack;
			}
			else if (this.camera.getEyePosition().z >= this.borderFront) {
				this.camera.getEyePosition().z = this.borderFront;
			}

			if (this.camera.getEyePosition().y
			        < (this.terrain.getScaledHeight((int) this.camera.getEyePosition().x, (int) this.camera.getEyePosition().z) + 5)) {
				this.camera.getEyePosition().y = this.terrain
				        .getScaledHeight((int) this.camera.getEyePosition().x, (int) this.camera.getEyePosition().z) + 5;
			}
			else if (this.camera.getEyePosition().y > this.borderTop) {
				this.camera.getEyePosition().y = this.borderTop;
			}
		}
		else {
			// Without borders only x and z are held in [0, size - 1]; y has no limit.
			if (this.camera.getEyePosition().x < 0) {
				this.camera.getEyePosition().x = 0;
			}
			else if (this.camera.getEyePosition().x >= this.terrain.getSize()) {
				this.camera.getEyePosition().x = this.terrain.getSize() - 1f;
			}

			if (this.camera.getEyePosition().z < 0) {
				this.camera.getEyePosition().z = 0;
			}
			else if (this.camera.getEyePosition().z >= this.terrain.getSize()) {
				this.camera.getEyePosition().z = this.terrain.getSize() - 1f;
			}
		}
	}

	private void initOpenGL() {
		// The GL objects come from the engine singleton. The screen clears to black with
		// texturing, lighting and blending off, and depth testing uses LEQUAL against a cleared
		// depth of 1.
		this.gl = JDEngine.getInstance().getGL();
		this.glu = JDEngine.getInstance().getGLU();

		// Initialization and configuration
		this.gl.glClearColor(0f, 0f, 0f, 0f);
		this.gl.glDisable(GL.GL_TEXTURE_2D);
		this.gl.glDisable(GL.GL_LIGHTING);
		this.gl.glDisable(GL.GL_BLEND);

		this.gl.glEnable(GL.GL_DEPTH_TEST);
		this.gl.glShadeModel(GL.GL_SMOOTH);
		this.gl.glClearDepth(1.0f);
		this.gl.glDepthFunc(GL.GL_LEQUAL);
		this.gl.glHint(GL.GL_PERSPECTIVE_CORRECTION_HINT, GL.GL_NICEST);
	}

	private void initTerrain() throws IOException, JDTextureFormatException {
		// initialize terrain
		this.terrain = new Quadtree(this.gl, this.glu); // create terrain

		// All four maps are loaded before terrain.init.
		this.terrain.loadHeightMap(this.heightMap);
		this.terrain.loadDetailMap(this.detailMap);
		this.terrain.loadTextureMap(this.textureMap);
		this.terrain.loadLightMap(this.lightMap);

		// Starting values; setDesiredResolution and setMinResolution can change them later.
		this.terrain.setDesiredResolution(50f);
		this.terrain.setMinResolution(10f);

		// A y scale of 0.25 draws heights at a quarter of their map values.
		this.terrain.setScale(1.0f, 0.25f, 1.0f);

		this.terrain.setLightColor(2.0f, 2.0f, 2.0f);

		this.terrain.init();
	}

	private void initCamera() {
		// get pointer to camera
		this.camera = JDEngine.getInstance().getCamera();

		// create borders
		int size = this.terrain.getSize();
		int margin = (int) (size * MARGIN);
		this.borderBack = margin;
		this.borderFront = size - margin;
		this.borderLeft = margin;
		this.borderRight = size - margin;
		// The camera ceiling is the highest scaled terrain point.
		this.borderTop = this.terrain.getScaledMaxHeight();

		// set cameraposition
		JDEngine.getInstance().getCamera().setPosition(230f, 30f, 177f);
		JDEngine.getInstance().getCamera().setPitch(-23f);
		JDEngine.getInstance().getCamera().setYaw(-67f);
	}

	private void renderInfo() {
		this.info.render();
	}

	private void renderMinimap() {
		// The scale is read from settings on every frame.
		float scale = RenderSettingModel.getInstance().getScale();
		this.minimap.setScale(scale);

		int cameraX = (int) JDEngine.getInstance().getCamera().getEyePosition().x;
		int cameraZ = (int) JDEngine.getInstance().getCamera().getEyePosition().z;
		// The camera is added as a red marker, drawn, then cleared, so markers do not build up
		// across frames.
		this.minimap.addPosition(cameraX, cameraZ, Color.RED);

		this.minimap.render();
		this.minimap.clearPositions();
	}

	/**
	 * Cycles FILL to LINE to POINT and back to FILL; any other value is left unchanged.
	 */
	public void nextPolygonMode() {
		int polygonMode = getPolygonMode();
		if (polygonMode == GL.GL_FILL) {
			setPolygonMode(GL.GL_LINE);
		}
		else if (polygonMode == GL.GL_LINE) {
			setPolygonMode(GL.GL_POINT);
		}
		else if (polygonMode == GL.GL_POINT) {
			polygonMode = GL.GL_FILL;
			setPolygonMode(GL.GL_FILL);
		}

		LOGGER.finer("polygonMode: " + polygonMode);
	}

	public void setKeyDown(final boolean keyDown) {
		this.keyDown = keyDown;
	}

	public void setKeyLeft(final boolean keyLeft) {
		this.keyLeft = keyLeft;
	}

	public void setKeyRight(final boolean keyRight) {
		this.keyRight = keyRight;
	}

	public void setKeyUp(final boolean keyUp) {
		this.keyUp = keyUp;
	}

	private void initSkydome() throws IOException, JDTextureFormatException {
		// initialize skydome
		this.skydome = new JDSkydome(this.gl, 5f, 5f, this.terrain.getSize() * 2, true);
		this.skydome.init();
		this.skydome.loadTexture(this.skydomeTexture);
	}

	public void setFrustumCulling(final boolean isFrustumCulling) {
		LOGGER.finer("isFrustumCulling: " + isFrustumCulling);
		// Culling and resolution calls go to the terrain, so they need init to have run.
		this.terrain.setFrustumCulling(isFrustumCulling);
	}

	public boolean isFrustumCulling() {
		return this.terrain.isFrustumCulling();
	}

	public void setDesiredResolution(final float resolution) {
		LOGGER.finer("desiredResolution: " + resolution);
		this.terrain.setDesiredResolution(resolution);
	}

	public void setMinResolution(final float resolution) {
		LOGGER.finer("minResolution: " + resolution);
		this.terrain.setMinResolution(resolution);
	}

	public float getDesiredResolution() {
		return this.terrain.getDesiredResolution();
	}

	public float getMinimumResolution() {
		return this.terrain.getMinimumResolution();
	}

	public boolean isSkydomeShown() {
		return this.isSkydomeShown;
	}

	public void setSkydomeShown(final boolean isSkydomeVisible) {
		LOGGER.finer("isSkydomeShown: " + isSkydomeVisible);
		this.isSkydomeShown = isSkydomeVisible;
	}

	public void reshape(final int x, final int y, int width, int height) {

		LOGGER.fine("reshape");

		// A height of 0 becomes 1 so the aspect ratio never divides by zero.
		if (height == 0) {
			height = 1;
		}

		this.gl.glViewport(x, y, width, height);

		this.gl.glMatrixMode(GL.GL_PROJECTION);
		this.gl.glLoadIdentity();

		// 45-degree field of view, near plane 1, far plane 4000.
		this.glu.gluPerspective(45, (float) width / height, 1, 4000);

		// Leaves MODELVIEW current, which render's first glLoadIdentity relies on.
		this.gl.glMatrixMode(GL.GL_MODELVIEW);
		this.gl.glLoadIdentity();
	}

	public boolean isCameraBorderEnabled() {
		return this.isCameraBorderEnabled;
	}

	public void setCameraBorderEnabled(final boolean isCameraBorderEnabled) {
		LOGGER.finer("isCameraBorderEnabled: " + isCameraBorderEnabled);
		this.isCameraBorderEnabled = isCameraBorderEnabled;
	}

	private void initModel() {
		this.modelRenderer = new ModelRenderer(this.gl, this.terrain);
		this.modelRenderer.init();
	}

	private void logFPS() {
		// Logs on counter values 0, 50, 100 and so on, which is every 50th call. FINEST also dumps
		// the current view settings.
		if (this.protocolCounter % 50 == 0) {
			if (LOGGER.isLoggable(Level.FINER)) {
				LOGGER.finer("FPS: " + this.terrain.getFPS());
			}

			if (LOGGER.isLoggable(Level.FINEST)) {
				String polyMode = "GL_FILL";
				if (this.polygonMode == GL.GL_LINE) {
					polyMode = "GL_LINE";
				}
				else if (this.polygonMode == GL.GL_POINT) {
					polyMode = "GL_POINT";
				}
				LOGGER.finest("PolygonMode : " + polyMode);
				LOGGER.finest("Frustum Culling : " + this.terrain.isFrustumCulling());
				LOGGER.finest("Camera Borders: " + this.isCameraBorderEnabled);
				LOGGER.finest("Minimap: " + RenderSettingModel.getInstance().isRenderMinimap());
				LOGGER.finest("Skydome: " + this.isSkydomeShown);
			}
		}

		this.protocolCounter++;
	}

	public int getPolygonMode() {
		return polygonMode;
	}

	public void setPolygonMode(int polygonMode) {
		this.polygonMode = polygonMode;
	}

	public void setDetailMap(File detailMap) {
		this.detailMap = detailMap;
	}

	public void setHeightMap(File heightMap) {
		this.heightMap = heightMap;
	}

	public void setLightMap(File lightMap) {
		this.lightMap = lightMap;
	}

	public void setSkydomeTexture(File skydomeTexture) {
		this.skydomeTexture = skydomeTexture;
	}

	public void setTextureMap(File textureMap) {
		this.textureMap = textureMap;
	}

	public void cleanup() {

		LOGGER.fine("release");

		// Assumes init succeeded; otherwise these fields are null and this throws
		// NullPointerException.
		this.terrain.cleanup();
		this.skydome.cleanup();
		this.minimap.cleanup();
		this.modelRenderer.cleanup();
	}

	/**
	 * Both counts are fixed at 0.
	 */
	public int getNumberOfTriangles() {
		return 0;
	}

	public int getNumberOfVertices() {
		return 0;
	}

	/**
	 * Null until init has built the minimap.
	 */
	public JDMinimap getMinimap() {
		return this.minimap;
	}
}
