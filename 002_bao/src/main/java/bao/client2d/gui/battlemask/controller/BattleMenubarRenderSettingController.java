/*
 * Applies menubar commands to the shared RenderSettingModel: the two zoom commands double or halve
 * the scale, and every draw command flips one render flag. A wait cursor is shown while the model
 * changes, and the previous cursor is put back afterwards. An unknown command changes nothing but
 * still swaps the cursor.
 */
package bao.client2d.gui.battlemask.controller;

import bao.client2d.gui.battlemask.model.RenderSettingModel;
import bao.client2d.gui.buildermask.view.util.DialogHelper;
import bao.client2d.gui.util.Commands;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

/**
 * Listen to menubar actions to change the render settings.
 */
public class BattleMenubarRenderSettingController implements ActionListener, Commands {

   /** The logger. */
   private static final Logger LOGGER = Logger
         .getLogger(BattleMenubarRenderSettingController.class.getName());

   /**
    * {@inheritDoc}
    * 
    * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
    */
   public void actionPerformed(final ActionEvent e) {
      LOGGER.fine("actionPerformed");
      
      String command = e.getActionCommand();
      LOGGER.finer("command: "+command);
      
      // The cursor returned here is the one restored at the end of the method.
      Cursor oldCursor = DialogHelper.setCursor(Cursor
            .getPredefinedCursor(Cursor.WAIT_CURSOR));
      RenderSettingModel model = RenderSettingModel.getInstance();
      // Commands are compared as exact strings, and the chain stops at the first match.
      if (command.equals("cmdZoomIn")) {
         LOGGER.finer("Zoom IN");
         // The scale doubles or halves per click, so 1.0 becomes 2.0 on zoom in, and zoom out
         // brings it back to 1.0.
         model.setScale(model.getScale() * 2f);
      }
      else if (command.equals("cmdZoomOut")) {
         LOGGER.finer("Zoom OUT");
         model.setScale(model.getScale() / 2f);
      }
      else if (command.equals("cmdDrawMinimap")) {
         LOGGER.finer("Draw Minimap");
         // Each draw command writes the negation of the current flag, so clicking the same item
         // twice restores the original setting.
         model.setRenderMinimap(!model.isRenderMinimap());
      }
      else if (command.equals("cmdDrawInfo")) {
         LOGGER.finer("Draw Info");
         model.setRenderInfo(!model.isRenderInfo());
      }
      else if (command.equals("cmdDrawTerrain")) {
         LOGGER.finer("Draw Terrain");
         model.setRenderTerrain(!model.isRenderTerrain());
      }
      else if (command.equals("cmdDrawGrid")) {
         LOGGER.finer("Draw Grid");
         model.setRenderGrid(!model.isRenderGrid());
      }
      else if (command.equals("cmdDrawDeploymentArea")) {
         LOGGER.finer("Draw Deployment Area");
         model.setRenderDeploymentArea(!model.isRenderDeploymentArea());
      }
      else if (command.equals("cmdDrawStand")) {
         LOGGER.finer("Draw Stand");
         model.setRenderStand(!model.isRenderStand());
      }
      else if (command.equals("cmdDrawTrooper")) {
         LOGGER.finer("Draw Trooper");
         model.setRenderTrooper(!model.isRenderTrooper());
      }
      else if (command.equals("cmdDrawScene2D")) {
         LOGGER.finer("Draw Scene 2D");
         model.setRenderScene2D(!model.isRenderScene2D());
      }
      else if (command.equals("cmdDrawScene3D")) {
         LOGGER.finer("Draw Scene 3D");
         model.setRenderScene3D(!model.isRenderScene3D());
      }
      DialogHelper.setCursor(oldCursor);
   }

}
