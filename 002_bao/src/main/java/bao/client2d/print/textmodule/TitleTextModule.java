package bao.client2d.print.textmodule;

import bao.game.boc.model.battle.Army;

import java.awt.Graphics2D;
import java.awt.print.PageFormat;

/**
 * The title section of an army list.<br>
 */
public class TitleTextModule extends AbstractTextModule {

    //-----------
    // Attributes
    //-----------

    private Army army;
    private PageFormat pageFormat;

    //-------------
    // Constructors
    //-------------

    /**
     * Constructor.
     * @param pageFormat Page format.
     * @param army Army to render the title for.
     */
    public TitleTextModule(final PageFormat pageFormat, final Army army) {
	this.army = army;
	this.pageFormat = pageFormat;
    }

    //-------------
    // Public Logic
    //-------------

    public void render(Graphics2D g2) {
	String line = army.getName();
	int yNew = renderText(g2, pageFormat, line, FONT_TITLE, x, y,
		3);
	line = "[" + army.getArmyList() + " (";
	int cost = (int) army.getWarChest().getTotalPoints();
	line += Integer.toString(cost) + ")]";
	renderText(g2, pageFormat, line, FONT_SUBTITLE, x, yNew, 3);
    }

    public int getHeight(Graphics2D g2) {
	int totalHeight = getLineHeight(g2, FONT_TITLE);
	totalHeight += getLineHeight(g2, FONT_SUBTITLE);
	return totalHeight;
    }

}
