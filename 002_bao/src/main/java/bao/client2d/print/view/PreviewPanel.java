/*
 * Shows one page of the print preview as an image from RendererPrint, with a 50-unit light-gray
 * margin on each side. The page index comes from the controller, and every model notification
 * triggers a repaint. setRenderer also fixes the preferred size, so the panel has none until it is
 * called.
 */
package bao.client2d.print.view;

import bao.client2d.print.controller.PreviewController;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.print.PageFormat;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;

/**
 * The panel to preview an ArmyList on.
 */
public class PreviewPanel extends JPanel implements Observer {

    //-------------
    // Class Fields
    //-------------

    private static final int MARGIN = 50;

    //-----------
    // Attributes
    //-----------

    private RendererPrint renderer;
    private PageFormat pageFormat;
    private Dimension size;
    private PreviewController controller;

    //-------------
    // Constructors
    //-------------

    public PreviewPanel() {
	super();
	setBackground(Color.LIGHT_GRAY);
    }

    //-------------
    // Public Logic
    //-------------

    /**
     * Set the renderer for the preview.
     * @param renderer Renderer to use.
     * @param pageFormat Page format of the preview.
     */
    public void setRenderer(final RendererPrint renderer, final PageFormat pageFormat) {
	this.renderer = renderer;
	this.pageFormat = pageFormat;
	// A 612x792 page gives a preferred size of 712x892.
	int sizeX = (int)(pageFormat.getWidth() + 2*MARGIN);
	int sizeY = (int)(pageFormat.getHeight() + 2*MARGIN);
	this.size = new Dimension(sizeX, sizeY);
	this.repaint();
    }

    public void setController(final PreviewController controller) {
	this.controller = controller;
    }

    public void paint(Graphics g) {
	super.paint(g);
	// Before setRenderer only the background is painted. Once a renderer is set, the controller
	// must also be set, since its page index is read here.
	if (renderer != null) {
	    // A new page image is rendered on every paint, so it always reflects the current layout.
	    Image img = renderer.preview(pageFormat, controller.getPageIndex());
	    g.drawImage(img, MARGIN, MARGIN, null);
	}
    }

    /**
     * Any change to the observed model, such as another page being selected, just repaints the
     * panel.
     */
    public void update(Observable o, Object arg) {
	repaint();
    }

    /**
     * Returns null until setRenderer has been called.
     */
    public Dimension getPreferredSize() {
	return size;
    }

}
