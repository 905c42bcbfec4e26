/*
 * Draws each positioned unit of every army known to the GameMaster singleton onto the terrain,
 * then an animated creature and weapon pair at a fixed spot near the terrain center. render walks
 * armies and units, and renderUnit moves to the unit's ground point and facing and may draw its
 * stand. It then lays out the unit's composite models in a grid through renderCompositeModel,
 * which draws their miniatures via renderSingleModels. Each level wraps its GL changes in
 * storeOpenGLStates/restoreOpenGLStates, so transforms nest and are undone on the way out. init
 * must run before render, which uses the loaded models; setDeltatime sets how far the animation
 * advances.
 */
package bao.client3d.gui.battlemask.view;

import bao.client.facade.GameMaster;
import bao.client2d.gui.battlemask.model.RenderSettingModel;
import bao.client2d.gui.battlemask.util.Miniature2DComparator;
import bao.client3d.gui.battlemask.util.MiniatureRenderer;
import bao.core.config.Configuration;
import bao.game.boc.model.armylist.Base;
import bao.game.boc.model.armylist.CompositeModel;
import bao.game.boc.model.armylist.SingleModel;
import bao.game.boc.model.armylist.miniature.Miniature;
import bao.game.boc.model.armylist.miniature.Miniature2D;
import bao.game.boc.model.battle.Army;
import bao.game.boc.model.battle.Unit;

import java.awt.Point;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.media.opengl.GL;

import jd.engine.model.JDModel;
import jd.engine.model.JDModelManager;
import jd.engine.renderer.JDRenderable;
import jd.engine.renderer.terrain.JDTerrain;
import jd.util.JDOpenGLUtilities;

public class ModelRenderer implements JDRenderable
{
    private static final Logger LOGGER = Logger.getLogger(ModelRenderer.class.getName());
    private final GL gl;
    private JDTerrain terrain;
    /**
     * Null until init loads it; render dereferences it, so render before init fails.
     */
    private JDModel creatureModel;
    private JDModel weaponModel;
    
    /**
     * Frame time supplied from outside through setDeltatime and scaled by animationSpeed when the
     * models are animated.
     */
    private float deltatime;

    /**
     * Multiplier on deltatime; with deltatime 0.02 the models advance by 0.14 per frame.
     */
    protected float animationSpeed = 7.0f;

    
    /**
     * Reused on every frame to hold the animated model's terrain coordinates instead of allocating
     * a new Point.
     */
    private Point positionModel = new Point();
    /**
     * Orders a composite model's miniatures before they are drawn, so draw order follows this
     * comparator.
     */
    private Comparator<Miniature2D> miniatureComparator = new Miniature2DComparator();

    public ModelRenderer(GL gl, JDTerrain terrain)
    {
	this.gl = gl;
        this.terrain = terrain;
    }

    @Override
    public void init()
    {
        creatureModel = JDModelManager.loadModel(Configuration.FILE_MODEL_MESH, Configuration.FILE_MODEL_SKIN);
        creatureModel.setState(1);
        weaponModel = JDModelManager.loadModel(Configuration.FILE_WEAPON_MESH, Configuration.FILE_WEAPON_SKIN);
        weaponModel.setState(1);
    }

    public void setDeltatime(float deltatime)
    {
        this.deltatime = deltatime;
    }

    @Override
    public void render()
    {
        if (LOGGER.isLoggable(Level.FINEST))
        {
            LOGGER.finest("renderArmies");
        }
        GameMaster gameMaster = GameMaster.getInstance();
        for (Iterator<Army> iterator = gameMaster.getArmies().iterator(); iterator.hasNext();)
        {
            Army army = iterator.next();
            for (Iterator<Unit> iter = army.getUnits().iterator(); iter.hasNext();)
            {
                Unit unit = iter.next();
                // Units without a position are skipped, because renderUnit reads the position
                // without a null check.
                if (unit.getPosition() != null)
                {
                    renderUnit(unit);
                }
            }
        }

        // Animated model placed at a fixed offset from the terrain center
        JDOpenGLUtilities.storeOpenGLStates(gl);
        gl.glDisable(GL.GL_LIGHTING);
        gl.glColor3f(1.0f, 1.0f, 1.0f);
        // Integer division: a terrain size of 256 gives center 128, so the model stands at (138,
        // 138).
        int center = terrain.getSize() / 2;
        positionModel.setLocation(center + 10, center + 10);
        // Terrain X maps to GL x and terrain Y to GL z, with the height sampled at that point and
        // lifted by 2.4.
        gl.glTranslatef(positionModel.x, terrain.getScaledHeight(positionModel.x, positionModel.y) + 2.4f, positionModel.y);
        gl.glScalef(0.1f, 0.1f, 0.1f);
        gl.glRotatef(90.0f, -1.0f, 0.0f, 0.0f);
        // Both models get the same time step, so creature and weapon animate in step.
        creatureModel.render(deltatime * animationSpeed);
        weaponModel.render(deltatime * animationSpeed);

        JDOpenGLUtilities.restoreOpenGLStates(gl);
    }

