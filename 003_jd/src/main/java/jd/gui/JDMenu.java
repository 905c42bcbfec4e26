package jd.gui;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class JDMenu {

  private static Logger LOG = Logger.getLogger(JDMenu.class.getName());

  private List<JDMenuItem> menuItems;

  public JDMenu() {
    menuItems = new ArrayList<JDMenuItem>();
  }

  /**
   * @param menuItem - item to be added to menu
   */
  public void addMenuItem(JDMenuItem menuItem) {
    menuItems.add(menuItem);
  }

  /**
   * <h2>draw</h2><br>
   * Draws all menu items on the screen
   */
  public void draw() {
    for (int index = 0; index < menuItems.size(); index++) {
      menuItems.get(index).draw();
    }
  }

  /**
   * <h2>mouseMoved</h2><br>
   * This method is responsible for making correct color transitions while
   * moving the mouse across the menu
   *
   * @param mouseEvent -> Event causing this action and having all needed data inside.
   */
  public void mouseMoved(MouseEvent mouseEvent) {
    for (int index = 0; index < menuItems.size(); index++){
      if(menuItems.get(index).contains(mouseEvent.getPoint())) {
        LOG.fine("Moved over rectangle: "+menuItems.get(index).getText());
        LOG.fine("Point: "+mouseEvent.getPoint());
        LOG.fine("Rectangle"+menuItems.get(index).getRectangle());
        LOG.fine("*********************");
        // State 2: mouse over
        menuItems.get(index).setState(2);
        // Reset colors of the rest of the items
        for (int indexSub = index + 1; indexSub < menuItems.size(); indexSub++) {
          menuItems.get(indexSub).setState(0);
        }
      } else {
        menuItems.get(index).setState(0);
      }
    }
  }
  
  /**
   * <h2>mousePressed</h2><br>
   * @param mouseEvent -> Event causing this action and having all needed data inside.
   * @return action of the hit item, or 0 if no item was hit
   * 
   */
  public int mousePressed(MouseEvent mouseEvent) {
    
    for (int index = 0; index < menuItems.size(); index++){
      if(menuItems.get(index).contains(mouseEvent.getPoint())) {
        LOG.fine("Hit rectangle: "+menuItems.get(index).getText());
        LOG.fine("Point: "+mouseEvent.getPoint());
        LOG.fine("Rectangle"+menuItems.get(index).getRectangle());
        LOG.fine("*********************");
        // State 1: selected
        menuItems.get(index).setState(1);
        // Reset colors of the rest of the items
        for (int indexSub = index + 1; indexSub < menuItems.size(); indexSub++) {
          menuItems.get(indexSub).setState(0);
        }
        return menuItems.get(index).getAction();
      } else {
        menuItems.get(index).setState(0);
      }
    }
    return 0;
  }
  
}
