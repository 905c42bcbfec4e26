/*
 * Compiles a level file into a BSP level with JDCompiler, draws it through a BSPRenderer from the
 * engine's shared camera, and moves that camera from held key flags. init must run before render
 * or move: it takes the GL and GLU handles from the JDEngine singleton, sets up the projection and
 * GL state, compiles the level, places the camera at the player entity and creates the renderer.
 * The setKey and setStrafe methods only record flags. move reads them through checkInput, using
 * the frame time that animate stored. In first-person view each step is first tested against the
 * compiled level as a sphere of radius 5 and skipped if it would collide.
 */
package jd.engine.compiler;

import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

import jd.engine.JDEngine;
import jd.engine.entity.JDPlayer;
import jd.engine.entity.JDTerrain;
import jd.engine.entity.JDWorld;
import jd.engine.math.JDVertex3D;
import jd.engine.renderer.bsp.BSPObject;
import jd.engine.renderer.bsp.BSPRenderer;
import jd.util.JDCamera;

/**
 * Simple World
 * 
 * This World is made of a simple BSP-Tree.
 */
public class JDWorldCompiler implements JDWorld {

  private static final Logger LOG = Logger.getLogger(JDWorldCompiler.class.getName());

  private GL gl;
  private GLU glu;

  private JDCompiler compiler;
  private BSPRenderer renderer;
  private JDLevelLoader levelLoader;
  private JDEntityLoader entityLoader;

  private File levelFile;
  private File textureDirectory;

  /**
   * Each flag stays set until its setter is called with false. Several can be true at once, and
   * move applies every set flag in turn within the same call.
   */
  private boolean keyUp, keyDown, keyLeft, keyRight;
  private boolean strafeLeft, strafeRight;
  private boolean strafeUp, strafeDown;

  /**
   * Scratch vectors reused by every branch of move instead of allocating each frame. Their
   * contents only mean something inside the branch that just filled them.
   */
  private JDVertex3D newPosition;
  private JDVertex3D direction;
  /**
   * Frame time last passed to animate. move and mouseMoved scale all speeds by it, so movement is
   * zero until animate has been called.
   */
  private float deltaTime;

  public JDWorldCompiler(JDEntityLoader entityLoader, JDLevelLoader levelLoader, File levelFile, File textureDirectory) {
    keyUp = false;
    keyDown = false;
    keyLeft = false;
    keyRight = false;
    strafeLeft = false;
    strafeRight = false;
    strafeUp = false;
    strafeDown = false;
    newPosition = new JDVertex3D();
    direction = new JDVertex3D();

    this.levelFile = levelFile;
    this.textureDirectory = textureDirectory;
    this.entityLoader = entityLoader;
    this.levelLoader = levelLoader;
    // The loader gets the texture directory here, before init hands it to the compiler.
    this.levelLoader.setTextureDirectory(textureDirectory);
  }

  public void animate(float deltatime) {

    // Only stores the time; the camera moves later, when checkInput calls move.
    deltaTime = deltatime;
  }

  public void render() {

    gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);
    gl.glLoadIdentity();

    JDCamera camera = JDEngine.getInstance().getCamera();

    //Rotate and position the camera
    glu.gluLookAt(camera.getEyePosition().x, camera.getEyePosition().y, camera.getEyePosition().z, camera.getViewVector().x, camera.getViewVector().y, camera.getViewVector().z, camera.getUpVector().x, camera.getUpVector().y, camera.getUpVector().z);

