/*
 * Draws a text overlay of renderer statistics, camera data and the state of the function-key
 * toggles in the top-left corner of the viewport. render() swaps in a pixel-sized orthographic
 * projection and writes each row with GLUT's 12-point Helvetica bitmap font, then pops both
 * matrices. Numbers come from the terrain and skydome given to the constructor, toggle states from
 * the Renderer3D and the shared RenderSettingModel, and camera data from the JDEngine singleton.
 * init() must run before render(), because the number format it builds is used for the position
 * and angle rows.
 */
package bao.client3d.gui.battlemask.view;

import bao.client2d.gui.battlemask.model.RenderSettingModel;

import com.sun.opengl.util.GLUT;

import java.text.DecimalFormat;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

import jd.engine.JDEngine;
import jd.engine.renderer.JDRenderable;
import jd.engine.renderer.skydome.JDSkydome;
import jd.engine.renderer.terrain.JDTerrain;

/**
 * Shows information about the game.
 */
public class Info implements JDRenderable
{
  private GL gl;
  private GLU glu;
  private GLUT glut;
  
  private JDTerrain terrain;
  private JDSkydome skydome;
  private Renderer3D renderer3D;
  /**
   * Reused text buffer; each row clears it with setLength(0) before appending, so no new buffer is
   * made per row per frame.
   */
  private StringBuffer tmpText = new StringBuffer();
  private DecimalFormat format;
  /**
   * Y baseline of the next row in pixels; render() resets it to 0 and adds stepSize before each
   * row, so rows sit 12 pixels apart starting at y = 12.
   */
  private int line;
  private int stepSize = 12;
  /**
   * Filled by glGetIntegerv with x, y, width and height of the current viewport; only width and
   * height are used, for the projection.
   */
  private int[] viewport = new int[4];
  
  public Info(GL gl, GLU glu, Renderer3D renderer3D, JDTerrain terrain, JDSkydome skydome)
  {
    this.gl = gl;
    this.glu = glu;
    glut = new GLUT();
    this.terrain = terrain;
    this.skydome = skydome;
    this.renderer3D = renderer3D;
  }
  
  @Override
  public void init()
  {
    // Groups thousands and drops the fraction, e.g. an eye x of 1234.6 prints as 1,235; pitch and
    // yaw are rounded the same way.
    format = new DecimalFormat("#,###");
  }
  
