/*
 * Base class for widgets that are drawn with OpenGL and driven by AWT events. Each instance keeps
 * four listener lists, a bounds rectangle whose origin is relative to its container, colors, a
 * font and an optional texture. processAWTEvent drops events while the component is hidden or
 * disabled. Otherwise it routes each event by class and ID to the key, mouse, mouse-motion or
 * focus handler, and each handler calls the matching method on every registered listener in
 * registration order. The absolute position is the bounds origin plus the container's location,
 * and getLocation, contains and the texture quad drawn by render all depend on it.
 */
package jd.gui;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.InputMethodEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

import jd.engine.JDEngine;
import jd.engine.texture.JDTexture;
import jd.gui.font.JDFont;
import jd.gui.font.JDGLUTFont;

public abstract class JDComponent {
  
  private static final Logger LOG = Logger.getLogger(JDComponent.class.getName());
  
  // The container, this object is added to, can be null
  protected JDContainer container;
  
  /**
   * The listener lists allow duplicates, so a listener added twice is called twice per event, and
   * remove drops only one occurrence.
   */
  private List<KeyListener> keyListeners;
  
  private List<MouseListener> mouseListeners;
  
  private List<FocusListener> focusListeners;
  
  private List<MouseMotionListener> mouseMotionListeners;
  
  // Component font
  private JDFont font;
  
  // Component background color
  private JDColor background;
  
  // Component foreground color
  private JDColor forground;
  
  // Can be null
  private JDTexture texture;
  
  /**
   * processAWTEvent dispatches only when both visible and enabled are true. The base render draws
   * the texture without checking visible, while JDContainer and JDLabel check it themselves.
   */
  private boolean visible = true;
  
  private boolean enabled = true;
  
  private boolean focusable = true;
  
  /**
   * Updated by FOCUS_GAINED and FOCUS_LOST events and by setFocus. It keeps its value while the
   * component is hidden or disabled, because focus events are dropped then.
   */
  private boolean hasFocus = false;
  
  /**
   * x and y are relative to the container, or absolute when there is none; width and height give
   * the drawn size. getBounds returns this same object.
   */
  private Rectangle bounds;
  
  private Dimension minimumSize;
  
  private Dimension preferredSize;
  
  private Dimension maximumSize;

  protected GL gl = JDEngine.getInstance().getGL();

  protected GLU glu = JDEngine.getInstance().getGLU();

  public JDComponent() {
    keyListeners = new LinkedList<KeyListener>();
    mouseListeners = new LinkedList<MouseListener>();
    mouseMotionListeners = new LinkedList<MouseMotionListener>();
    focusListeners = new LinkedList<FocusListener>();
    // The foreground defaults to opaque white, and the background stays null until setBackground
    // is called.
    forground = new JDColor(1f, 1f, 1f);
    bounds = new Rectangle();
    // Field initializers run before this constructor body, so the font is built with the gl and
    // glu already fetched from JDEngine.
    font = new JDGLUTFont(gl, glu);
  }
  
  public void processAWTEvent(AWTEvent awtEvent) {
    LOG.fine("processAWTEvent");
    LOG.fine("awtEvent: " + awtEvent);
    // A hidden or disabled component ignores every event, focus events included.
    if (!isVisible() || !isEnabled()) {
      return;
    }
    
    // No hit test is made, so every event that reaches a visible, enabled component goes to its
    // listeners whether or not the pointer lies within its bounds.
    if (awtEvent instanceof FocusEvent) {
      processFocusEvent((FocusEvent) awtEvent);
    } else if (awtEvent instanceof MouseEvent) {
      // A MouseWheelEvent is a MouseEvent subclass, but its MOUSE_WHEEL ID matches no case here,
      // so it is dropped.
      switch (awtEvent.getID()) {
      case MouseEvent.MOUSE_CLICKED:
      case MouseEvent.MOUSE_ENTERED:
      case MouseEvent.MOUSE_EXITED:
      case MouseEvent.MOUSE_PRESSED:
      case MouseEvent.MOUSE_RELEASED:
        processMouseEvent((MouseEvent) awtEvent);
        break;
      case MouseEvent.MOUSE_DRAGGED:
      case MouseEvent.MOUSE_MOVED:
        processMouseMotionEvent((MouseEvent) awtEvent);
        break;
      }
    } else if (awtEvent instanceof KeyEvent) {
      processKeyEvent((KeyEvent) awtEvent);
    } else if (awtEvent instanceof ComponentEvent) {
      // Not handled
    } else if (awtEvent instanceof InputMethodEvent) {
      // Not handled
    } else if (awtEvent instanceof HierarchyEvent) {
      
      switch (awtEvent.getID()) {
      case HierarchyEvent.ANCESTOR_MOVED:
        break;
      case HierarchyEvent.ANCESTOR_RESIZED:
        break;
      case HierarchyEvent.HIERARCHY_CHANGED:
        break;
      }
    }
  }
  
