/*
 * Base for printable text blocks: each module has an x,y origin, reports its height and draws
 * itself onto a Graphics2D. The text helpers draw one line below a given y and return the new y,
 * so callers pass y through successive calls to stack lines downwards. Each text draw wraps its
 * font change in a save and restore of the graphics state on a stack shared by all modules.
 */
package bao.client2d.print.textmodule;

import bao.client2d.gui.util.GraphicsSetting;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.util.Stack;

public abstract class AbstractTextModule implements TextModule {

	static final Font FONT_TITLE = new Font("sansserif", Font.BOLD, 24);
	static final Font FONT_SUBTITLE = new Font("sansserif", Font.PLAIN, 10);
	static final Font FONT_STANDARD = new Font("sansserif", Font.PLAIN, 12);
	static final Font FONT_TABLE_HEADING = new Font("sansserif", Font.BOLD, 12);

	/**
	 * Vertical gaps in pixels before each kind of block; subclasses add the same gaps in getHeight
	 * and in render, which keeps measured and drawn heights close.
	 */
	static final int DISPLACEMENT_PRE_UNIT = 20;
	static final int DISPLACEMENT_PRE_COMPOSITE_MODEL = 10;
	static final int DISPLACEMENT_PRE_TABLE = 5;
	static final int DISPLACEMENT_PRE_TABLE_ROW = 2;
	static final int DISPLACEMENT_PRE_DETAILS = 20;
	static final int DISPLACEMENT_PRE_COST = 20;
	/**
	 * Gap added before each horizontal table rule in renderTableLine.
	 */
	static final int IDENT_TABLE = 2;

	/**
	 * Alignment codes for the positioned renderText; any other value keeps the given x.
	 */
	static final int ALIGNMENT_LEFT = 1;
	static final int ALIGNMENT_RIGHT = 2;
	static final int ALIGNMENT_CENTER = 3;

	/**
	 * Static, so all modules share one stack; each saveSettings must be followed by its
	 * restoreSettings before another save, or states are popped out of order.
	 */
	private static Stack<GraphicsSetting> settingsStack = new Stack<GraphicsSetting>();

	int x, y;

	public abstract void render(Graphics2D g2d);

	public abstract int getHeight(Graphics2D g2d);

	int renderText(Graphics2D g2d, String text, Font font, int x, int y) {
		saveSettings(g2d);
		g2d.setFont(font);
		// Advances y by a full line height before drawing, so the given y is the line's top; e.g.
		// y 100 with a 15 pixel line draws at 115 and returns 115.
		y = y + getLineHeight(g2d, font);
		g2d.drawString(text, x, y);
		restoreSettings(g2d);
		return y;
	}

	int renderText(Graphics2D g2d, PageFormat pageFormat, String text,
			Font font, int x, int y, int alignment) {
		// Right alignment ends the text at the imageable width; centre splits the spare width,
		// e.g. width 500 and text 100 gives x 200.
		if (alignment == ALIGNMENT_RIGHT) {
			x = (int) pageFormat.getImageableWidth()
					- getTextWidth(g2d, font, text);
		} else if (alignment == ALIGNMENT_CENTER) {
			x = ((int) pageFormat.getImageableWidth() - getTextWidth(g2d,
					font, text)) / 2;
		}
		y = renderText(g2d, text, font, x, y);
		return y;
	}

	int getLineHeight(Graphics2D g2d, Font font) {
		FontMetrics fontMetrics = g2d.getFontMetrics(font);
		return fontMetrics.getHeight();
	}

	void saveSettings(Graphics2D g) {
		GraphicsSetting settings = new GraphicsSetting();
		settings.setColor(g.getColor());
		settings.setStroke(g.getStroke());
		settings.setFont(g.getFont());
		settings.setTransform(g.getTransform());
		settings.setComposite(g.getComposite());
		settings.setClip(g.getClip());
		settings.setRenderingHints(g.getRenderingHints());
		settingsStack.push(settings);
	}

	void restoreSettings(Graphics2D g) {
		// Pops the most recent save; a call without a matching saveSettings throws
		// EmptyStackException.
		GraphicsSetting settings = settingsStack.pop();
		g.setColor(settings.getColor());
		g.setStroke(settings.getStroke());
		g.setFont(settings.getFont());
		g.setTransform(settings.getTransform());
		g.setComposite(settings.getComposite());
		g.setClip(settings.getClip());
		g.setRenderingHints(settings.getRenderingHints());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see bao.client2d.print.textmodule.TextModule#getX()
	 */
	public int getX() {
		return x;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see bao.client2d.print.textmodule.TextModule#setX(int)
	 */
	public void setX(int value) {
		x = value;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see bao.client2d.print.textmodule.TextModule#getY()
	 */
	public int getY() {
		return y;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see bao.client2d.print.textmodule.TextModule#setY(int)
	 */
	public void setY(int value) {
		y = value;
	}

	int getTextWidth(Graphics2D g, String name) {
		// Measures with whatever font is currently set on the Graphics2D.
		return getTextWidth(g, g.getFont(), name);
	}

	int getTextWidth(Graphics2D g, Font font, String text) {
		FontRenderContext frc = g.getFontRenderContext();
		Rectangle2D bounds = font.getStringBounds(text, frc);
		// Rounded to whole pixels, e.g. a width of 37.6 becomes 38.
		return (int) Math.round(bounds.getWidth());
	}

	void renderLine(Graphics2D g2d, int x1, int y1, int x2, int y2) {
		g2d.drawLine(x1, y1, x2, y2);
	}

	void renderVerticalLine(Graphics2D g2d, int x, int top, int bottom) {
		renderLine(g2d, x, top, x, bottom);
	}

	void renderHorizontalLine(Graphics2D g2d, int y, int left, int right) {
		renderLine(g2d, left, y, right, y);
	}

	int renderTableLine(Graphics2D g2d, int y, int left, int right) {
		// Steps down IDENT_TABLE pixels before drawing the rule and returns that y, so each rule
		// adds 2 pixels to the running height.
		y = y + AbstractTextModule.IDENT_TABLE;
		renderHorizontalLine(g2d, y, left, right);
		return y;
	}
}
