/*
 * Holds a text buffer that focused key presses extend or shorten, and draws a blinking caret after
 * the text. The caret toggles once more than half a second has built up over the render calls,
 * each call adding the time measured by the call before it. setText must run before key input or
 * caret drawing, because the buffer starts out null.
 */
package jd.gui;

import java.awt.event.KeyEvent;
import java.util.logging.Logger;

import javax.media.opengl.GL;

/**
 * Basisklasse fuer alle Textausgabe
 * 
 */
public class JDTextComponent extends JDComponent {

	/**
	 * Blinkrate in Sekunden
	 */
	private static final float BLINKING_TIME = 0.5f;

	/**
	 * Maximale Textlaenge. 
	 */
	protected static final int MAXIMUM_TEXT_LENGTH = 256;

	/** logger **/
	private static final Logger LOG = Logger.getLogger(JDTextComponent.class
	    .getName());

	private float deltaTime;

	private long lastTime;

	private float passedTime;

	private boolean drawCarret;

	private StringBuffer text;


	/**
	 * Maximale Laenge des Textes
	 */
	protected int maximumTextLength = MAXIMUM_TEXT_LENGTH;

	public JDTextComponent() {
		super();
		// Starting at one second makes the first render switch the caret on at once.
		this.deltaTime = 1;
		this.lastTime = System.currentTimeMillis();
	}

	@Override
	protected void processKeyEvent(KeyEvent ke) {
		LOG.fine("processKeyEvent");
		if (hasFocus()) {
			if (ke.getID() == KeyEvent.KEY_PRESSED) {
				this.handleKeyPressed(ke);
			}
		}
	}

	/**
	 * Verarbeite Druecken einer Taste
	 * 
	 * @param ke
	 */
	protected void handleKeyPressed(KeyEvent ke) {
		switch (ke.getKeyCode()) {
			// Entferne das letzte Zeichen
			case KeyEvent.VK_BACK_SPACE:
				if (text.length() > 0) {
					text.setLength(text.length() - 1);
				}
				break;
			case KeyEvent.VK_ENTER:
				break;
			default:
				// Characters that Character.isIdentifierIgnorable reports, such as most control
				// codes, are dropped instead of appended.
				if (Character.isIdentifierIgnorable(ke.getKeyChar())) {
					LOG.fine("ignorable character: " + ke.getKeyChar());
					return;
				}

				// Wenn maximale Textlaenge erreicht ist,
				// nicht weitere Zeichen hinzufuegen
				int currentLength = text.length() + 1;
				// Counts the character about to be added. With a limit of 256, length 255 still
				// accepts one more and length 256 rejects it.
				if (currentLength > maximumTextLength) {
					LOG.fine("maximum length reached");
					return;
				}

				text.append(ke.getKeyChar());
		}

	}

	@Override
	public void render() {
		// Blink timing runs even while the component is hidden, and any time beyond 0.5 seconds is
		// discarded on reset.
		passedTime += deltaTime;
		if (passedTime > BLINKING_TIME) {
			this.drawCarret = !this.drawCarret;
			passedTime = 0.0f;
		}

		if (isVisible()) {
			super.render();

			if (hasFocus() && drawCarret) {
				int x = this.getLocation().x
				    + this.getFont().getTextWidth(text.toString());
				this.gl.glBegin(GL.GL_LINES);
				gl.glVertex2i(x, this.getLocation().y);
				gl.glVertex2i(x, this.getLocation().y + this.getHeight());
				this.gl.glEnd();
			}
		}

		// The time measured here is used by the next render call.
		deltaTime = (System.currentTimeMillis() - lastTime) / 1000.0f;
		lastTime = System.currentTimeMillis();
	}

	public String getText() {
		return this.text.toString();
	}

	public void setText(String text) {
		// Longer input is cut to the first maximumTextLength characters, so 300 characters become
		// 256.
		if (text.length() > this.maximumTextLength) {
			text = text.substring(0, this.maximumTextLength);	
		}
		this.text = new StringBuffer(text);
	}

}
