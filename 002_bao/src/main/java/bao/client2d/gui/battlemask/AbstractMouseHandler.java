package bao.client2d.gui.battlemask;

import bao.client.service.PositionService;
import bao.client2d.gui.battlemask.model.RenderSettingModel;
import bao.core.manager.ServiceLocator;

import java.awt.Point;

import javax.swing.event.MouseInputListener;

public abstract class AbstractMouseHandler implements MouseInputListener {

   private PositionService positionService;
   
   /**
    * The position of the mouse cursor depends on the current scale of the
    * battlefield. This method converts the position of the mouse to the
    * (non scalable) position on the battlefield. Dividing the vector by the
    * scale has exactly the desired effect.
    */
   public Point convertMousePosition(final Point p) {
      Point result = new Point();
      result.x = (int) (p.x / RenderSettingModel.getInstance().getScale());
      result.y = (int) (p.y / RenderSettingModel.getInstance().getScale());

      return result;
   }
   
   protected PositionService getPositionService() {
      if (positionService == null) {
         positionService = (PositionService) ServiceLocator.getService(PositionService.class);
      }
      return positionService;
   }
}
