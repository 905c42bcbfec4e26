/*
 * Lets the user pick an army file, loads it through ArmyService and makes it the player's army. On
 * success the BuilderModel records the filename and is marked unmodified, so a later plain save
 * writes back to the same file. A missing file and any other failure each log the exception and
 * show their own error dialog, and in both cases the army, filename and modified flag are left
 * unchanged.
 */
package bao.client2d.gui.buildermask.action;

import bao.client.facade.Player;
import bao.client.service.ArmyService;
import bao.client2d.gui.battlemask.util.ArmyFileFilter;
import bao.client2d.gui.buildermask.model.BuilderModel;
import bao.client2d.gui.buildermask.view.util.DialogHelper;
import bao.core.manager.ServiceLocator;
import bao.game.boc.model.battle.Army;

import java.awt.event.ActionEvent;
import java.io.FileNotFoundException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class LoadArmyAction extends AbstractAction {
   private static final Logger LOGGER = Logger.getLogger(LoadArmyAction.class.getName());

   /**
    * A single chooser is kept for the life of the action, so it opens again in the directory used
    * last time.
    */
   private JFileChooser fileChooser;
   
   // TODO: mettere icona
   public LoadArmyAction() {
      super();
      super.putValue(Action.NAME, "Open...");
      this.fileChooser = new JFileChooser();
      this.fileChooser.addChoosableFileFilter(new ArmyFileFilter());
   }
   
   @Override
   public void actionPerformed(ActionEvent actionEvent) {
      // TODO: vedere di cambiare l'estensione del file
      if (this.fileChooser.showOpenDialog(DialogHelper.getTopFrame()) != JFileChooser.APPROVE_OPTION) {
         return;
      }
      String filename = this.fileChooser.getSelectedFile().getAbsolutePath();
      try {
         ArmyService armyService = (ArmyService)ServiceLocator.getService(ArmyService.class);
         Army army = armyService.loadArmy(filename);
         // The filename is recorded and the modified flag cleared only after loadArmy returns, so
         // a failed load never points the builder at a file it could not read.
         Player.getInstance().setArmy(army);
         BuilderModel.getInstance().setFilename(filename);
         BuilderModel.getInstance().setModified(false);
      } catch (FileNotFoundException fileNotFountException) {
         LOGGER.warning("*** Can't find army file to load ***");
         LOGGER.log(Level.WARNING, fileNotFountException.getMessage(), fileNotFountException);
         JOptionPane.showMessageDialog(DialogHelper.getTopFrame(),
               "Can't find file to load.", "Battle Axe Online", JOptionPane.ERROR_MESSAGE);
      } catch (Exception exception) {
         LOGGER.severe("*** Can't load army file ***");
         LOGGER.log(Level.SEVERE, exception.getMessage(), exception);
         JOptionPane.showMessageDialog(DialogHelper.getTopFrame(),
               "Error loading file.", "Battle Axe Online", JOptionPane.ERROR_MESSAGE);
      }
   }
}
