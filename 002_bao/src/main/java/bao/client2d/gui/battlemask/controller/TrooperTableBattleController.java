/*
 * Table model showing one row per single model of the unit currently selected in SelectionService,
 * with thirteen profile columns. Nothing is cached: the row count and each cell are read from the
 * service on every call. Notifications from the battle or the selection service make the table
 * rebuild its columns and data.
 */
package bao.client2d.gui.battlemask.controller;

import bao.client.service.SelectionService;
import bao.core.manager.ServiceLocator;
import bao.game.boc.model.armylist.Profile;
import bao.game.boc.model.armylist.SingleModel;
import bao.game.boc.model.battle.Unit;
import bao.game.boc.rule.model.Battle;
import bao.game.manager.UnitManager;

import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.logging.Logger;

import javax.swing.table.AbstractTableModel;

public class TrooperTableBattleController extends AbstractTableModel implements Observer {

   private static final Logger LOGGER = Logger.getLogger(TrooperTableBattleController.class
         .getName());

   /**
    * Names are matched by position to the cases in getValueAt, so a new column needs both a name
    * here and a case there.
    */
   private String[] columnNames = {"Id", "Name", "Movement", "Weapon Skill",
         "Ballistic Skill", "Strength", "Toughness", "Wounds", "Initiative", "Attacks", "Morale", "Points", "Base"};
   
   private SelectionService selectionService;

   /**
    * Registers with both the battle and the selection service so that a change in either refreshes
    * the table.
    */
   public TrooperTableBattleController(Battle battle) {

      // initialize observers
      battle.addObserver(this);
      SelectionService selectionService = (SelectionService) ServiceLocator
            .getService(SelectionService.class);
      this.selectionService = selectionService;
      this.selectionService.addObserver(this);
   }

   /**
    * {@inheritDoc}
    * 
    * @see javax.swing.table.TableModel#getRowCount()
    */
   public int getRowCount() {

      LOGGER.fine("getRowCount");

      // With no selected unit the table has zero rows, so JTable has no cells to request from
      // getValueAt.
      Unit unit = selectionService.getSelectedUnit();
      if (unit == null) {
         return 0;
      }

      return UnitManager.getSingleModels(unit).size();
   }

   /**
    * {@inheritDoc}
    * 
    * @see javax.swing.table.TableModel#getColumnCount()
    */
   public int getColumnCount() {

      if (columnNames == null) {
         return 0;
      }

      return columnNames.length;
   }

   /**
    * {@inheritDoc}
    * 
    * @see javax.swing.table.TableModel#getValueAt(int, int)
    */
   public Object getValueAt(int rowIndex, int columnIndex) {

      // The selected unit is resolved again for every cell, and rowIndex is expected to be below
      // the count getRowCount reported.
      List<SingleModel> singleModels = UnitManager.getSingleModels(selectionService
            .getSelectedUnit());
      SingleModel singleModel = singleModels.get(rowIndex);
      Profile profile = singleModel.getProfile();

      switch (columnIndex) {

      case 0: {
         return profile.getId();
      }
      case 1: {
         return singleModel.getName();
      }
      case 2: {
         return profile.getMovement();
      }
      case 3: {
         return profile.getWeaponSkill();
      }
      case 4: {
         return profile.getBallisticSkill();
      }
      case 5: {
         return profile.getStrength();
      }
      case 6: {
         return profile.getToughness();
      }
      case 7: {
         return profile.getWounds();
      }
      case 8: {
         return profile.getInitiative();
      }
      case 9: {
         return profile.getAttacks();
      }
      case 10: {
         return profile.getMorale();
      }
      case 11: {
         return profile.getPoints();
      }
      case 12: {
         return profile.getBase();
      }
      // Any index outside 0 to 12 has no profile attribute and fails here.
      default: {
         throw new RuntimeException(
               "*** Can't find profile attribute for column: " + columnIndex + " ***");
      }
      }
   }

   /**
    * {@inheritDoc}
    * 
    * @see javax.swing.table.AbstractTableModel#getColumnName(int)
    */
   @Override
   public String getColumnName(int column) {
      // An index outside the array fails with the array's index exception.
      return columnNames[column];
   }

   /**
    * {@inheritDoc}
    * 
    * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
    */
   @Override
   public void update(Observable o, Object arg) {
      // The structure change makes JTable rebuild its columns from getColumnCount and
      // getColumnName, and the data change then requests all rows again.
      fireTableStructureChanged();
      fireTableDataChanged();
   }
}
