/*
 * Draws the 2D battlefield minimap: a terrain image, optionally overlaid with a grid, plus
 * deployment areas, units, the drag-selection rectangle and lines from shooting units to their
 * targets. render() backs up OpenGL state, places the map at getPosition() with getScale(), and
 * draws the layers in order so later ones appear on top. Units are drawn in their own frame:
 * renderUnit moves to the unit centre and rotates by its facing, drawCompositeModel places each
 * base in the formation grid, and renderMiniature draws each footprint relative to its base
 * centre. Game data is read from GameMaster, RenderSettingModel and the SelectionService each
 * frame.
 */
package bao.client3d.gui.battlemask.view;

import bao.client.facade.GameMaster;
import bao.client.service.SelectionService;
import bao.client2d.gui.battlemask.model.RenderSettingModel;
import bao.client2d.gui.battlemask.util.Miniature2DComparator;
import bao.client3d.gui.battlemask.util.TextureGenerator;
import bao.core.manager.ServiceLocator;
import bao.game.boc.model.armylist.Base;
import bao.game.boc.model.armylist.CompositeModel;
import bao.game.boc.model.armylist.SingleModel;
import bao.game.boc.model.armylist.miniature.Miniature;
import bao.game.boc.model.armylist.miniature.Miniature2D;
import bao.game.boc.model.battle.Army;
import bao.game.boc.model.battle.Unit;
import bao.game.boc.model.battle.battlefield.DeploymentArea;
import bao.game.boc.model.battle.battlefield.RectangleDeploymentArea;
import bao.game.manager.UnitManager;

import com.sun.opengl.util.texture.Texture;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.media.opengl.GL;

import jd.engine.renderer.minimap.JDMinimap;
import jd.util.JDOpenGLUtilities;

public class Minimap extends JDMinimap
{
  private final static Logger LOGGER = Logger.getLogger(Minimap.class.getName());

  /**
   * Orders the miniatures of a composite base before drawing, which decides which footprints are
   * painted over which.
   */
  private Comparator<Miniature2D> miniatureComparator = new Miniature2DComparator();
  /**
   * Grid texture sized like the minimap, created in init() and combined with the terrain image on
   * texture unit 1.
   */
  private Texture grid;

  public Minimap(GL gl)
  {
    super(gl);
  }

  @Override
  public void init()
  {
    super.init();

    // Built after super.init() from the minimap's width and height, so grid and minimap cover the
    // same quad with the same texture coordinates.
    grid = TextureGenerator.getGridTexture(minimap.getWidth(), minimap.getHeight());
  }

  @Override
  public void render()
  {
    // backup OpenGL state
    JDOpenGLUtilities.storeOpenGLStates(gl);

    // establish orthogonal 2D projection
    JDOpenGLUtilities.parallelProjection(gl, glu);

    gl.glTranslatef(getPosition().x, getPosition().y, 0);
    gl.glScalef(getScale(), getScale(), 0);

    // With the grid setting on, the override below draws terrain image and grid together;
    // otherwise the superclass draws the plain image.
    if (RenderSettingModel.getInstance().isRenderGrid())
      renderMinimap();
    else
      super.renderMinimap();

    if (RenderSettingModel.getInstance().isRenderDeploymentArea())
      renderDeploymentAreas();

    renderPositions();
    renderArmies();
    renderSelectionRectangle();
    renderShootingTarget();

    // restore OpenGL state
    JDOpenGLUtilities.restoreOpenGLStates(gl);
  }

