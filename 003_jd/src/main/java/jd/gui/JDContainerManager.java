/*
 * Singleton service that keeps a stack of containers, draws them as a 2D overlay and forwards AWT
 * input to the top one. The constructor registers it as a global AWT listener. pushContainer and
 * popContainer only record requests. render draws the stack bottom to top under a saved and
 * restored GL state, and only then applies at most one pending change. A container pushed or
 * popped therefore takes effect at the end of the next render call.
 */
package jd.gui;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.util.Stack;
import java.util.logging.Logger;

import javax.media.opengl.GL;

import jd.engine.JDEngine;
import jd.service.JDServiceInterface;
import jd.util.JDOpenGLUtilities;

public class JDContainerManager implements JDServiceInterface,
    AWTEventListener {

  public final static String SERVICE_NAME = "jd.gui.JDContainerManager";

  private static final Logger LOG = Logger
      .getLogger(JDContainerManager.class.getName());

  private static JDContainerManager singleton;

  // Currently opened containers in order of open
  private Stack<JDContainer> containerStack;

  private JDContainer pushingContainer;

  private JDContainer popingContainer;

  private GL gl;

  /**
   * Only mouse, mouse-motion and key events are requested, so focus events never arrive through
   * this listener.
   */
  private JDContainerManager() {
    containerStack = new Stack<JDContainer>();
    gl = JDEngine.getInstance().getGL();
    
    long eventMask = AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK
    | AWTEvent.KEY_EVENT_MASK;
    
    Toolkit.getDefaultToolkit().addAWTEventListener(this, eventMask);
  }

  public static synchronized JDContainerManager getInstance() {
    if (singleton == null) {
      singleton = new JDContainerManager();
    }
    return singleton;
  }

  /**
   * The container joins the stack only at the end of the next render. The request is rejected
   * while another push is pending or when the container is already on the stack.
   */
  public void pushContainer(JDContainer container) {
    if (pushingContainer != null) {
      LOG.warning("*** Can't push two containers at the same time ***");
      return;
    }
    if (containerStack.contains(container)) {
      LOG.warning("*** Can't push container, which is alread on stack");
      return;
    }
    container.onPush();
    pushingContainer = container;
  }

  public void popContainer() {
    // Stack.peek throws EmptyStackException when nothing is on the stack. Until the next render
    // the top container is still drawn and still receives events.
    JDContainer container = containerStack.peek();
    container.onPop();
    popingContainer = container;
  }

  public void render() {
    // Changed needed context configuration and storing it.
    // So it can be restored later on.
    JDOpenGLUtilities.storeOpenGLStates(gl);
    
    // We need GL_TEXTURE_2D enabled, so we set it here.
    gl.glEnable(GL.GL_TEXTURE_2D);

    // Disable GL_LIGHTING and GL_DEPTH_TEST
    gl.glDisable(GL.GL_LIGHTING);
    gl.glDisable(GL.GL_DEPTH_TEST);
    
    // Orthogonal projection matching the viewport size
    gl.glMatrixMode(GL.GL_PROJECTION);
    gl.glLoadIdentity();
    int[] viewport = new int[4];
    gl.glGetIntegerv(GL.GL_VIEWPORT, viewport,0); //Get width and height of the Viewport
    // The top-left origin has y growing downward, at one unit per pixel; for example, a viewport
    // of 800x600 maps (0,0) to the top-left and (800,600) to the bottom-right.
    gl.glOrtho(0, viewport[2], viewport[3], 0, -1, 1);
    gl.glMatrixMode(GL.GL_MODELVIEW);
    gl.glLoadIdentity();

    // Color and alpha blending
    gl.glColor4f(1f, 1f, 1f, .5f); 
    gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA); 
    gl.glEnable(GL.GL_BLEND); 
    
    // Drawing from bottom to top puts the top container last, over the others.
    for (int i = 0; i < containerStack.size(); i++) {
      JDContainer container = containerStack.get(i);
      container.render();
    }
    // A pending pop wins, and a pending push waits until the pop has been applied. If a pending
    // pop's flag has been cleared, neither change is applied.
    if (popingContainer != null && popingContainer.isPoped()) {
      containerStack.pop();
      popingContainer = null;
    } else if (popingContainer == null && pushingContainer != null) {
      containerStack.push(pushingContainer);
      pushingContainer = null;
    }
    
    // Restores the changed by this method context configuration
    JDOpenGLUtilities.restoreOpenGLStates(gl);
  }

  public void eventDispatched(AWTEvent event) {
    LOG.fine("event: " + event);
    if (containerStack.size() == 0) {
      return;
    }
    // Only the top container gets the event, and it forwards the event to its children.
    containerStack.peek().processAWTEvent(event);
  }

}
