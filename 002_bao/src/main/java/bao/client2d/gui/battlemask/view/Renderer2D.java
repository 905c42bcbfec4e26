/*
 * Draws the running battle onto a scrollable Swing surface and keeps its preferred size in step
 * with the battlefield and the zoom factor. render scales the Graphics2D once by
 * RenderSettingModel's scale, then paints back to front: battlefield image, optional deployment
 * areas, grid and frame-rate text, every placed unit, and the selection rectangle. Each draw step
 * brackets its changes with saveSettings and restoreSettings, which share one static stack, so
 * calls must pair up in nested order. Frame-rate updates arrive through framerateChanged, and any
 * RenderSettingModel notification triggers revalidate so an enclosing scroll pane picks up a new
 * size.
 */
package bao.client2d.gui.battlemask.view;

import bao.client.facade.GameMaster;
import bao.client.service.SelectionService;
import bao.client2d.gui.battlemask.FramerateListener;
import bao.client2d.gui.battlemask.model.RenderSettingModel;
import bao.client2d.gui.battlemask.util.Miniature2DComparator;
import bao.client2d.gui.util.AnimatingSurface;
import bao.client2d.gui.util.GraphicsSetting;
import bao.core.manager.ServiceLocator;
import bao.game.boc.model.armylist.Base;
import bao.game.boc.model.armylist.CompositeModel;
import bao.game.boc.model.armylist.SingleModel;
import bao.game.boc.model.armylist.miniature.Miniature;
import bao.game.boc.model.armylist.miniature.Miniature2D;
import bao.game.boc.model.battle.Army;
import bao.game.boc.model.battle.Unit;
import bao.game.boc.model.battle.battlefield.Battlefield;
import bao.game.boc.model.battle.battlefield.Battlefield2D;
import bao.game.boc.model.battle.battlefield.DeploymentArea;
import bao.game.boc.rule.model.BattleMaster;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Stack;
import java.util.logging.Logger;

import javax.swing.Scrollable;
import javax.swing.SwingConstants;

public class Renderer2D extends AnimatingSurface implements Scrollable, FramerateListener, Observer {

    private static final Logger LOG = Logger.getLogger(Renderer2D.class.getName());
    /**
     * Shared by every instance and by outside callers of the static save/restore pair; each push
     * must be matched by exactly one pop, and restoring with nothing saved throws
     * EmptyStackException.
     */
    private static Stack<GraphicsSetting> settingsStack = new Stack<GraphicsSetting>();
    /**
     * Two fixed decimals for the FPS readout, e.g. 59.4 shows as 59.40.
     */
    private static NumberFormat numberFormat = new DecimalFormat("####.00");
    /**
     * Scroll step in pixels used by both increment methods; nothing here changes it from 1.
     */
    private int maxUnitIncrement = 1;
    /**
     * Latest rate received through framerateChanged, shown by drawInfo.
     */
    private double framerate;
    /**
     * Sets the paint order of miniatures inside one composite model in drawSingleModels.
     */
    private Comparator<Miniature2D> miniatureComparator = new Miniature2DComparator();

    public Renderer2D() {
        super();


        setAutoscrolls(true);


        // Registers for frame-rate updates and for settings changes; the latter drive update,
        // which revalidates so zoom changes resize the scrollable area.
        addFramerateListener(this);
        RenderSettingModel.getInstance().addObserver(this);
    }

    public void reset(int width, int height) {
        LOG.fine("reset");
    }

    public void animate(int width, int height, float deltaTime) {
        LOG.finest("animate");
    }

    public void render(int width, int height, Graphics2D graphics2d) {
        LOG.fine("render");

        // Without a running battle nothing is painted.
        if (!GameMaster.getInstance().isBattleRunning()) {

            return;
        }

        graphics2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);

        RenderSettingModel renderSettings = RenderSettingModel.getInstance();

        // A uniform scale is applied once here, so every later draw call works in battlefield
        // units; the FPS text and selection rectangle are drawn in this scaled frame too.
        AffineTransform affineTransform = AffineTransform.getScaleInstance(
                renderSettings.getScale(),
                renderSettings.getScale());
        graphics2d.transform(affineTransform);

        // Drawn first so the overlays, units and selection rectangle paint on top of the
        // background image.
        drawBattlefield(graphics2d);


