/*
 * Shows the image of the controller's composite model, fetched by name from the IconService, or a
 * plain background colour when there is none. update decides which image to hold and repaints, and
 * paint draws the image at its own size from the top-left corner.
 */
package bao.client2d.gui.buildermask.view;

import bao.client.service.IconService;
import bao.client2d.gui.buildermask.controller.MiniatureController;
import bao.core.manager.ServiceLocator;
import bao.game.boc.model.armylist.CompositeModel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.util.Observable;
import java.util.Observer;
import java.util.logging.Logger;

import javax.swing.JPanel;

/**
 * Panel to show a miniatures image for a army list {@link CompositeModel}.
 * 
 */
@SuppressWarnings("serial")
public class MiniatureImagePanel extends JPanel implements Observer {
    private static final Logger LOGGER = Logger.getLogger(MiniatureImagePanel.class.getName());

    private Image image;

    /**
     * Fill colour, used only while there is no image.
     */
    private Color background = new Color(55, 194, 213);

    private MiniatureController controller;

    @Override
    public void paint(Graphics graphics) {
        Graphics2D graphics2d = (Graphics2D) graphics;
        if (image != null) {
            // The image is drawn unscaled; parts beyond the panel are cut off, and areas it does
            // not cover are not cleared.
            graphics2d.drawImage(image, 0, 0, image.getWidth(this), image.getHeight(this), this);
        } else {
            graphics2d.setBackground(background);
            graphics2d.clearRect(0, 0, getSize().width, getSize().height);
        }
    }

    /**
     * Sets the controller for this panel.
     * 
     * @param controller
     *            The controller.
     */
    public void setController(MiniatureController controller) {
        this.controller = controller;
        controller.addObserver(this);
    }

    /**
     * Returns the image.
     * 
     * @return The image.
     */
    public Image getImage() {
        return image;
    }

    /**
     * Sets the image for this panel.
     * 
     * @param image
     *            The image.
     */
    public void setImage(Image image) {
        // Unlike update, this does not repaint; the new image appears at the next paint.
        this.image = image;
    }

    @Override
    public void update(Observable observable, Object object) {
        CompositeModel compositeModel = controller.getCompositeModel();
        if (compositeModel == null) {
            image = null;
        } else {
            String imageName = compositeModel.getImageName();
            LOGGER.finer(new StringBuilder().append("imageName: ").append(imageName).toString());
            // A null or empty name means no image, so the service is only asked for non-empty
            // names.
            if ((imageName == null) || "".equals(imageName)) {
                image = null;
            } else {
                IconService iconService = (IconService) ServiceLocator.getService(IconService.class);
                image = iconService.getImage(imageName);
            }
        }
        repaint();
    }
}
