/*
 * A component that holds child components in add order, whose own origin becomes the offset for
 * their positions once add sets their container. Rendering and event dispatch fan out to the
 * children in that order. The pushed and poped flags are set by onPush and onPop and are read by
 * JDContainerManager to apply deferred stack changes.
 */
package jd.gui;

import java.awt.AWTEvent;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

public class JDContainer extends JDComponent {
  
  private static final Logger LOG = Logger.getLogger(JDContainer.class
      .getName());
  
  private List<JDComponent> components;

  private boolean pushed;

  private boolean poped;
  
  public JDContainer() {
    components = new LinkedList<JDComponent>();
  }
  
  /**
   * Draws only the children, never this container's own texture, and only while visible; later
   * children are drawn over earlier ones.
   */
  @Override
  public void render() {
    if (isVisible()) {
      for(JDComponent component: components) {
        component.render();
      }
    }
  }
  
  public void add(JDComponent component) {
    LOG.fine("add");
    component.setContainer(this);
    components.add(component);
  }
  
  public void remove(JDComponent component) {
    components.remove(component);
  }
  
  /**
   * Every child receives the event before this container's own listeners do. Children get it even
   * when this container is hidden or disabled, since that check happens only in super.
   */
  @Override
  public void processAWTEvent(AWTEvent awtEvent) {
    for(JDComponent component: components) {
      component.processAWTEvent(awtEvent);
    }
    super.processAWTEvent(awtEvent);
  }
  
  public void clear() {
    components.clear();
  }

  public void onPush() {
    pushed = true;
    poped = false;
  }

  public void onPop() {
    poped = true;
    pushed = false;
  }
  
  public boolean isPoped() {
    return poped;
  }
  

  public boolean isPushed() {
    return pushed;
  }

  protected void setPoped(boolean poped) {
    this.poped = poped;
  }

  protected void setPushed(boolean pushed) {
    this.pushed = pushed;
  }
}
