/*
 * Adapts a PlayerModel to a Swing table, with one row per player and columns for the player's
 * name, the army's list and the army's name. The constructor registers this object as an observer
 * of the model. After that, any change the model announces makes the table reread every row and
 * its row count.
 */
package bao.client2d.gui.gamemask.controller;

import bao.client2d.gui.gamemask.model.PlayerModel;
import bao.net.host.PlayerInfo;

import java.util.Observable;
import java.util.Observer;

import javax.swing.table.AbstractTableModel;

public class PlayerTableController extends AbstractTableModel implements Observer {

    private static final int COL_NAME = 0;
    private static final int COL_ARMYLIST = 1;
    private static final int COL_ARMYNAME = 2;
    /**
     * Indexed by the COL_ constants, so the order of these headers must match the cases in
     * getValueAt.
     */
    private String[] columnNames = { "Name", "Armylist", "Armyname" };
    private PlayerModel playerModel;

    public PlayerTableController(PlayerModel playerModel) {
        this.playerModel = playerModel;
        this.playerModel.addObserver(this);
    }

    public int getRowCount() {
        return playerModel.getNumberOfPlayers();
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {

        PlayerInfo playerInfo = playerModel.getPlayerInfo(rowIndex);
        switch (columnIndex) {
        case COL_NAME:
            return playerInfo.getName();
        case COL_ARMYLIST:
            return playerInfo.getArmy().getArmyList();
        case COL_ARMYNAME:
            return playerInfo.getArmy().getName();
        default:
            // Any column index other than 0, 1 or 2 ends up here.
            throw new RuntimeException("Column does not exist");
        }
    }

    public String getColumnName(int column) {
        return columnNames[column];
    }

    // ///////////////////////
    // Implements Observer //
    // ///////////////////////
    public void update(Observable o, Object arg) {
        // Full refresh, because the model only reports that something changed, not which rows.
        fireTableDataChanged();
    }
}
