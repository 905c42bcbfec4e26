/*
 * Action that switches a CardLayout container to the 2D miniature card.
 */
package bao.client2d.gui.buildermask.action;

import java.awt.CardLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class ShowMiniature2dAction extends AbstractAction implements Action {
   private CardLayout cardLayout;
   private Container container;
   
   public ShowMiniature2dAction(CardLayout cardLayout, Container container) {
      super();
      super.putValue(Action.NAME, "2D");
      this.cardLayout = cardLayout;
      this.container = container;
   }

   @Override
   public void actionPerformed(ActionEvent actionEvent) {
      // The card name must match the one used when the 2D panel was added to the container;
      // CardLayout.show ignores unknown names and nothing changes.
      this.cardLayout.show(this.container, "cmdShow2d");
   }
}