        if (renderSettings.isRenderDeploymentArea()) {

            drawDeploymentArea(graphics2d);
        }

        if (renderSettings.isRenderGrid()) {

            drawGrid(graphics2d);
        }

        if (renderSettings.isRenderInfo()) {

            drawInfo(graphics2d);
        }

        drawArmies(graphics2d);

        drawSelectionRectangle(graphics2d);
    }

    private void drawGrid(Graphics2D graphics) {
        // Grid spacing in battlefield units; lines start at 0 and stop before the width or height,
        // so no line lands on the far edges when they are multiples of 100.
        int step = 100;

        saveSettings(graphics);


        graphics.setColor(Color.BLUE);
        // Dashed stroke: 10 units drawn, 10 units skipped.
        graphics.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL, 0.0f, new float[]{10.0f, 10.0f}, 0.0f));

        BattleMaster battleMaster = GameMaster.getInstance();

        for (int x = 0; x < battleMaster.getBattlefield().getSize().width; x += step) {
            Line2D line = new Line2D.Float(x, 0, x, battleMaster.getBattlefield().getSize().height);

            graphics.draw(line);
        }

        for (int y = 0; y < battleMaster.getBattlefield().getSize().height; y += step) {
            Line2D line = new Line2D.Float(
                    0,
                    y,
                    battleMaster.getBattlefield().getSize().width,
                    y);

            graphics.draw(line);
        }


        restoreSettings(graphics);
    }

    private void drawInfo(Graphics2D graphics) {

        saveSettings(graphics);

        // Drawn at (10, 10) under the battlefield scale, so the text moves and resizes with zoom.
        graphics.drawString("FPS: " + numberFormat.format(framerate), 10, 10);

        restoreSettings(graphics);
    }

    private void drawBattlefield(Graphics2D graphics) {

        saveSettings(graphics);

        // The cast requires the battlefield to be a Battlefield2D; the image is drawn at the
        // origin, so its pixels map one-to-one onto battlefield units before zoom.
        Battlefield2D battlefield = (Battlefield2D) GameMaster.getInstance().getBattlefield();

        graphics.drawImage(battlefield.getImage(), 0, 0, null);

        restoreSettings(graphics);
    }

    private void drawDeploymentArea(Graphics2D graphics) {

        saveSettings(graphics);

        BattleMaster battleMaster = GameMaster.getInstance();

        // The player's own area is filled red at 65% opacity; all others get half-transparent
        // blue.
        DeploymentArea ownDeploymentArea = battleMaster.getDeploymentArea();

        Color blue = new Color(0.0f, 0.0f, 1.0f, 0.5f);
        Color red = new Color(1.0f, 0.0f, 0.0f, 0.65f);

        for (DeploymentArea deploymentArea : battleMaster.getBattlefield().getDeploymentAreas()) {

            if (deploymentArea.equals(ownDeploymentArea)) {

                graphics.setPaint(red);
            } else {

                graphics.setPaint(blue);
            }

            // DeploymentArea is filled directly as a Shape.
            graphics.fill(deploymentArea);
        }

        restoreSettings(graphics);
    }

    private void drawArmies(Graphics2D graphics) {
        LOG.fine("drawArmies");

        for (Army army : GameMaster.getInstance().getArmies()) {

            for (Unit unit : army.getUnits()) {

                LOG.fine("unit: " + unit);

                // Units without a position are skipped, so only placed units appear.
                if (unit.getPosition() != null) {

                    drawUnit(graphics, unit);
                }
            }
        }
    }

    /**
     * Moves the origin to the unit's top-left corner in a frame rotated by the unit's facing, so
     * drawStand and drawCompositeModel can draw in unit-local coordinates; restoreSettings at the
     * end undoes the whole transform.
     */
    private void drawUnit(Graphics2D graphics, Unit unit) {

        saveSettings(graphics);

        Point2D position = unit.getPosition();
        Dimension size = unit.getSize();

        LOG.fine("size: " + size);

        // Top-left corner from the center position: position (300, 200) with size 40 x 20 gives x
        // = 280, y = 190; the casts truncate fractional positions.
        int x = (int) position.getX() - size.width / 2;
        int y = (int) position.getY() - size.height / 2;

        LOG.fine("x, y: [ " + x + " , " + y + " ]");

        LOG.fine("facing: " + unit.getFacing());

        // Rotation is about the unit's center, in radians as Graphics2D.rotate expects, so the
        // following translate happens in the rotated frame and the stand turns around its middle.
        graphics.rotate(unit.getFacing().floatValue(),
                position.getX(),
                position.getY());

        LOG.fine("at (rotated): " + graphics.getTransform());

        graphics.translate(x, y);

        LOG.fine("at (translated): " + graphics.getTransform());

        if (RenderSettingModel.getInstance().isRenderStand()) {

            drawStand(graphics, unit);
        }

        if (RenderSettingModel.getInstance().isRenderTrooper()) {
            // Position of the composite model in the unit's grid, counted row by row.
            int index = 0;

            for (CompositeModel compositeModel : unit.getCompositeModels()) {
                LOG.fine("compositeModel: " + compositeModel);

                drawCompositeModel(graphics,
                        compositeModel,
                        index,
                        unit.getNumberOfColumns());

                index++;
            }
        }

        restoreSettings(graphics);
    }

    /**
     * Offsets the origin to cell (index % columns, index / columns), sized by the composite base:
     * with 3 columns, index 5 lands at column 2, row 1, i.e. (2 * base width, 1 * base height);
     * zero columns throws ArithmeticException.
     */
    private void drawCompositeModel(Graphics2D graphics, CompositeModel compositeModel,
            int index, int columns) {
        Base base = compositeModel.getCompositeBase();

        saveSettings(graphics);

        graphics.translate((index % columns) * base.width, (index / columns) * base.height);

        // Miniatures render without arguments, so each must first receive the graphics already
        // translated to this cell.
        for (SingleModel singleModel : compositeModel.getSingleModels()) {
            Miniature2D miniature = (Miniature2D) singleModel.getMiniature();

            miniature.setGraphics(graphics);
        }

        drawSingleModels(compositeModel.getSingleModels());

        restoreSettings(graphics);
    }

    /**
     * Expects at least one model: an empty list reaches get(0) and throws
     * IndexOutOfBoundsException.
     */
    private void drawSingleModels(List<SingleModel> singleModels) {

        if (singleModels.size() > 1) {

            List<Miniature2D> miniatures = new LinkedList<Miniature2D>();

            for (SingleModel singleModel : singleModels) {
                miniatures.add((Miniature2D) (singleModel.getMiniature()));
            }

            // Sorted so later miniatures paint over earlier ones in comparator order; a single
            // model skips the copy and sort.
            Collections.sort(miniatures, miniatureComparator);

            for (Miniature miniature : miniatures) {

                miniature.render();
            }
        } else {

            singleModels.get(0).getMiniature().render();
        }
    }

    /**
     * Draws in unit-local coordinates and does not save settings itself; drawUnit's
     * restoreSettings undoes the colour and stroke it leaves behind.
     */
    private void drawStand(Graphics2D graphics, Unit unit) {
        Dimension size = unit.getSize();

        graphics.setColor(Color.BLACK);
        Rectangle2D rectangle = new Rectangle2D.Float(0, 0, size.width, size.height);

        Stroke oldStroke = graphics.getStroke();

        SelectionService selectionService = (SelectionService) ServiceLocator.getService(SelectionService.class);

        // A selected unit gets a 10-unit magenta outline; the blue fill below then covers the
        // inner half of that stroke, leaving the outer half visible.
        if (selectionService.isUnitSelected(unit)) {

            graphics.setStroke(new BasicStroke(10.0f));
            graphics.setColor(Color.MAGENTA);
        }

        graphics.draw(rectangle);

        // The old stroke is restored before filling so the centre mark and tick use the normal
        // width.
        graphics.setStroke(oldStroke);
        graphics.setColor(Color.BLUE);
        graphics.fill(rectangle);

        // One-unit centre marker; integer division puts it at (19, 9) for a 40 x 20 stand.
        Rectangle2D center = new Rectangle2D.Float(size.width / 2 - 1, size.height / 2 - 1, 1, 1);
        graphics.draw(center);

        // Two-unit tick above the midpoint of the top edge; it turns with the unit's rotation.
        Line2D line = new Line2D.Float(size.width / 2.0f, 0, size.width / 2.0f, -2);
        graphics.draw(line);
    }

    private void drawSelectionRectangle(Graphics2D graphics) {

        // Only drawn while RenderSettingModel holds a rectangle.
        if (RenderSettingModel.getInstance().getSelectionRectangle() != null) {

            saveSettings(graphics);

            graphics.setColor(Color.GREEN);
            graphics.draw(RenderSettingModel.getInstance().getSelectionRectangle());

            restoreSettings(graphics);
        }
    }

    /**
     * Saves graphics settings on a stack.
     * Call <code>restoreSettings()</code> to restore.
     */
    public static void saveSettings(Graphics2D graphics) {
        // Captures colour, stroke, font, transform, composite, clip and hints, the same seven
        // properties restoreSettings writes back.
        GraphicsSetting settings = new GraphicsSetting();

        settings.setColor(graphics.getColor());
        settings.setStroke(graphics.getStroke());
        settings.setFont(graphics.getFont());
        settings.setTransform(graphics.getTransform());
        settings.setComposite(graphics.getComposite());
        settings.setClip(graphics.getClip());
        settings.setRenderingHints(graphics.getRenderingHints());

        settingsStack.push(settings);
    }

    /**
     * Restores graphics settings from a stack.
     * Call <code>saveSettings()</code> first.
     */
    public static void restoreSettings(Graphics2D graphics) {
        // Pops the most recent save, so nested save/restore pairs unwind in reverse order; a
        // restore without a save throws EmptyStackException.
        GraphicsSetting settings = settingsStack.pop();

        graphics.setColor(settings.getColor());
        graphics.setStroke(settings.getStroke());
        graphics.setFont(settings.getFont());
        graphics.setTransform(settings.getTransform());
        graphics.setComposite(settings.getComposite());
        graphics.setClip(settings.getClip());
        graphics.setRenderingHints(settings.getRenderingHints());
    }

    @Override
    public Dimension getPreferredSize() {

        Battlefield battlefield = GameMaster.getInstance().getBattlefield();

        if (battlefield == null) {

            // Fallback size before any battlefield exists.
            return new Dimension(320, 480);
        } else {

            Dimension area = new Dimension();

            // Battlefield size times zoom, truncated: a 2000 x 1000 field at scale 0.5 prefers
            // 1000 x 500 pixels.
            area.width = (int) (battlefield.getSize().width * RenderSettingModel.getInstance().getScale());
            area.height = (int) (battlefield.getSize().height * RenderSettingModel.getInstance().getScale());

            return area;
        }
    }

    public Dimension getPreferredScrollableViewportSize() {

        return getPreferredSize();
    }

    /**
     * Returns the distance to the previous or next multiple of maxUnitIncrement along the scroll
     * axis, or a full step when already on one going back; with an increment of 10 at position 37,
     * backward gives 7 and forward gives 3, and with the current increment of 1 both return 1.
     */
    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {

        int currentPosition = 0;

        if (orientation == SwingConstants.HORIZONTAL) {

            currentPosition = visibleRect.x;
        } else {

            currentPosition = visibleRect.y;
        }

        if (direction < 0) {
            int newPosition = currentPosition - (currentPosition / maxUnitIncrement) * maxUnitIncrement;
            return (newPosition == 0) ? maxUnitIncrement : newPosition;
        } else {

            return ((currentPosition / maxUnitIncrement) + 1) * maxUnitIncrement
                    - currentPosition;
        }
    }

    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {

        if (orientation == SwingConstants.HORIZONTAL) {

            // A page scroll moves by the visible extent less one unit step, leaving that much of
            // the old view on screen.
            return visibleRect.width - maxUnitIncrement;
        } else {

            return visibleRect.height - maxUnitIncrement;
        }
    }

    /**
     * False for both axes, so the surface keeps its preferred size and the scroll pane shows
     * scroll bars rather than stretching it.
     */
    public boolean getScrollableTracksViewportWidth() {

        return false;
    }

    public boolean getScrollableTracksViewportHeight() {

        return false;
    }

    public void framerateChanged(double framerate) {
        this.framerate = framerate;
    }

    public void update(Observable observable, Object object) {

        // Any settings change triggers revalidation so a new scale from getPreferredSize reaches
        // the enclosing scroll pane.
        revalidate();
    }
}