  protected void processKeyEvent(KeyEvent keyEvent) {
    LOG.fine("processKeyEvent");
    switch (keyEvent.getID()) {
    case KeyEvent.KEY_PRESSED:
      // A listener must not add or remove listeners of the list being iterated while it is
      // notified, because the LinkedList iterator would then throw
      // ConcurrentModificationException.
      for (KeyListener keyListener : keyListeners) {
        keyListener.keyPressed(keyEvent);
      }
      break;
    case KeyEvent.KEY_RELEASED:
      for (KeyListener keyListener : keyListeners) {
        keyListener.keyReleased(keyEvent);
      }
      break;
    case KeyEvent.KEY_TYPED:
      for (KeyListener keyListener : keyListeners) {
        keyListener.keyTyped(keyEvent);
      }
      break;
    }
  }
  
  protected void processMouseEvent(MouseEvent mouseEvent) {
    LOG.fine("processMouseEvent");
    switch (mouseEvent.getID()) {
    case MouseEvent.MOUSE_CLICKED:
      for (MouseListener keyListener : mouseListeners) {
        keyListener.mouseClicked(mouseEvent);
      }
      break;
    case MouseEvent.MOUSE_ENTERED:
      for (MouseListener keyListener : mouseListeners) {
        keyListener.mouseEntered(mouseEvent);
      }
      break;
    case MouseEvent.MOUSE_EXITED:
      for (MouseListener keyListener : mouseListeners) {
        keyListener.mouseExited(mouseEvent);
      }
      break;
    case MouseEvent.MOUSE_PRESSED:
      for (MouseListener keyListener : mouseListeners) {
        keyListener.mousePressed(mouseEvent);
      }
      break;
    case MouseEvent.MOUSE_RELEASED:
      for (MouseListener keyListener : mouseListeners) {
        keyListener.mouseReleased(mouseEvent);
      }
      break;
    }
  }
  
  protected void processMouseMotionEvent(MouseEvent mouseEvent) {
    LOG.fine("processMouseMotionEvent");
    switch (mouseEvent.getID()) {
    case MouseEvent.MOUSE_DRAGGED:
      for (MouseMotionListener mouseMotionListener : mouseMotionListeners) {
        mouseMotionListener.mouseDragged(mouseEvent);
      }
      break;
    case MouseEvent.MOUSE_MOVED:
      for (MouseMotionListener mouseMotionListener : mouseMotionListeners) {
        mouseMotionListener.mouseMoved(mouseEvent);
      }
      break;
    }
  }
  
  protected void processFocusEvent(FocusEvent focusEvent) {
    LOG.fine("processFocusEvent");
    switch (focusEvent.getID()) {
      case FocusEvent.FOCUS_GAINED:
        // The flag is set before the listeners run, so a listener that calls hasFocus() already
        // sees the new state.
        hasFocus = true;
        for (FocusListener focusListener : focusListeners) {
          focusListener.focusGained(focusEvent);
        }
        break;
      case FocusEvent.FOCUS_LOST:
        hasFocus = false;
        for (FocusListener focusListener : focusListeners) {
          focusListener.focusLost(focusEvent);
        }
        break;
    }
  }
  
  public void addKeyListener(KeyListener keyListener) {
    keyListeners.add(keyListener);
  }
  
