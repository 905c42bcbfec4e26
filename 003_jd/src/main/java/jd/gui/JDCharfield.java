/*
 * A one-character-cell field that shows the name of a single key, records the last key pressed
 * while it has focus, and draws a blinking block caret when focused. A mouse press inside takes
 * focus and a press outside drops it; while focused, each key press replaces keyCode. render
 * advances the blink timer by the time measured between its own calls, toggling the caret after
 * each half second of accumulated time.
 */
package jd.gui;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.logging.Logger;

import javax.media.opengl.GL;

public class JDCharfield
    extends JDComponent
{
    /**
     * Seconds of accumulated render time between caret toggles.
     */
    private static final float BLINKING_TIME = 0.5F;

    private final static Logger LOG = Logger.getLogger(JDCharfield.class.getName());

    private float deltaTime;

    private long lastTime;

    private float passedTime;

    private boolean drawCarret;

    private int keyCode;

    public JDCharfield()
    {
        // -1 means no key, so render prints no text until a key is set or pressed.
        this(-1);
        setSize(getFont().getFontWidth(), getFont().getFontHeight());
    }

    public JDCharfield(char c)
    {
        // The character's numeric value is used directly as the key code later passed to
        // KeyEvent.getKeyText.
        this((int) c);
    }

    public JDCharfield(int keyCode)
    {
        super();
        this.keyCode = keyCode;
        LOG.fine("keyCode: " + keyCode);
        setSize(getFont().getFontWidth(), getFont().getFontHeight());
    }

    @Override
    protected void processKeyEvent(KeyEvent e)
    {
        LOG.fine("processKeyEvent");

        // An unfocused field neither records the key nor passes the event on, so only the focused
        // field reacts.
        if(hasFocus())
        {
            if(e.getID() == KeyEvent.KEY_PRESSED)
            {
                keyCode = e.getKeyCode();
                LOG.fine("keyCode: " + keyCode);
            }

            super.processKeyEvent(e);
        }
    }

    @Override
    protected void processMouseEvent(MouseEvent e)
    {
        LOG.fine("processMouseEvent");

        // Only presses reach the base class; other mouse events stop here.
        if(e.getID() == MouseEvent.MOUSE_PRESSED)
        {
            if(contains(e.getPoint()))
            {
                setFocus(true);
            }
            else
            {
                setFocus(false);
            }
            super.processMouseEvent(e);
        }
    }

    @Override
    public void render()
    {
        // Uses the interval measured at the end of the previous call; at about 60 frames per
        // second passedTime passes 0.5 after roughly 31 frames, so the caret flips about twice a
        // second.
        passedTime += deltaTime;
        if(passedTime > BLINKING_TIME)
        {
            drawCarret = !drawCarret;
            passedTime = 0.0F;
        }

        if(isVisible())
        {
            gl.glColor3f(getForeground().getRed(), getForeground().getGreen(), getForeground().getBlue());
            if(keyCode > 0)
            {
                getFont().glPrint(getLocation().x, getLocation().y + getHeight(), KeyEvent.getKeyText(keyCode));
            }
            if(hasFocus() && drawCarret)
            {
                // Texturing and depth testing are turned off so the quad draws as a solid block on
                // top; ENABLE_BIT brings both back afterwards.
                gl.glPushAttrib(GL.GL_ENABLE_BIT);
                gl.glDisable(GL.GL_TEXTURE_2D);
                gl.glDisable(GL.GL_DEPTH_TEST);
                gl.glBegin(GL.GL_QUADS);
                gl.glVertex2i(getLocation().x, getLocation().y);
                gl.glVertex2i(getLocation().x + getFont().getFontWidth(), getLocation().y);
                gl.glVertex2i(getLocation().x + getFont().getFontWidth(), getLocation().y + getFont().getFontHeight());
                gl.glVertex2i(getLocation().x, getLocation().y + getFont().getFontHeight());
                gl.glEnd();
                gl.glPopAttrib();
            }
        }
        // Measured after drawing, so the next call's blink step covers the whole time between
        // frames.
        deltaTime = (System.currentTimeMillis() - lastTime) / 1000.0F;
        lastTime = System.currentTimeMillis();
    }

    public int getKeyCode()
    {
        return keyCode;
    }

    public void setKeyCode(int keyCode)
    {
        this.keyCode = keyCode;
    }
}
