package jd.gui;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.logging.Logger;

import javax.media.opengl.GL;

import jd.engine.JDEngine;
import jd.gui.font.JDFont;

/**
 * Zeigt einen Menueitem innerhalb eines Menues. 
 * 
 */
public class JDMenuItem {

	/** logger **/
	private static final Logger LOG = Logger.getLogger(JDMenuItem.class
	    .getName());

	public static final int STATE_UNSELECTED = 0;
	public static final int STATE_SELECTED = 1;
	public static final int STATE_MOUSE_OVER = 2;

	public static final int ACTION_NO_ACTION = 0;

	private Rectangle bounds;
	protected String text;

	protected GL gl;

	private int screenWidth;

	protected int screenHeight;

	private int state;

	protected int x;

	protected int screenline;

	protected JDFont font;

	private int action;

	private boolean selectable;

	/**
	 * Initialisiere Menueitem
	 * 
	 * @param text
	 *          Der darzustellende Text
	 * @param x
	 *          x-position in pixeln
	 * @param screenline
	 *          y-position in Zeilen (!)
	 * @param width
	 *          Breite des Menueitems
	 * @param height
	 *          Hoehe des Menueitems
	 * @param action
	 *          Art der Reaktion
	 * @param font
	 *          Die verwendete Font
	 */
	public JDMenuItem(String text, int x, int screenline, int width,
	    int height, int action, JDFont font) {
		gl = JDEngine.getInstance().getGL();
		// bounds wird im screenkoordinaten angegeben (d.h. oben links ist (0,0))
		this.bounds = new Rectangle(x, screenline * font.getFontHeight(),
		    width, height);
		this.text = text;

		this.x = x;
		this.screenWidth = JDEngine.getInstance().getDrawable().getWidth();
		this.screenHeight = JDEngine.getInstance().getDrawable().getHeight();
		this.screenline = screenline;
		this.font = font;

		this.action = action;

		this.state = STATE_UNSELECTED;

		// wenn keine Aktion ausgfuehrt wird
		// ist der Eintrag nicht selektierbar
		if (action == ACTION_NO_ACTION) {
			this.selectable = false;
		}
		else {
			this.selectable = true;
		}
	}

	/**
	 * Ueberpruefe, ob der Punkt im Menueitem liegt
	 * 
	 * @return true, wenn ja
	 */
	public boolean contains(Point p) {
		if (this.selectable) {
			return this.bounds.contains(p);
		}
		return false;
	}

	/**
	 * Zeichne den Menueitem
	 */
	public void draw() {
		LOG.fine("draw");
		// je nach Status wird der Eintrag anders dargestellt
		switch (state) {
			case STATE_UNSELECTED:
				gl.glColor3f(1f, 1f, 1f);
				break;
			case STATE_SELECTED:
				gl.glColor3f(0f, 1f, 0f);
				break;
			case STATE_MOUSE_OVER:
				gl.glColor3f(0f, 0f, 1f);
				break;
			default:
		}

		font.glPrint(bounds.x, bounds.y + font.getFontHeight(), text);
	}

	public int getAction() {
		return action;
	}


	public Rectangle getRectangle() {
		return this.bounds;
	}

	public String getText() {
		return this.text;
	}

	public boolean isSelectable() {
		return this.selectable;
	}

	public void setSelectable(boolean b) {
		this.selectable = b;
	}

	public void setState(int state) {
		this.state = state;
	}

}