  @Override
  public void render()
  {
    line = 0;
    // Saves the current matrix, taken to be the modelview one, since the closing pops switch back
    // to GL_MODELVIEW before popping.
    gl.glPushMatrix();
    gl.glLoadIdentity();
    gl.glMatrixMode(GL.GL_PROJECTION);
    gl.glPushMatrix();
    gl.glLoadIdentity();
    gl.glGetIntegerv(GL.GL_VIEWPORT, viewport, 0);
    // Bottom is the viewport height and top is 0, so y grows downward and one unit is one pixel,
    // matching the baselines kept in line.
    glu.gluOrtho2D(0, viewport[2], viewport[3], 0);

    // GL_ALWAYS: Always passes.
    gl.glDepthFunc(GL.GL_ALWAYS);

    // text color set to white
    gl.glColor3f(1.0f, 1.0f, 1.0f);
    
    // Texturing would otherwise affect the bitmap text; it is not re-enabled at the end of
    // render().
    gl.glDisable(GL.GL_TEXTURE_2D);
    
    // draw FPS
    tmpText.setLength(0);
    tmpText.append("FPS: ").append(terrain.getFPS());
    gl.glRasterPos2i(0, line += stepSize);
    glut.glutBitmapString(GLUT.BITMAP_HELVETICA_12, tmpText.toString());

    tmpText.setLength(0);
    // Totals add the terrain counts and the skydome's per-frame counts.
    tmpText.append("Vertices: ").append(terrain.getNumberOfVertices() + skydome.getNumberOfVerticesPerFrame());
    gl.glRasterPos2i(0, line += stepSize);
    glut.glutBitmapString(GLUT.BITMAP_HELVETICA_12, tmpText.toString());

    tmpText.setLength(0);
    tmpText.append("Triangles: ").append(terrain.getNumberOfTriangles() + skydome.getNumberOfTrianglesPerFrame());
    gl.glRasterPos2i(0, line += stepSize);
    glut.glutBitmapString(GLUT.BITMAP_HELVETICA_12, tmpText.toString());
    
    tmpText.setLength(0);
    // Example: 400,000 + 100,000 triangles at 60 FPS gives 500,000 × 60 / 1,000,000 = 30 MTris/S.
    float trianglesPerSecond = (terrain.getNumberOfTriangles() + skydome.getNumberOfTrianglesPerFrame()) * terrain.getFPS() / 1000000.0f;
    tmpText.append("MTris/S: ").append(trianglesPerSecond);
    gl.glRasterPos2i(0, line += stepSize);
    glut.glutBitmapString(GLUT.BITMAP_HELVETICA_12, tmpText.toString());
    
    tmpText.setLength(0);
    tmpText.append("min Resolution C (q/a): ").append(terrain.getMinimumResolution());
    gl.glRasterPos2i(0, line += stepSize);
    glut.glutBitmapString(GLUT.BITMAP_HELVETICA_12, tmpText.toString());

    tmpText.setLength(0);
    tmpText.append("desired Resolution c (w/s): ").append(terrain.getDesiredResolution());
    gl.glRasterPos2i(0, line += stepSize);
    glut.glutBitmapString(GLUT.BITMAP_HELVETICA_12, tmpText.toString());
    
    tmpText.setLength(0);
    tmpText.append("Position: ");
    tmpText.append(format.format(JDEngine.getInstance().getCamera().getEyePosition().x));
    tmpText.append(" x ");
    tmpText.append(format.format(JDEngine.getInstance().getCamera().getEyePosition().y));
    tmpText.append(" x ");
    tmpText.append(format.format(JDEngine.getInstance().getCamera().getEyePosition().z));
    gl.glRasterPos2i(0, line += stepSize);
    glut.glutBitmapString(GLUT.BITMAP_HELVETICA_12, tmpText.toString());
    
    tmpText.setLength(0);
    tmpText.append("Angle: ");
    tmpText.append(format.format(JDEngine.getInstance().getCamera().getPitch()));
    tmpText.append(" x ");
    tmpText.append(format.format(JDEngine.getInstance().getCamera().getYaw()));
    gl.glRasterPos2i(0, line += stepSize);
    glut.glutBitmapString(GLUT.BITMAP_HELVETICA_12, tmpText.toString());

    line += stepSize; // leave one line

    // include shortcut info

    tmpText.setLength(0);
    // If the mode is none of the three, the buffer stays empty and a blank row is still used up.
    int polygonMode = renderer3D.getPolygonMode();
    if (polygonMode == GL.GL_FILL)
      tmpText.append("PolygonMode (F1): GL_FILL");
    else if (polygonMode == GL.GL_LINE)
      tmpText.append("PolygonMode (F1): GL_LINE");
    else if (polygonMode == GL.GL_POINT)
      tmpText.append("PolygonMode (F1): GL_POINT");
    gl.glRasterPos2i(0, line += stepSize);
    glut.glutBitmapString(GLUT.BITMAP_HELVETICA_12, tmpText.toString());

    tmpText.setLength(0);
    if (terrain.isFrustumCulling())
      tmpText.append("Frustum Culling (F2): enabled");
    else
      tmpText.append("Frustum Culling (F2): disabled");
    gl.glRasterPos2i(0, line += stepSize);
    glut.glutBitmapString(GLUT.BITMAP_HELVETICA_12, tmpText.toString());

    tmpText.setLength(0);
    if (renderer3D.isCameraBorderEnabled())
      tmpText.append("Camera borders (F3): enabled");
    else
      tmpText.append("Camera borders (F3): disabled");
    gl.glRasterPos2i(0, line += stepSize);
    glut.glutBitmapString(GLUT.BITMAP_HELVETICA_12, tmpText.toString());

    line += stepSize; // leave one line

    tmpText.setLength(0);
    if (RenderSettingModel.getInstance().isRenderMinimap())
      tmpText.append("Minimap (F4): shown");
    else
      tmpText.append("Minimap (F4): hidden");
    gl.glRasterPos2i(0, line += stepSize);
    glut.glutBitmapString(GLUT.BITMAP_HELVETICA_12, tmpText.toString());

    tmpText.setLength(0);
    if (renderer3D.isSkydomeShown())
      tmpText.append("Skydome (F5): shown");
    else
      tmpText.append("Skydome (F5): hidden");
    gl.glRasterPos2i(0, line += stepSize);
    glut.glutBitmapString(GLUT.BITMAP_HELVETICA_12, tmpText.toString());
    
    tmpText.setLength(0);
    if (RenderSettingModel.getInstance().isRenderTrooper())
      tmpText.append("Soldier (F6): shown");
    else
      tmpText.append("Soldier (F6): hidden");
    gl.glRasterPos2i(0, line += stepSize);
    glut.glutBitmapString(GLUT.BITMAP_HELVETICA_12, tmpText.toString());
    
    tmpText.setLength(0);
    if (RenderSettingModel.getInstance().isRenderInfo())
      tmpText.append("Info (F12): shown");
    else
      tmpText.append("Info (F12): hidden");
    gl.glRasterPos2i(0, line += stepSize);
    glut.glutBitmapString(GLUT.BITMAP_HELVETICA_12, tmpText.toString());
    
    // reset depth test to original
    gl.glDepthFunc(GL.GL_LEQUAL);
    
    // Pops the projection matrix first, then switches to modelview and pops the matrix saved at
    // the start.
    gl.glPopMatrix();
    gl.glMatrixMode(GL.GL_MODELVIEW);
    gl.glPopMatrix();
  }
  
  @Override
  public void cleanup()
  {
  }

  @Override
  public int getNumberOfTriangles()
  {
    // The overlay adds nothing to the scene's triangle and vertex counts.
    return 0;
  }

  @Override
  public int getNumberOfVertices()
  {
    return 0;
  }
}
