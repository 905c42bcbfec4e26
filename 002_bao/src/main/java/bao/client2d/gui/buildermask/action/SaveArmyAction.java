/*
 * Saves the player's army to a .arm file through ArmyService. getFileName decides the target: the
 * chooser always opens when alwaysShowFileChooser is set (save as), otherwise the filename stored
 * in BuilderModel is reused and the chooser opens only when none is stored yet. After a successful
 * save the builder is marked unmodified and the filename stored, so the next plain save needs no
 * dialog. As an ArmyListener it stays enabled only while the player has an army.
 */
package bao.client2d.gui.buildermask.action;

import bao.client.facade.ArmyListener;
import bao.client.facade.Player;
import bao.client.service.ArmyService;
import bao.client2d.gui.battlemask.util.ArmyFileFilter;
import bao.client2d.gui.buildermask.model.BuilderModel;
import bao.client2d.gui.buildermask.view.util.DialogHelper;
import bao.core.manager.ServiceLocator;
import bao.game.boc.model.battle.Army;

import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class SaveArmyAction extends AbstractAction implements ArmyListener {
   private static final Logger LOGGER = Logger.getLogger(SaveArmyAction.class.getName());

   /**
    * Kept across calls so the chooser reopens in the directory used last.
    */
   private JFileChooser fileChooser;
   /**
    * True gives save-as behaviour; false reuses the stored filename once one exists.
    */
   private boolean alwaysShowFileChooser;
   
   public SaveArmyAction(String name, boolean alwaysShowFileChooser) {
      super();
      super.putValue(Action.NAME, name);
      this.alwaysShowFileChooser = alwaysShowFileChooser;
      this.fileChooser = new JFileChooser();
      this.fileChooser.addChoosableFileFilter(new ArmyFileFilter());
      // The enabled state is set before listening, so it is right even before the first army
      // event.
      this.checkData();
      Player.getInstance().addArmyListener(this);
   }

   private void checkData() {
      super.setEnabled(false);
      // Any army at all, even an empty one, enables saving.
      if (Player.getInstance().getArmy() == null) {
         // Already checked on super.setEnabled(false);
         return;
      }
      super.setEnabled(true);
   }
   
   @Override
   public void actionPerformed(ActionEvent actionEvent) {
      LOGGER.info("actionPerformed");
      // Null means the user backed out of the chooser; no .arm suffix has been added in that case.
      String filename = this.getFileName();
      Army army = Player.getInstance().getArmy();
      if (LOGGER.isLoggable(Level.FINER)) {
         LOGGER.finer("filename: " + filename);
         LOGGER.finer("army: " + army);
      }
      
      if (filename == null) {
         // Dialog not ok
         return;
      }
      
      ArmyService armyService = (ArmyService)ServiceLocator.getService(ArmyService.class);
      try {
         armyService.saveArmy(army, filename);
         // Modified is cleared and the filename stored only after saveArmy returns, so a failed
         // save keeps the previous filename and leaves the modified flag as it was.
         BuilderModel.getInstance().setModified(false);
         BuilderModel.getInstance().setFilename(filename);
      } catch (Exception ExceptionName) {
         LOGGER.warning("Can't find file to save");
         LOGGER.log(Level.WARNING, ExceptionName.getMessage(), ExceptionName);
         JOptionPane.showMessageDialog(DialogHelper.getTopFrame(),
               "Error saving army.", "Battle Axe Online", JOptionPane.ERROR_MESSAGE);
      } 
   }
   
   /**
    * Returns an absolute path ending in .arm, or null if the chooser was shown and not approved.
    */
   private String getFileName() {
      String filename = null;
      if (this.alwaysShowFileChooser) {
         if (this.fileChooser.showSaveDialog(DialogHelper.getTopFrame()) !=
            JFileChooser.APPROVE_OPTION) {
            return null;
         }
         filename = this.fileChooser.getSelectedFile().getAbsolutePath();
      }
      else {
         // No stored filename means the army has never been saved or loaded, so even a plain save
         // asks where to write.
         if (BuilderModel.getInstance().getFilename() == null) {
            if (this.fileChooser.showSaveDialog(DialogHelper.getTopFrame()) !=
               JFileChooser.APPROVE_OPTION) {
               return null;
            }
            filename = this.fileChooser.getSelectedFile().getAbsolutePath();
         }
         else {
            filename = BuilderModel.getInstance().getFilename();
         }
      }
      // The check is case sensitive: "army" becomes "army.arm", "army.arm" stays as it is, and
      // "ARMY.ARM" becomes "ARMY.ARM.arm".
      if (!filename.endsWith(".arm")) {
         filename += ".arm";
      }
      return filename;
   }

   @Override
   public void changedArmy(Army army) {
      this.checkData();
   }

   @Override
   public void clearArmy() {
      this.checkData();
   }

   @Override
   public void newArmy(Army army) {
      this.checkData();
   }

   public boolean isAlwaysShowFileChooser() {
      return this.alwaysShowFileChooser;
   }

   /**
    * Takes effect on the next click; the chooser and any stored filename are unaffected.
    */
   public void setAlwaysShowFileChooser(boolean alwaysShowFileChooser) {
      this.alwaysShowFileChooser = alwaysShowFileChooser;
   }
}