    // The eye position is handed to the renderer each frame, after gluLookAt has set the modelview
    // matrix for this frame.
    renderer.setPosition(camera.getEyePosition());
    renderer.render();
  }

  public List getEntities() {

    return null;
  }

  public JDPlayer getPlayer() {

    return null;
  }

  public JDTerrain getTerrain() {

    return null;
  }

  public void init() {

    JDEngine engine = JDEngine.getInstance();

    gl = engine.getGL();
    glu = engine.getGLU();

    // The viewport covers the whole engine surface. reshape later replaces it with the window's
    // new size.
    gl.glViewport(0, 0, engine.getWidth(), engine.getHeight());

    //Projection is the way how we want to look
    gl.glMatrixMode(GL.GL_PROJECTION);
    gl.glLoadIdentity();
    // 54 degree vertical field of view, with near and far planes at 1 and 1000 units. The same
    // values are repeated in reshape.
    glu.gluPerspective(54.0f, (float) engine.getWidth() / engine.getHeight(), 1.0f, 1000.0f);

    //This is the GL scene, every following command is performed on it
    gl.glMatrixMode(GL.GL_MODELVIEW);
    gl.glLoadIdentity();

    gl.glClearColor(0.0f, 0.0f, 1.0f, 1.0f);
    gl.glShadeModel(GL.GL_SMOOTH);

    gl.glEnable(GL.GL_DEPTH_TEST);
    gl.glEnable(GL.GL_CULL_FACE);
    gl.glEnable(GL.GL_TEXTURE_2D);

    //try to compile the level..
    compiler = new JDCompiler();

    // On failure this throws, so a world without a compiled level never gets a renderer.
    if(compiler.compile(entityLoader, levelLoader, levelFile, textureDirectory) == false) {
      throw new RuntimeException("*** Can't compile world ***");
    }

    BSPObject entity = entityLoader.getPlayer();

    // Places the eye 16 units above the player entity, looking 5 units along +z at the same
    // height, with +y up. For example, a player at (10, 0, 20) gives eye (10, 16, 20) and view
    // point (10, 16, 25).
    engine.getCamera().positionCamera(entity.position[0], entity.position[1] + 16, entity.position[2], entity.position[0], entity.position[1] + 16, entity.position[2] + 5, 0, 1, 0);

    if(LOG.isLoggable(Level.FINE)) {
      LOG.fine("Player position: " + engine.getCamera().getEyePosition().x + "  " + engine.getCamera().getEyePosition().y + "  " + engine.getCamera().getEyePosition().z);
    }

    // create renderer object
    renderer = new BSPRenderer(textureDirectory, compiler.getLevel());
  }

  public void prepare() {
  }

  /**
   * The parameter is not used; move scales by the field that animate set.
   */
  public void checkInput(float deltaTime) {

    move();
  }

  public void move() {

    JDCamera camera = JDEngine.getInstance().getCamera();

    // Forward step: the normalized view direction times 200 * deltaTime, applied in x and z only,
    // so the predicted position keeps the eye height. For example, deltaTime 0.01 gives a 2 unit
    // step. The camera moves only if that position is free, or if the renderer is not in
    // first-person view.
    if(keyUp) { // UP

      direction.x = camera.getViewVector().x - camera.getEyePosition().x;
      direction.y = camera.getViewVector().y - camera.getEyePosition().y;
      direction.z = camera.getViewVector().z - camera.getEyePosition().z;
      direction.normalize();

      newPosition.x = (float) (camera.getEyePosition().x + direction.x * (200.0f * deltaTime));
      newPosition.y = (float) camera.getEyePosition().y;
      newPosition.z = (float) (camera.getEyePosition().z + direction.z * (200.0f * deltaTime));

      if(renderer.isFirstPersonView()) {
        if(!compiler.collideSphere(newPosition, 5.0f, 0)) {
          camera.moveCameraHorizontal(200.0f * deltaTime);
        }
      } else {
        camera.moveCameraHorizontal(200.0f * deltaTime);
      }
    }

    // Same as forward but with the step negated, so the predicted position lies behind the eye.
    if(keyDown) { // DOWN

      direction.x = camera.getViewVector().x - camera.getEyePosition().x;
      direction.y = camera.getViewVector().y - camera.getEyePosition().y;
      direction.z = camera.getViewVector().z - camera.getEyePosition().z;
      direction.normalize();

      newPosition.x = (float) (camera.getEyePosition().x + direction.x * (-200.0f * deltaTime));
      newPosition.y = (float) camera.getEyePosition().y;
      newPosition.z = (float) (camera.getEyePosition().z + direction.z * (-200.0f * deltaTime));

      if(renderer.isFirstPersonView()) {
        if(!compiler.collideSphere(newPosition, 5.0f, 0)) {
          camera.moveCameraHorizontal(-200.0f * deltaTime);
        }
      } else {
        camera.moveCameraHorizontal(-200.0f * deltaTime);
      }
    }

    if(keyLeft) { // LEFT

      // Yaw rate is 0.15 * 30 = 4.5 times deltaTime per frame, with the sign giving the turn
      // direction.
      camera.rotateView(0.0f, -0.15f * deltaTime * 30.0f, 0.0f);
    }

    if(keyRight) { // RIGHT

      camera.rotateView(0.0f, 0.15f * deltaTime * 30.0f, 0.0f);
    }

    if(strafeLeft) { // LEFT

      direction.x = camera.getViewVector().x - camera.getEyePosition().x;
      direction.y = camera.getViewVector().y - camera.getEyePosition().y;
      direction.z = camera.getViewVector().z - camera.getEyePosition().z;

      // alpha is the horizontal view angle plus 90 degrees, that is, the sideways direction. acos
      // only returns 0 to pi, so the sign of z picks the branch below. For example, looking along
      // (0, 0, -1) gives alpha = pi, and the z < 0 branch predicts x minus 200 * deltaTime with z
      // unchanged. Looking along (0, 0, 1) gives x plus 200 * deltaTime.
      float radius = (float) Math.sqrt(direction.x * direction.x + direction.z * direction.z);
      float alpha = (float) Math.acos((double) (direction.x / radius)) + ((float) Math.PI / 2.0f);

      if(direction.z < 0.0f) {
        newPosition.x = (float) (camera.getEyePosition().x + Math.cos(alpha) * (200.0f) * (deltaTime));
        newPosition.y = (float) camera.getEyePosition().y;
        newPosition.z = (float) (camera.getEyePosition().z - Math.sin(alpha) * (200.0f) * (deltaTime));
      } else {
        newPosition.x = (float) (camera.getEyePosition().x + Math.cos(alpha) * (-200.0f) * (deltaTime));
        newPosition.y = (float) camera.getEyePosition().y;
        newPosition.z = (float) (camera.getEyePosition().z + Math.sin(alpha) * (-200.0f) * (deltaTime));
      }

      if(renderer.isFirstPersonView()) {
        if(!compiler.collideSphere(newPosition, 5.0f, 0)) {
          // The left strafe passes a positive distance to strafeCamera; the right strafe below
          // passes the negated one.
          camera.strafeCamera(200.0f * deltaTime);
        }
      } else {
        camera.strafeCamera(200.0f * deltaTime);
      }
    }

    if(strafeRight) { // RIGHT

      direction.x = camera.getViewVector().x - camera.getEyePosition().x;
      direction.y = camera.getViewVector().y - camera.getEyePosition().y;
      direction.z = camera.getViewVector().z - camera.getEyePosition().z;

      // Same construction as the left strafe, with the step signs swapped in both branches.
      float radius = (float) Math.sqrt(direction.x * direction.x + direction.z * direction.z);
      float alpha = (float) Math.acos((double) (direction.x / radius)) + ((float) Math.PI / 2.0f);

      if(direction.z < 0.0f) {
        newPosition.x = (float) (camera.getEyePosition().x + Math.cos(alpha) * (-200.0f) * (deltaTime));
        newPosition.y = (float) camera.getEyePosition().y;
        newPosition.z = (float) (camera.getEyePosition().z - Math.sin(alpha) * (-200.0f) * (deltaTime));
      } else {
        newPosition.x = (float) (camera.getEyePosition().x + Math.cos(alpha) * (200.0f) * (deltaTime));
        newPosition.y = (float) camera.getEyePosition().y;
        newPosition.z = (float) (camera.getEyePosition().z + Math.sin(alpha) * (200.0f) * (deltaTime));
      }

      if(renderer.isFirstPersonView()) {
        if(!compiler.collideSphere(newPosition, 5.0f, 0)) {
          camera.strafeCamera(-200.0f * deltaTime);
        }
      } else {
        camera.strafeCamera(-200.0f * deltaTime);
      }
    }

    // In first-person view the vertical step is 400 * deltaTime and is tested for collision.
    // Otherwise the camera moves by 200 * deltaTime without a test.
    if(strafeUp) { // UP strafe

      newPosition.x = (float) camera.getEyePosition().x;
      newPosition.y = (float) (camera.getEyePosition().y + 400.0f * (deltaTime));
      newPosition.z = (float) camera.getEyePosition().z;

      if(renderer.isFirstPersonView()) {
        if(!compiler.collideSphere(newPosition, 5.0f, 0)) {
          camera.moveCameraVertical(400.0f * deltaTime);
        }
      } else {
        camera.moveCameraVertical(200.0f * deltaTime);
      }
    }

    if(strafeDown) { // DOWN strafe

      // Predicted position is straight below the eye by 400 * deltaTime; x and z are kept.
      newPosition.x = (float) camera.getEyePosition().x;
      newPosition.y = (float) (camera.getEyePosition().y + -400.0f * (deltaTime));
      newPosition.z = (float) camera.getEyePosition().z;

      if(renderer.isFirstPersonView()) {
        if(!compiler.collideSphere(newPosition, 5.0f, 0)) {
          camera.moveCameraVertical(-400.0f * deltaTime);
        }
      } else {
        camera.moveCameraVertical(-200.0f * deltaTime);
      }
    }
  }

  /**
   * This setter and the ones after it only record the flag; nothing moves until move runs.
   */
  public void setKeyDown(boolean b) {

    keyDown = b;
  }

  public void setKeyLeft(boolean b) {

    keyLeft = b;
  }

  public void setKeyRight(boolean b) {

    keyRight = b;
  }

  public void setKeyUp(boolean b) {

    keyUp = b;
  }

  public void setStrafeDown(boolean b) {

    this.strafeDown = b;
  }

  public void setStrafeLeft(boolean b) {

    this.strafeLeft = b;
  }

  public void setStrafeRight(boolean b) {

    this.strafeRight = b;
  }

  public void setStrafeUp(boolean b) {

    this.strafeUp = b;
  }

  public BSPRenderer getRenderer() {

    return renderer;
  }

  public void mouseMoved(MouseEvent mouseEvent) {

    // The camera may not exist yet, so mouse events before it is set are ignored. Sensitivity is
    // 0.15 times the stored frame time.
    if(JDEngine.getInstance().getCamera() != null) {
      JDEngine.getInstance().getCamera().mouseMoved(mouseEvent, .15f * deltaTime);
    }
  }

  public void reshape(int x, int y, int width, int height) {

    // A zero height is clamped to 1 so the aspect-ratio division below cannot divide by zero.
    if(height == 0) {
      height = 1;
    }

    gl.glViewport(x, y, width, height);

    // Rebuilds the projection for the new aspect ratio, then returns to the modelview matrix so
    // later drawing calls act on the scene.
    gl.glMatrixMode(GL.GL_PROJECTION);
    gl.glLoadIdentity();
    glu.gluPerspective(54.0f, (float) width / height, 1.0f, 1000.0f);

    gl.glMatrixMode(GL.GL_MODELVIEW);
    gl.glLoadIdentity();
  }

  public int getNumberOfTriangles() {

    return 0;
  }

  public int getNumberOfVertices() {

    return 0;
  }

  public void cleanup() {
  }

}
