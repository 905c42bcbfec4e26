/*
 * A clickable text label drawn with OpenGL that keeps one of three visual states and notifies its
 * registered ActionListeners. Mouse presses and moves arrive through processMouseEvent and
 * processMouseMotionEvent. These test the point against the bounds and set the state. A press
 * inside also builds an ActionEvent for processActionEvent. render then picks the texture for the
 * current state, and the bounds are resized to the label text whenever the label or font changes.
 */
package jd.gui;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

import javax.media.opengl.GL;

import jd.engine.texture.JDTexture;
import jd.gui.font.JDFont;

public class JDButton
    extends JDComponent
{
    /**
     * State values stored in state and read by render; only these three have a drawing branch, so
     * any other value draws just the base component and the label.
     */
    public static final int STATE_UNSELECTED = 0;

    public static final int STATE_SELECTED = 1;

    public static final int STATE_MOUSE_OVER = 2;

    private final static Logger LOG = Logger.getLogger(JDButton.class.getName());

    /**
     * Listeners are called in the order they were added; a listener added twice is called twice,
     * and removeActionListener takes out only its first occurrence.
     */
    private List<ActionListener> actionListeners = new LinkedList<ActionListener>();

    private String label;

    private String actionCommand;

    private int state;

    private JDTexture pressedTexture;

    private JDTexture mouseOverTexture;

    /**
     * Starts with an empty label, so the bounds take the width and height the font reports for
     * empty text.
     */
    public JDButton()
    {
        this("");
    }

    public JDButton(String label)
    {
        this(label, null);
    }

    /**
     * The action command may stay null; processMouseEvent then uses the label as the command.
     */
    public JDButton(String label, String actionCommand)
    {
        super();
        setLabel(label);
        setActionCommand(actionCommand);
    }

    public void addActionListener(ActionListener l)
    {
        actionListeners.add(l);
    }

    public void removeActionListener(ActionListener l)
    {
        actionListeners.remove(l);
    }

    /**
     * Returns the backing list itself, so adding or removing through it changes which listeners
     * are notified.
     */
    public List<ActionListener> getActionListeners()
    {
        return actionListeners;
    }

    /**
     * Delivers the same event synchronously, on the calling thread, to each listener in list
     * order.
     */
    protected void processActionEvent(ActionEvent e)
    {
        Iterator<ActionListener> i = actionListeners.iterator();

        ActionListener l;
        while(i.hasNext())
        {
            l = i.next();
            l.actionPerformed(e);
        }
    }

    @Override
    public void render()
    {
        if(isVisible())
        {
            // The half-transparent white is set first so it is the current color while the base
            // component renders.
            gl.glColor4f(1.0F, 1.0F, 1.0F, 0.5F);

            super.render();

            switch(state)
            {
                case STATE_UNSELECTED:
                    if(getTexture() != null)
                    {
                        render(getTexture());
                    }
                    else
                    {
                        gl.glColor3f(1.0F, 1.0F, 1.0F);
                    }
                    break;
                case STATE_SELECTED:
                    if(pressedTexture != null)
                    {
                        render(pressedTexture);
                    }
                    else
                    {
                        gl.glColor3f(0.0F, 1.0F, 0.0F);
                    }
                    break;
                case STATE_MOUSE_OVER:
                    if(mouseOverTexture != null)
                    {
                        // Saving the color-buffer and current bits lets glPopAttrib restore the
                        // blend function, the blend enable flag and the current color after this
                        // pass.
                        gl.glPushAttrib(GL.GL_COLOR_BUFFER_BIT | GL.GL_CURRENT_BIT);

                        gl.glColor4f(1.0F, 1.0F, 1.0F, 0.2F);
                        // SRC_ALPHA with ONE adds the texture at 20% strength onto what is already
                        // drawn, brightening the button instead of replacing it.
                        gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE);
                        gl.glEnable(GL.GL_BLEND);
                        render(mouseOverTexture);
                        gl.glPopAttrib();
                    }
                    else
                    {
                        gl.glColor3f(0.0F, 0.0F, 1.0F);
                    }
                    break;
                default:
                    break;
            }
            // The label is drawn in the foreground color at half alpha.
            gl.glColor4f(getForeground().getRed(), getForeground().getGreen(), getForeground().getBlue(), 0.5F);
            // y is offset by one font height from the component's location.
            getFont().glPrint(getLocation().x, getLocation().y + getFont().getFontHeight(), label);
        }
    }

    public int getState()
    {
        return state;
    }

    public void setState(int state)
    {
        this.state = state;
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String label)
    {
        this.label = label;
        int width = getFont().getTextWidth(label);
        int height = getFont().getTextHeight(label);

        // Keeps the current corner and only resizes, so for label "OK" the bounds become the
        // font's width and height for "OK" at the same x and y.
        setBounds(new Rectangle(getBounds().x, getBounds().y, width, height));
    }

    @Override
    protected void processMouseEvent(MouseEvent e)
    {
        LOG.fine("processMouseEvent");

        // Only presses are handled here; releases and clicks leave focus and state unchanged.
        if(e.getID() == MouseEvent.MOUSE_PRESSED)
        {
            if(contains(e.getPoint()))
            {
                setFocus(true);
                // SELECTED lasts only until the next mouse move, which sets MOUSE_OVER or
                // UNSELECTED.
                setState(STATE_SELECTED);
                // Example: new JDButton("OK") with no action command fires an event whose command
                // is "OK".
                String cmd = actionCommand != null ? actionCommand : label;
                processActionEvent(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, cmd));
            }
            else
            {
                // A press anywhere outside the bounds clears focus and selection, so clicking
                // elsewhere deselects the button.
                setFocus(false);
                setState(STATE_UNSELECTED);
            }
        }
    }

    @Override
    protected void processMouseMotionEvent(MouseEvent e)
    {
        LOG.fine("processMouseMotionEvent");

        if(e.getID() == MouseEvent.MOUSE_MOVED)
        {
            if(contains(e.getPoint()))
            {
                setState(STATE_MOUSE_OVER);
            }
            else
            {
                setState(STATE_UNSELECTED);
            }
        }
    }

    public void setActionCommand(String actionCommand)
    {
        this.actionCommand = actionCommand;
    }

    public String getActionCommand()
    {
        return actionCommand;
    }

    /**
     * Re-measures the current label with the new font so the bounds follow the text size.
     */
    @Override
    public void setFont(JDFont font)
    {
        super.setFont(font);
        int width = getFont().getTextWidth(label);
        int height = getFont().getTextHeight(label);
        setBounds(new Rectangle(getBounds().x, getBounds().y, width, height));
    }

    public JDTexture getPressedTexture()
    {
        return pressedTexture;
    }

    /**
     * With no pressed texture, the selected state draws no state texture.
     */
    public void setPressedTexture(JDTexture pressedTexture)
    {
        this.pressedTexture = pressedTexture;
    }

    public JDTexture getMouseOverTexture()
    {
        return mouseOverTexture;
    }

    public void setMouseOverTexture(JDTexture mouseOverTexture)
    {
        this.mouseOverTexture = mouseOverTexture;
    }
}