  public void addMouseListener(MouseListener mouseListener) {
    mouseListeners.add(mouseListener);
  }
  
  public void addMouseMotionListener(MouseMotionListener mouseMotionListener) {
    mouseMotionListeners.add(mouseMotionListener);
  }

  public void addFocusListener(FocusListener focusListener) {
    focusListeners.add(focusListener);
  }
  
  public boolean contains(Point point) {
    return contains(point.x, point.y);
  }
  
  /**
   * Converts the point into container-relative coordinates by subtracting the container's absolute
   * location. Example: container at (100,50), bounds (10,10,40,20), point (120,65) becomes
   * (20,15), which is inside because 10≤20<50 and 10≤15<30; Rectangle.contains excludes the right
   * and bottom edges.
   */
  public boolean contains(int x, int y) {
    if (container != null) {
      return bounds.contains(x - container.getLocation().x, y
          - container.getLocation().y);
    } else {
      return bounds.contains(x, y);
    }
  }

  /**
   * Draws nothing when no texture is set; subclasses override this to draw more.
   */
  public void render() {
    if (texture != null) {
      render(texture);
    }
  }

  /**
   * The texture must be non-null, and the caller must have set up GL as JDContainerManager.render
   * does, with GL_TEXTURE_2D enabled. The quad spans from the absolute location to that location
   * plus width and height; for example, location (10,20) and size 30x40 give x from 10 to 40 and y
   * from 20 to 60. Texture v=0 maps to the bottom edge y2 and v=1 to the top edge y1 under that
   * projection's downward y axis.
   */
  void render(JDTexture aTexture) {
    if (aTexture == null) {
      throw new IllegalArgumentException("Given texture is null");
    }

    int x1 = getLocation().x;
    int x2 = getLocation().x + bounds.width;
    int y1 = getLocation().y;
    int y2 = getLocation().y + bounds.height;

    gl.glBindTexture(GL.GL_TEXTURE_2D, aTexture.getTextureID());
    gl.glBegin(GL.GL_QUADS);
    gl.glTexCoord2f(0f, 0f);
    gl.glVertex3i(x1, y2, 0);

    gl.glTexCoord2f(1f, 0f);
    gl.glVertex3i(x2, y2, 0);

    gl.glTexCoord2f(1f, 1f);
    gl.glVertex3i(x2, y1, 0);

    gl.glTexCoord2f(0f, 1f);
    gl.glVertex3i(x1, y1, 0);
    gl.glEnd();
  }  
  
  public JDColor getBackground() {
    return background;
  }
  
  /**
   * Returns the live rectangle, so mutating it moves or resizes the component directly.
   */
  public Rectangle getBounds() {
    return bounds;
  }
  
  /**
   * Copies the relative bounds into the caller's rectangle and returns it, leaving this
   * component's rectangle untouched.
   */
  public Rectangle getBounds(Rectangle bounds) {
    bounds.x = this.bounds.x;
    bounds.y = this.bounds.y;
    bounds.width = this.bounds.width;
    bounds.height = this.bounds.height;
    return bounds;
  }
  
  public JDFont getFont() {
    return font;
  }
  
  public JDColor getForeground() {
    return forground;
  }

  public List getKeyListeners() {
    return keyListeners;
  }
  
  public List getFocusListeners() {
    return focusListeners;
  }
  
  /**
   * Returns a new absolute Point built by adding the container's absolute location. Example:
   * origin (10,10) inside a top-level container at (100,50) gives (110,60).
   */
  public Point getLocation() {
    if (container == null) {
      return new Point(bounds.getLocation());
    } else {
      return new Point(bounds.getLocation().x + container.getLocation().x,
          bounds.getLocation().y + container.getLocation().y);
    }
  }
  
  /**
   * Fills the caller's point with the absolute location and returns it; the location is computed
   * once per coordinate.
   */
  public Point getLocation(Point location) {
    location.x = getLocation().x;
    location.y = getLocation().y;
    return location;
  }
  
  public List getMouseListeners() {
    return mouseListeners;
  }
  
  public List getMouseMotionListeners() {
    return mouseMotionListeners;
  }
  