  /**
   * Weapons may be shooting on the target.<br>
   * Render arrows between shooter and target.
   */
  private void renderShootingTarget()
  {
    // Visits every unit of every army; only units that UnitManager reports as shooting get a line
    // from their position to the target's.
    Iterator<Army> armyIterator = GameMaster.getInstance().getArmies().iterator();
    while (armyIterator.hasNext())
    {
      Army army = armyIterator.next();
      Iterator<Unit> unitIterator = army.getUnits().iterator();
      while (unitIterator.hasNext())
      {
        Unit unit = unitIterator.next();
        if (UnitManager.isShootingOnTarget(unit))
        {
          Point2D source = unit.getPosition();

          // target can't be found if it has been killed
          try
          {
            // shooting target
            Unit shootingTarget = GameMaster.getInstance().getUnitByBattleId(unit.getShootingTargetId());
            Point2D destination = shootingTarget.getPosition();

            renderArrow(source, destination);
          }
          catch (IllegalArgumentException iae)
          {
            // A failed lookup logs two warnings and skips only this line; the loops go on with the
            // next unit.
            if (LOGGER.isLoggable(Level.WARNING))
            {
              LOGGER.warning("*** Can't render shooting target, maybe already killed ***");
              LOGGER.warning(iae.getMessage());
            }
          }
        }
      }
    }
  }

  private void renderArrow(Point2D source, Point2D destination)
  {
    // Saving and restoring state keeps the magenta colour and 2-pixel line width from carrying
    // into later layers.
    JDOpenGLUtilities.storeOpenGLStates(gl);

    gl.glColor3f(1.0f, 0.0f, 1.0f);
    gl.glLineWidth(2.0f);
    gl.glBegin(GL.GL_LINES);
    gl.glVertex2d(source.getX(), source.getY());
    gl.glVertex2d(destination.getX(), destination.getY());
    // TODO arrow head
    gl.glEnd();

    JDOpenGLUtilities.restoreOpenGLStates(gl);
  }

  private void renderDeploymentAreas()
  {
    JDOpenGLUtilities.storeOpenGLStates(gl);

    // semi-transparent areas
    gl.glEnable(GL.GL_BLEND);
    // Standard alpha blending; with alpha 0.5 each area lets half of the map colour show through.
    gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);

    float[] blue =
    {0.0f, 0.0f, 1.0f, 0.5f};
    float[] red =
    {1.0f, 0.0f, 0.0f, 0.5f};

    // The player's own area is drawn red, every other area blue.
    DeploymentArea ownDeploymentArea = GameMaster.getInstance().getDeploymentArea();

    for (DeploymentArea deploymentArea : GameMaster.getInstance().getBattlefield().getDeploymentAreas())
    {
      // Each area must be a RectangleDeploymentArea; it is drawn through renderRectangle as a
      // filled four-corner fan.
      RectangleDeploymentArea rectangleDeploymentArea = (RectangleDeploymentArea) deploymentArea;

      if (deploymentArea.equals(ownDeploymentArea))
        gl.glColor4fv(red, 0);
      else
        gl.glColor4fv(blue, 0);

      renderRectangle(rectangleDeploymentArea, GL.GL_TRIANGLE_FAN);
    }