    private void renderUnit(Unit unit)
    {
        if (LOGGER.isLoggable(Level.FINEST))
        {
            LOGGER.finest("renderUnit");
        }
        JDOpenGLUtilities.storeOpenGLStates(gl);

        float centerX = (float) unit.getPosition().getX();
        // The unit's 2D position gives GL x and z, and the terrain height at the rounded point
        // gives GL y; a position of (10.6, 3.2) samples the height at (11, 3).
        float centerY = terrain.getScaledHeight((int) Math.round(unit.getPosition().getX()), (int) Math.round(unit.getPosition().getY()));
        float centerZ = (float) unit.getPosition().getY();
        
        gl.glTranslatef(centerX, centerY, centerZ);
        
        // Facing is in radians and converted to degrees, rotating about the negative Y axis so
        // stand and models turn with the unit.
        gl.glRotatef((float) Math.toDegrees(unit.getFacing().floatValue()), 0, -1.0f, 0.0f);

        if (LOGGER.isLoggable(Level.FINEST))
        {
            LOGGER.finest("centerX, centerY, centerZ: [ " + centerX + " , " + centerY + " , " + centerZ + " ]");
            LOGGER.finest("facing: " + unit.getFacing());
        }
        if (RenderSettingModel.getInstance().isRenderStand())
        {
            renderStand(unit);
        }

        // Render models
        if (RenderSettingModel.getInstance().isRenderTrooper())
        {
            for (int index = 0; index < unit.getCompositeModels().size(); index++)
            {
                CompositeModel compositeModel = unit.getCompositeModels().get(index);
                LOGGER.fine("compositeModel: " + compositeModel);
                // The index is passed so renderCompositeModel can derive this model's row and
                // column.
                renderCompositeModel(unit, compositeModel, index, unit.getNumberOfColumns());
            }
        }
        JDOpenGLUtilities.restoreOpenGLStates(gl);
    }
    
    private void renderCompositeModel(Unit unit, CompositeModel compositeModel, int index, int columns)
    {
        JDOpenGLUtilities.storeOpenGLStates(gl);

        float halfWidth = unit.getWidth() / 2.0f;
        float halfHeight = unit.getHeight() / 2.0f;

        Base base = compositeModel.getCompositeBase();

        // Column is index % columns and row is index / columns, offset so the grid is centered on
        // the unit; with columns 4, index 5, base width 20 and unit width 80, x = 20 - 40 + 10 =
        // -10. columns must be positive, as 0 throws ArithmeticException here.
        float x = (index % columns * base.width) - halfWidth + base.width / 2f;
        float y = 0;
        float z = (index / columns * base.height) - halfHeight + base.height / 2f;
        gl.glTranslatef(x, y, z);

        // Vertical guide for models
        gl.glBegin(GL.GL_LINES);
        gl.glColor3f(1.0f, 1.0f, 0.0f);
        gl.glVertex3f(0, -1, 0);
        gl.glVertex3f(0, 1, 0);
        gl.glEnd();

        renderSingleModels(compositeModel);

        JDOpenGLUtilities.restoreOpenGLStates(gl);
    }

    private void renderSingleModels(CompositeModel compositeModel)
    {
        List<SingleModel> singleModels = compositeModel.getSingleModels();
        // Every miniature is cast to Miniature2D, so any other type throws ClassCastException; the
        // list must hold at least one model, as an empty one fails at get(0).
        if (singleModels.size() > 1)
        {
            List<Miniature2D> miniatures = new LinkedList<Miniature2D>();
            for (SingleModel singleModel : singleModels)
            {
                miniatures.add((Miniature2D) singleModel.getMiniature());
            }
            // Several miniatures on one base are sorted first, so the comparator decides which is
            // drawn over which.
            Collections.sort(miniatures, miniatureComparator);
            for (Miniature miniature : miniatures)
            {
                MiniatureRenderer.renderBlockMiniature2D(gl, (Miniature2D) miniature, compositeModel.getCompositeBase());
            }
        } else
        {
            MiniatureRenderer.renderBlockMiniature2D(gl, (Miniature2D) singleModels.get(0).getMiniature(), compositeModel.getCompositeBase());
        }
    }

    private void renderStand(Unit unit)
    {
        if (LOGGER.isLoggable(Level.FINEST))
        {
            LOGGER.finest("renderStand");
        }
        // The stand uses getSize and is centered on the unit origin, which renderUnit has already
        // translated and rotated.
        float width = unit.getSize().width;

        float halfWidth = width / 2;

        float height = unit.getSize().height;

        float halfHeight = height / 2;

        float x1 = -halfWidth;
        float x2 = +halfWidth;
        float z1 = -halfHeight;
        float z2 = +halfHeight;
        if (LOGGER.isLoggable(Level.FINEST))
        {
            LOGGER.finest("width x height: [" + width + " x " + height + " ]");
        }

        // Drawing stand
        gl.glBegin(GL.GL_TRIANGLE_FAN);
        gl.glColor3f(0.0f, 0.0f, 1.0f);
        gl.glVertex3f(x1, 0.0f, z1);
        gl.glVertex3f(x1, 0.0f, z2);
        gl.glVertex3f(x2, 0.0f, z2);
        gl.glVertex3f(x2, 0.0f, z1);
        gl.glEnd();

        // Still blue, this line reaches 2 units out from the -Z edge and turns with the facing
        // rotation.
        gl.glBegin(GL.GL_LINES);
        gl.glVertex3f(0, 0, -halfHeight);
        gl.glVertex3f(0, 0, -(halfHeight + 2.0f));
        gl.glEnd();

        // Yellow point at the unit's center.
        gl.glBegin(GL.GL_POINTS);
        gl.glColor3f(1.0f, 1.0f, 0.0f);
        gl.glVertex3f(0, 0, 0);
        gl.glEnd();
    }

    @Override
    public void cleanup()
    {
        
    }
    
    /**
     * Reports zero, so this renderer adds nothing to triangle or vertex counts.
     */
    @Override
    public int getNumberOfTriangles()
    {
        return 0;
    }

    @Override
    public int getNumberOfVertices()
    {
        return 0;
    }

}