  public boolean isVisible() {
    return visible;
  }
  
  public void removeKeyListener(KeyListener keyListener) {
    keyListeners.remove(keyListener);
  }
  
  public void removeFocusListener(FocusListener focusListener) {
    focusListeners.remove(focusListener);
  }
  
  public void removeMouseListener(MouseListener mouseListener) {
    mouseListeners.remove(mouseListener);
  }
  
  public void removeMouseMotionListener(MouseMotionListener mouseMotionListener) {
    mouseMotionListeners.remove(mouseMotionListener);
  }
  
  public void setBackground(JDColor background) {
    this.background = background;
  }
  
  public void setBounds(int x, int y, int width, int height) {
    setBounds(new Rectangle(x, y, width, height));
  }
  
  /**
   * Stores the given rectangle itself, so later changes the caller makes to it move this
   * component; the int overload always passes a fresh one.
   */
  public void setBounds(Rectangle bounds) {
    this.bounds = bounds;
  }
  
  public void setFont(JDFont font) {
    this.font = font;
  }
  
  public void setForeground(JDColor forground) {
    this.forground = forground;
  }
  
  /**
   * Changes the existing rectangle in place, and the point is taken as container-relative.
   */
  public void setLocation(Point location) {
    bounds.setLocation(location);
  }
  
  public void setLocation(int x, int y) {
    setLocation(new Point(x, y));
  }
  
  public void setVisible(boolean visible) {
    this.visible = visible;
  }
  
  public int getHeight() {
    return (int)bounds.getHeight();
  }
  
  public int getWidth() {
    return (int)bounds.getWidth();
  }
  
  public boolean hasFocus() {
    return hasFocus;
  }
  
  /**
   * Changes only the flag, and no focus listener is notified.
   */
  public void setFocus(boolean hasFocus) {
    this.hasFocus = hasFocus;
  }
  
  public Dimension getMinimumSize() {
    return minimumSize;
  }
  
  public Dimension getPreferredSize() {
    return preferredSize;
  }
  
  public Dimension getMaximumSize() {
    return maximumSize;
  }

  /**
   * Returns a new Dimension, so changing it does not resize the component.
   */
  public Dimension getSize() {
    return new Dimension(bounds.width, bounds.height);
  }
  
  public Dimension getSize(Dimension size) {
    size.width = bounds.width;
    size.height = bounds.height;
    return size;
  }

  /**
   * getX and getY return container-relative coordinates, unlike getLocation.
   */
  public int getX() {
    return bounds.x;
  }
  
  public int getY() {
    return bounds.y;
  }
  
  public void setSize(Dimension size) {
    bounds.setSize(size);
  }
  
  public void setSize(int width, int height) {
    setSize(new Dimension(width, height));
  }
  
  public boolean isEnabled() {
    return enabled;
  }
  
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
  
  public boolean isFocusable() {
    return focusable;
  }
  
  public void setFocusable(boolean focusable) {
    this.focusable = focusable;
  }
  
  @Override
  public String toString() {
    return new StringBuilder("\nkeyListeners: ").append(getKeyListeners()).append(
        "\nmouseListeners: ").append(getMouseListeners()).append(
        "\nfocusListeners: ").append(getFocusListeners()).append("\nfont: ")
        .append(getFont()).append("\nbackground: ").append(getBackground())
        .append("\nforeground: ").append(getForeground()).append("\nvisible: ")
        .append(isVisible()).append("\nhasFocus: ").append(hasFocus).append(
            "\nbounds: ").append(getBounds()).append("\nminimumSize: ")
        .append(getMinimumSize()).append("\npreferredSize: ").append(
            getPreferredSize()).append("\nmaximumSize: ").append(
            getMaximumSize()).toString();
  }

  public JDTexture getTexture() {
    return texture;
  }

  public void setTexture(JDTexture texture) {
    this.texture = texture;
  }

  /**
   * Called by JDContainer.add. Changing the container shifts the absolute position used by
   * contains and render without touching bounds.
   */
  public void setContainer(JDContainer container) {
    this.container = container;
  }
}