    JDOpenGLUtilities.restoreOpenGLStates(gl);
  }

  @Override
  protected void renderMinimap()
  {
    // backup OpenGL state
    JDOpenGLUtilities.storeOpenGLStates(gl);

    // establish orthogonal 2D projection
    JDOpenGLUtilities.parallelProjection(gl, glu);

    // Unit 0 replaces the fragment colour with the terrain image; unit 1 then multiplies it by the
    // grid texture, so grid texels tint or darken the image beneath.
    gl.glActiveTexture(GL.GL_TEXTURE0); // GL_TEXTURE0_ARB is equivalent to GL_TEXTURE0
    gl.glEnable(GL.GL_TEXTURE_2D);
    gl.glTexEnvi(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_REPLACE);
    gl.glBindTexture(minimap.getTarget(), minimap.getTextureID());

    gl.glActiveTexture(GL.GL_TEXTURE1);
    gl.glEnable(GL.GL_TEXTURE_2D);
    gl.glTexEnvi(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_MODULATE);
    gl.glBindTexture(grid.getTarget(), grid.getTextureObject());

    // minimap must be shown on top, so set depth tests always to true
    gl.glDepthFunc(GL.GL_ALWAYS);

    // disable lighting
    gl.glDisable(GL.GL_LIGHTING);

    // translate minimap to the given position
    gl.glTranslatef(getPosition().x, getPosition().y, 0);

    // set scale of the minimap
    // a scale of 1.0f will paint one pixel of the data as one screen pixel
    gl.glScalef(getScale(), getScale(), 0);

    // Both units get the same coordinates at each corner, so image and grid each span the full
    // quad of minimap width by height units.
    gl.glBegin(GL.GL_TRIANGLE_FAN);
    gl.glMultiTexCoord2f(GL.GL_TEXTURE0, 0.0f, 0.0f);
    gl.glMultiTexCoord2f(GL.GL_TEXTURE1, 0.0f, 0.0f);
    gl.glVertex2f(0, 0);

    gl.glMultiTexCoord2f(GL.GL_TEXTURE0, 0.0f, 1.0f);
    gl.glMultiTexCoord2f(GL.GL_TEXTURE1, 0.0f, 1.0f);
    gl.glVertex2f(0, minimap.getHeight());

    gl.glMultiTexCoord2f(GL.GL_TEXTURE0, 1.0f, 1.0f);
    gl.glMultiTexCoord2f(GL.GL_TEXTURE1, 1.0f, 1.0f);
    gl.glVertex2f(minimap.getWidth(), minimap.getHeight());

    gl.glMultiTexCoord2f(GL.GL_TEXTURE0, 1.0f, 0.0f);
    gl.glMultiTexCoord2f(GL.GL_TEXTURE1, 1.0f, 0.0f);
    gl.glVertex2f(minimap.getWidth(), 0);
    gl.glEnd();

    // restore OpenGL state
    JDOpenGLUtilities.restoreOpenGLStates(gl);
  }

  private void renderArmies()
  {
    // TODO LOD only draw compositeModels if camera is near enough
    if (LOGGER.isLoggable(Level.FINEST))
      LOGGER.finest("renderArmies");

    // Units without a position are skipped, since renderUnit reads the position to translate to
    // it.
    for (Army army : GameMaster.getInstance().getArmies())
      for (Unit unit : army.getUnits())
        if (unit.getPosition() != null)
          renderUnit(unit);
  }

  private void renderUnit(Unit unit)
  {
    if (LOGGER.isLoggable(Level.FINEST))
      LOGGER.finest("renderUnit");

    JDOpenGLUtilities.storeOpenGLStates(gl);

    float centerX = (float)unit.getPosition().getX();
    float centerY = (float)unit.getPosition().getY();
    gl.glTranslatef(centerX, centerY, 0);
    // Facing is read in radians and converted to degrees; the rotation about z puts stand and
    // models in the unit's local frame, where the front flags point to negative y.
    gl.glRotatef((float)Math.toDegrees(unit.getFacing().floatValue()), 0, 0, 1);

    if (LOGGER.isLoggable(Level.FINEST))
    {
      LOGGER.finest("centerX, centerY: [ " + centerX + " , " + centerY + " ]");
      LOGGER.finest("facing: " + unit.getFacing());
    }

    if (RenderSettingModel.getInstance().isRenderStand())
      renderStand(unit);

    // Composite models fill the formation row by row in unit.getNumberOfColumns() columns, with
    // index choosing the slot.
    if (RenderSettingModel.getInstance().isRenderTrooper())
      for (int index = 0; index < unit.getCompositeModels().size(); ++index)
      {
        CompositeModel compositeModel = (CompositeModel) unit.getCompositeModels().get(index);
        LOGGER.finest("compositeModel: " + compositeModel);
        drawCompositeModel(unit, compositeModel, index, unit.getNumberOfColumns());
      }

    JDOpenGLUtilities.restoreOpenGLStates(gl);
  }

  /**
   * Draws a composite model at its place in the unit's formation.<br>
   */
  private void drawCompositeModel(Unit unit, CompositeModel compositeModel, int index, int columns)
  {
    JDOpenGLUtilities.storeOpenGLStates(gl);

    // draw miniature
    float halfWidth = (float) unit.getWidth() / 2;
    float halfHeight = (float) unit.getHeight() / 2;

    Base base = compositeModel.getCompositeBase();

    // position of the base center relative to the unit center
    float x = (index % columns) * base.width - halfWidth + base.width / 2.0f;
    float y = (index / columns) * base.height - halfHeight + base.height / 2.0f;

    // set origin to center of base
    gl.glTranslatef(x, y, 0);

    // origin of base
    gl.glBegin(GL.GL_POINTS);
    gl.glColor3f(1.0f, 0.0f, 0.0f);
    gl.glVertex2f(0, 0);
    gl.glEnd();

    drawSingleModels(compositeModel);

    JDOpenGLUtilities.restoreOpenGLStates(gl);
  }

  private void drawSingleModels(CompositeModel compositeModel)
  {
    // The list must not be empty, because the single-model branch reads element 0.
    List<SingleModel> singleModels = compositeModel.getSingleModels();

    if (singleModels.size() > 1)
    {
      // composite model, sort miniatures before drawing them

      List<Miniature2D> miniatures = new LinkedList<Miniature2D>();
      for (SingleModel singleModel : singleModels)
        miniatures.add((Miniature2D) singleModel.getMiniature());

      // Sorting fixes the draw order, so miniatures later in the sorted list are painted over
      // earlier ones where they overlap.
      Collections.sort(miniatures, miniatureComparator);

      for (Miniature miniature : miniatures)
        renderMiniature((Miniature2D) miniature, compositeModel.getCompositeBase());
    }
    else
      // simple model
      renderMiniature((Miniature2D) singleModels.get(0).getMiniature(), compositeModel.getCompositeBase());
  }

  private void renderMiniature(Miniature2D miniature, Base base)
  {
    float[] fillColor = getColor(miniature.getFillColor());
    float[] strokeColor = getColor(miniature.getStrokeColor());

    // Miniature coordinates are measured from the base's corner; subtracting half the base size
    // moves them into the base-centred frame set by drawCompositeModel. Example: base width 20, x
    // 2 and width 16 give x1 = −8 and x2 = 8.
    float x1 = miniature.getX() - base.width / 2.0f;
    float x2 = miniature.getX() + miniature.getWidth() - base.width / 2.0f;
    float y1 = miniature.getY() - base.height / 2.0f;
    float y2 = miniature.getY() + miniature.getHeight() - base.height / 2.0f;

    // draw filled rectangle of footprint
    gl.glColor3fv(fillColor, 0);
    gl.glBegin(GL.GL_TRIANGLE_FAN);
    gl.glVertex2f(x1, y1);
    gl.glVertex2f(x1, y2);
    gl.glVertex2f(x2, y2);
    gl.glVertex2f(x2, y1);
    gl.glEnd();

    // draw rectangle
    gl.glColor3fv(strokeColor, 0);

    gl.glBegin(GL.GL_LINE_LOOP);
    gl.glVertex2f(x1, y1);
    gl.glVertex2f(x1, y2);
    gl.glVertex2f(x2, y2);
    gl.glVertex2f(x2, y1);
    gl.glEnd();

    // draw front flag
    gl.glBegin(GL.GL_LINES);
    // The flag is a 2-unit line from the middle of the y1 edge toward negative y, drawn in the
    // stroke colour still set.
    gl.glVertex2f(x1 + miniature.getWidth() / 2.0f, y1);
    gl.glVertex2f(x1 + miniature.getWidth() / 2.0f, y1 - 2.0f);
    gl.glEnd();
  }

  private float[] getColor(Color color)
  {
    // getRGB packs alpha in the top byte; only the red, green and blue bytes are kept and scaled
    // to 0..1, e.g. Color(255, 128, 0) gives {1.0, 0.502, 0.0}.
    int rawColor = color.getRGB();

    float r = (float) ((rawColor & 0xff0000) >> 16) / 255;
    float g = (float) ((rawColor & 0xff00) >> 8) / 255;
    float b = (float) (rawColor & 0xff) / 255;

    float[] colorArray =
    {r, g, b};

    return colorArray;
  }

  private void renderStand(Unit unit)
  {
    if (LOGGER.isLoggable(Level.FINEST))
      LOGGER.finest("renderStand");

    // draw stand at center
    // center of stand is at 0,0
    float width = unit.getSize().width;
    float halfWidth = width / 2;
    float height = unit.getSize().height;
    float halfHeight = height / 2;
    // Corners are symmetric about the origin, which renderUnit has moved to the unit centre.
    float x1 = -halfWidth;
    float x2 = halfWidth;
    float y1 = -halfHeight;
    float y2 = halfHeight;

    if (LOGGER.isLoggable(Level.FINEST))
      LOGGER.finest("width x height: [" + width + " x " + height + " ]");

    SelectionService selectionService = (SelectionService) ServiceLocator.getService(SelectionService.class);

    // draw bounding box
    if (selectionService.isUnitSelected(unit))
    {
      gl.glColor3f(1.0f, 0.0f, 1.0f);
      gl.glLineWidth(5.0f);
      int x = -unit.getWidth() / 2;
      int y = -unit.getHeight() / 2;
      Rectangle rectangle = new Rectangle(x, y, unit.getWidth(), unit.getHeight());
      renderRectangle(rectangle, GL.GL_LINE_LOOP);
      // Line width is reset by hand because this method does not save and restore state on its
      // own.
      gl.glLineWidth(1.0f);
    }

    // draw rectangle of stand
    gl.glBegin(GL.GL_TRIANGLE_FAN);
    // A colour set inside glBegin applies to the following vertices; the front flag below is drawn
    // in this same blue.
    gl.glColor3f(0.0f, 0.0f, 1.0f);
    gl.glVertex2f(x1, y1);
    gl.glVertex2f(x1, y2);
    gl.glVertex2f(x2, y2);
    gl.glVertex2f(x2, y1);
    gl.glEnd();

    // draw front flag
    gl.glBegin(GL.GL_LINES);
    gl.glVertex2f(0, -halfHeight);
    gl.glVertex2f(0, -(halfHeight + 2.0f));
    gl.glEnd();

    // draw origin of stand
    gl.glBegin(GL.GL_POINTS);
    gl.glColor3f(1.0f, 1.0f, 0.0f);
    gl.glVertex2f(0, 0);
    gl.glEnd();
  }

  private void renderSelectionRectangle()
  {
    // Nothing is drawn while no selection rectangle is set; otherwise it appears as a green
    // 2-pixel outline.
    if (RenderSettingModel.getInstance().getSelectionRectangle() != null)
    {
      JDOpenGLUtilities.storeOpenGLStates(gl);

      // TODO set color and width to global var
      gl.glColor3f(0.0f, 1.0f, 0.0f);
      gl.glLineWidth(2.0f);

      Rectangle rectangle = RenderSettingModel.getInstance().getSelectionRectangle();
      renderRectangle(rectangle, GL.GL_LINE_LOOP);

      if (LOGGER.isLoggable(Level.FINEST))
        LOGGER.finest("rectangle: " + rectangle);

      JDOpenGLUtilities.restoreOpenGLStates(gl);
    }
  }

  private void renderRectangle(Rectangle rectangle, int type)
  {
    // Emits the four corners in loop order, so the same call fills with GL_TRIANGLE_FAN or
    // outlines with GL_LINE_LOOP; colour and line width come from the caller.
    gl.glBegin(type);
    gl.glVertex2f(rectangle.x, rectangle.y);
    gl.glVertex2f(rectangle.x, rectangle.y + rectangle.height);
    gl.glVertex2f(rectangle.x + rectangle.width, rectangle.y + rectangle.height);
    gl.glVertex2f(rectangle.x + rectangle.width, rectangle.y);
    gl.glEnd();
  }
}
