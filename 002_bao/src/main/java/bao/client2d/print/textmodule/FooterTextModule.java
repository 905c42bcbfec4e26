/*
 * Draws a page footer: a horizontal rule across the imageable width at the module's y position,
 * then "Page n of m" right-aligned so its right edge meets the end of the rule. Its height is what
 * RendererPrint reserves at the bottom of every page.
 */
package bao.client2d.print.textmodule;

import java.awt.Graphics2D;
import java.awt.print.PageFormat;

/**
 * Footer.<br>
 */
public class FooterTextModule extends AbstractTextModule {

    //-----------
    // Attributes
    //-----------

    private PageFormat pageFormat;
    private int pageNumber;
    private int numberOfPages;

    //-------------
    // Constructors
    //-------------

    public FooterTextModule(PageFormat pageFormat, final int pageNumber, final int numberOfPages) {
	this.pageFormat = pageFormat;
	this.pageNumber = pageNumber;
	this.numberOfPages = numberOfPages;
    }

    //-------------
    // Public Logic
    //-------------


    /**
     * {@inheritDoc}
     */
    public int getHeight(Graphics2D g2) {
	// The two units leave room for the rule above the single standard text line.
	int height = 2;
	height += getLineHeight(g2, FONT_STANDARD);
	return height;
    }

    /**
     * {@inheritDoc}
     */
    public void render(Graphics2D g2) {
	int width = (int)pageFormat.getImageableWidth();
	renderTableLine(g2, y, 0, width);
	String text = "Page " + pageNumber + " of " + numberOfPages;
	int textWidth = getTextWidth(g2, text);
	// For a width of 500 and a text width of 80, the text starts at x 420 and ends flush with the
	// right edge.
	int xPos = width - textWidth;
	renderText(g2, text, FONT_STANDARD, xPos, y);
    }

}
