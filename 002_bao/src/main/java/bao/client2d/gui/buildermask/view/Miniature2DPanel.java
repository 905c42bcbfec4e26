/*
 * Draws the miniatures of a composite model, loaded by id from the MiniatureService, centred at
 * double size on a green background. update rebuilds the miniature list and base from the
 * controller's composite model and requests a repaint, and render draws them. render, clear and
 * the rebuilding block in update all synchronize on the panel, so render never sees a new list
 * paired with an old base.
 */
package bao.client2d.gui.buildermask.view;

import bao.client.service.MiniatureService;
import bao.client2d.gui.battlemask.util.Miniature2DComparator;
import bao.client2d.gui.buildermask.controller.MiniatureController;
import bao.client2d.gui.util.AnimatingSurface;
import bao.core.manager.ServiceLocator;
import bao.game.boc.model.armylist.Base;
import bao.game.boc.model.armylist.CompositeModel;
import bao.game.boc.model.armylist.SingleModel;
import bao.game.boc.model.armylist.miniature.Miniature2D;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.logging.Logger;

/**
 * Panel to show a miniature for a army list {@link CompositeModel}.
 * 
 */
@SuppressWarnings("serial")
public class Miniature2DPanel extends AnimatingSurface implements Observer {

    /**
     * Set together with miniatures in update; render reads its width and height only while
     * miniatures is non-null.
     */
    private Base base;
    private List<Miniature2D> miniatures;
    private Comparator<Miniature2D> miniatureComparator = new Miniature2DComparator();

    private MiniatureController controller;

    private static final Logger LOG = Logger.getLogger(Miniature2DPanel.class.getName());

    /**
     * Sets the controller for this panel.
     * 
     * @param controller
     *            The controller
     */
    public void setController(MiniatureController controller) {
        this.controller = controller;
        controller.addObserver(this);
    }

    @Override
    public void reset(int newWidth, int newHeight) {
        // Both hooks only log; the picture depends solely on the state set by update.
        LOG.fine("reset");
    }

    @Override
    public void animate(int width, int height, float deltaTime) {
        LOG.finest("animate");
    }

    @Override
    public synchronized void render(int width, int height, Graphics2D graphics2d) {
        LOG.fine("render");
        graphics2d.setBackground(Color.GREEN);
        graphics2d.clearRect(0, 0, width, height);
        if (miniatures != null) {
            // Offsets by the base size before the 2x scale, so the doubled base ends up centred:
            // with a width of 400 and a base width of 50, x is 150 and the base spans 150 to 250.
            int x = width / 2 - base.width;
            int y = height / 2 - base.height;
            AffineTransform affineTransform = AffineTransform.getTranslateInstance(x, y);
            graphics2d.transform(affineTransform);
            affineTransform = AffineTransform.getScaleInstance(2f, 2f);
            graphics2d.transform(affineTransform);
            for (Miniature2D miniature : miniatures) {
                miniature.setGraphics(graphics2d);
                miniature.render();
            }
        }
    }

    @Override
    public void update(Observable observable, Object object) {
        CompositeModel compositeModel = controller.getCompositeModel();
        if (compositeModel != null) {
            synchronized (this) {
                miniatures = new LinkedList<Miniature2D>();
                base = compositeModel.getCompositeBase();
                MiniatureService miniatureService = (MiniatureService) ServiceLocator.getService(MiniatureService.class);
                for (SingleModel singleModel : compositeModel.getSingleModels()) {
                    Miniature2D miniature = (Miniature2D) miniatureService.getMiniature(singleModel.getMiniatureId());
                    miniatures.add(miniature);
                }
                // Sorting fixes the drawing order, since later miniatures are painted over earlier
                // ones.
                Collections.sort(miniatures, miniatureComparator);
            }
        } else {
            // Without a composite model, the panel is reduced to the green background.
            clear();
        }
        repaint();
    }

    /**
     * Clears this panel.
     */
    public synchronized void clear() {
        miniatures = null;
    }
}
