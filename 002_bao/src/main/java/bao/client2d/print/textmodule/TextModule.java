package bao.client2d.print.textmodule;

import java.awt.Graphics2D;

/**
 * The interface TextModule contains all text and graphical
 * elements that a generator has to implement.<br>
 */
public interface TextModule {

    /**
     * Render the TextModule on a Graphics2D object.
     * @param g2 Graphics2D object to render on.
     */
    public void render(Graphics2D g2);

    /**
     * Returns the height of the module.
     * @param g2 Graphics2d object to use.
     * @return Height of the module in points.
     */
    public int getHeight(Graphics2D g2);

    public int getX();
    public void setX(final int x);
    public int getY();
    public void setY(final int y);

}
