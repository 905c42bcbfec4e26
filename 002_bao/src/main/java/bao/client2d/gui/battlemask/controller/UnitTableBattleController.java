/*
 * Keeps a JTable of the local player's units and SelectionService in step in both directions. Rows
 * are the units of the army fetched for Player's id, in list order, across five columns. A Battle
 * notification refreshes the data, and a SelectionService notification moves the table selection
 * to the service's selected index. A user's row selection pushes that unit to the service through
 * valueChanged. Because the two directions feed each other, the row index and the service index
 * must refer to the same army list.
 */
package bao.client2d.gui.battlemask.controller;

import bao.client.facade.Player;
import bao.client.service.SelectionService;
import bao.core.manager.ServiceLocator;
import bao.game.boc.model.battle.Unit;
import bao.game.boc.rule.model.Battle;

import java.awt.geom.Point2D;
import java.util.Observable;
import java.util.Observer;
import java.util.logging.Logger;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

public class UnitTableBattleController extends AbstractTableModel implements Observer,
      ListSelectionListener {

   private static final Logger LOGGER = Logger.getLogger(UnitTableBattleController.class
         .getName());

   // Column index
   private static final int COL_NAME = 0;
   /**
    * These indices follow the order of columnNames, and getColumnClass and getValueAt switch on
    * them.
    */
   private static final int COL_POSITION = 1;
   private static final int COL_FACING = 2;
   private static final int COL_MOVEMENT = 3;
   private static final int COL_FORMATION = 4;

   private Battle battle;
   private JTable unitTable;

   public UnitTableBattleController(JTable table, Battle battle) {

      // initialize table
      unitTable = table;
      // Listening to the table's selection model lets user clicks reach valueChanged.
      unitTable.getSelectionModel().addListSelectionListener(this);

      // initialize observers
      this.battle = battle;
      battle.addObserver(this);

      // initialize observers
      SelectionService selectionService = (SelectionService) ServiceLocator
            .getService(SelectionService.class);
      selectionService.addObserver(this);
   }

   private String[] columnNames = {"Unit name", "Position", "Facing", "Movement",
         "Formation"};

   /**
    * {@inheritDoc}
    * 
    * @see javax.swing.table.TableModel#getRowCount()
    */
   public int getRowCount() {

      // The same army list is indexed in getValueAt and valueChanged, so row i is unit i of that
      // list.
      return battle.getArmy(Player.getInstance().getId()).getUnits().size();
   }

   /**
    * {@inheritDoc}
    * 
    * @see javax.swing.table.TableModel#getColumnCount()
    */
   public int getColumnCount() {

      return columnNames.length;
   }

   /**
    * {@inheritDoc}
    * 
    * @see javax.swing.table.AbstractTableModel#getColumnName(int)
    */
   @Override
   public String getColumnName(int column) {
      return columnNames[column];
   }

   /**
    * {@inheritDoc}
    * 
    * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
    */
   @Override
   public Class<?> getColumnClass(int column) {

      // JTable picks renderers by these classes: Float columns get its numeric renderer, and
      // Point2D falls back to the object renderer.
      switch (column) {
      case COL_NAME:
         return String.class;
      case COL_POSITION:
         return Point2D.class;
      case COL_FACING:
         return Float.class;
      case COL_MOVEMENT:
         return Float.class;
      case COL_FORMATION:
         return String.class;
      }

      // Reached for any index outside 0 to 4.
      throw new RuntimeException("Column does not exist");
   }

   /**
    * {@inheritDoc}
    * 
    * @see javax.swing.table.TableModel#getValueAt(int, int)
    */
   public Object getValueAt(int rowIndex, int columnIndex) {

      // The unit is looked up per cell from the battle, so the values reflect the current model
      // state.
      Unit unit = battle.getArmy(Player.getInstance().getId()).getUnits().get(rowIndex);

      switch (columnIndex) {
      case COL_NAME: {
         return unit.getName();
      }
      case COL_POSITION: {
         return unit.getPosition();
      }
      case COL_FACING: {
         return unit.getFacing();
      }
      case COL_MOVEMENT: {
         return unit.getMovement();
      }
      case COL_FORMATION: {
         return unit.getFormation();
      }
      }

      throw new RuntimeException("Column does not exist");
   }

   /**
    * {@inheritDoc}
    * 
    * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
    */
   @Override
   public void update(Observable o, Object arg) {
      LOGGER.fine("update");
      LOGGER.finer("observable.getClass(): "+o.getClass());
      
      // check for battle update
      if (o instanceof Battle) {
         // Battle changes alter values but not columns, so only a data change is fired.
         fireTableDataChanged();
      }

      // check for selection service update
      if (o instanceof SelectionService) {
         LOGGER.finer("update selection");

         // mark selected unit
         ListSelectionModel model = unitTable.getSelectionModel();
         SelectionService selectionService = (SelectionService) ServiceLocator
               .getService(SelectionService.class);
         int selectedIndex = selectionService.getSelectedIndex();
         LOGGER.finer("selectedIndex: "+selectedIndex);
         // A single-row interval marks the service's selection in the table. Setting an interval
         // equal to the current one raises no further change event in Swing's default selection
         // model, which keeps the two-way link from looping.
         model.setSelectionInterval(selectedIndex, selectedIndex);
      }

      // The repaint covers the selection change, which fires no table model event.
      unitTable.repaint();
   }

   /**
    * {@inheritDoc}
    * 
    * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
    */
   public void valueChanged(ListSelectionEvent e) {
      LOGGER.fine("valueChanged");

      // check if a row is selected
      int selectedRow = unitTable.getSelectedRow();
      LOGGER.finer("selectedRow: " + selectedRow);
      // getSelectedRow returns -1 when nothing is selected, so clearing the table selection leaves
      // the service unchanged.
      if (selectedRow >= 0) {
         Unit selectedUnit = battle.getArmy(Player.getInstance().getId()).getUnits()
               .get(selectedRow);

         // mark selected unit
         SelectionService selectionService = (SelectionService) ServiceLocator
               .getService(SelectionService.class);
         selectionService.selectUnit(selectedUnit);
      }
   }
}
