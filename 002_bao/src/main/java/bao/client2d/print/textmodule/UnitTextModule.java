/*
 * Renders a unit heading line that frames the unit's name and points with runs of "=" and draws it
 * 20 units below the module's y position. getHeight counts the same 20-unit gap plus one standard
 * line, so the layout advances past both.
 */
package bao.client2d.print.textmodule;

import bao.game.boc.model.battle.Unit;

import java.awt.Graphics2D;
import java.awt.print.PageFormat;

/**
 * Prints a unit header.
 */
public class UnitTextModule extends AbstractTextModule implements TextModule {

    //-----------
    // Attributes
    //-----------

    private Unit unit;
    private PageFormat pageFormat;

    //-------------
    // Constructors
    //-------------

    /**
     * Constructor.
     *
     * @param pageFormat Page format.
     * @param unit Unit to render.
     */
    public UnitTextModule(final PageFormat pageFormat, final Unit unit) {
	this.pageFormat = pageFormat;
	this.unit = unit;
    }

    //-------------
    // Public Logic
    //-------------

    public void render(Graphics2D g2) {
	int localY = y;
	localY += 20;
	// A unit named "Guard" with 120 points gives "================ Guard (120) ================".
	String line = "================ " + unit.getName();
	line += " (" + unit.getPoints() + ")";
	line += " ================";
	renderText(g2, pageFormat, line, FONT_STANDARD, x, localY, 3);
    }

    public int getHeight(Graphics2D g2) {
	// This gap must match the 20 added in render, or the next module would overlap the heading.
	int totalHeight = 20;
	totalHeight += getLineHeight(g2, FONT_STANDARD);
	return totalHeight;
    }

}
