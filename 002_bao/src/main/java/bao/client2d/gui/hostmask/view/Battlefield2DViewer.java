package bao.client2d.gui.hostmask.view;

import bao.game.boc.model.battle.battlefield.Battlefield2D;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * The Battlefield2DViewer is a simple panel for the drawing of the battlefield image. The image is accessed only 
 * in the paint-method.
 */
public class Battlefield2DViewer extends JPanel {

    // the current battlefield
    private Battlefield2D battlefield2d;

    /**
     * Sets the current battlefield2d which is drawn.
     * <p/>
     * @param battlefield2d the current battlefield2d
     */
    public void setBattlefield2d(final Battlefield2D battlefield2d) {
        this.battlefield2d = battlefield2d;
    }

    /**
     * Paints the battlefield image scaled to the size of this panel.
     * <p/>
     * @param g Graphics-object, which is to be modified.
     */
    @Override
    public void paint(final Graphics g) {
        if (battlefield2d != null) {
            g.drawImage(battlefield2d.getImage(), 0, 0, getSize().width, getSize().height, null);
        }
    }

    /**
     * Sets the size of this component to the spacified <code>height</code> and <code>width</code> and also uses it 
     * as minimum, preferred and maximum size.
     * <p/>
     * @param d specifies the maximum dimension of this component
     */
    @Override
    public void setSize(Dimension d) {
        // pass down
        super.setSize(d);

        // ensure that the size is defined
        setMinimumSize(d);
        setPreferredSize(d);
        setMaximumSize(d);
    }
}
