/*
 * Backs a Swing table of announced game hosts. Each row is one HostInfo, kept in insertion order,
 * and getValueAt maps the ten column constants to that HostInfo's getters. addGame, removeGame and
 * clear change the list and then fire a full data-changed event, so views reload every row.
 * getGame turns a selected row index back into its HostInfo and returns null for negative indices
 * such as -1.
 */
package bao.client2d.gui.model;

import bao.game.boc.rule.army.ArmyFormat;
import bao.net.host.HostInfo;

import java.awt.Dimension;
import java.util.LinkedList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class GameTableModel extends AbstractTableModel {

	/**
	 * Column indices: each must match its position in columnNames and its case in getValueAt and
	 * getColumnClass.
	 */
	private static final int COL_ID = 0;
	private static final int COL_UUID = 1;
	private static final int COL_ADDRESS = 2;
	private static final int COL_PORT = 3;
	private static final int COL_NAME = 4;
	private static final int COL_BATTLEFIELD = 5;
	private static final int COL_SIZE = 6;
	private static final int COL_NUMBER_OF_DEPLOYMENT_AREAS = 7;
	private static final int COL_ARMY_FORMAT = 8;
	private static final int COL_NUMBER_OF_TURNS = 9;

	private String[] columnNames = { "ID", "UUID", "Address", "Port",
			"Gamename", "Battlefield", "Size", "Players", "Armyformat",
			"Turns" };

	private List<HostInfo> hostInfos;

	public GameTableModel() {
		hostInfos = new LinkedList<HostInfo>();
	}

	public int getRowCount() {
		return hostInfos.size();
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		HostInfo hostInfo = hostInfos.get(rowIndex);
		switch (columnIndex) {
		case COL_ID:
			// The ID column always shows empty text, whatever the host.
			return "";
		case COL_UUID:
			return hostInfo.getUUID();
		case COL_ADDRESS:
			return hostInfo.getAddress();
		case COL_PORT:
			return hostInfo.getPort();
		case COL_NAME:
			return hostInfo.getGameName();
		case COL_BATTLEFIELD:
			return hostInfo.getBattlefieldName();
		case COL_SIZE:
			return hostInfo.getSize();
		case COL_NUMBER_OF_DEPLOYMENT_AREAS:
			return hostInfo.getNumberOfDeploymentAreas();
		case COL_ARMY_FORMAT:
			// The army format id is used as an index into ArmyFormat.values(), so an id outside
			// that range throws ArrayIndexOutOfBoundsException.
			ArmyFormat armyFormat =
					ArmyFormat.values()[hostInfo.getArmyFormatId()];
			return armyFormat.getName();
		case COL_NUMBER_OF_TURNS:
			return hostInfo.getNumberOfTurns();
		}
		// Reached for any column index outside 0 to 9.
		throw new RuntimeException("Column does not exist");
	}

	@Override
	public Class<?> getColumnClass(int column) {
		// JTable picks its default renderer and sorting by the class returned here, so it must
		// agree with what getValueAt returns for the column.
		switch (column) {
		case COL_ID:
			return String.class;
		case COL_UUID:
			return String.class;
		case COL_ADDRESS:
			return String.class;
		case COL_PORT:
			return Number.class;
		case COL_NAME:
			return String.class;
		case COL_BATTLEFIELD:
			return String.class;
		case COL_SIZE:
			return Dimension.class;
		case COL_NUMBER_OF_DEPLOYMENT_AREAS:
			return Number.class;
		case COL_ARMY_FORMAT:
			return String.class;
		case COL_NUMBER_OF_TURNS:
			return Number.class;
		}
		throw new RuntimeException("Column does not exist");
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	public void addGame(HostInfo gameInfo) {
		hostInfos.add(gameInfo);
		fireTableDataChanged();
	}

	public void removeGame(HostInfo gameInfo) {
		// Removes the first element equal to gameInfo by equals; the change event fires even when
		// nothing matched.
		hostInfos.remove(gameInfo);
		fireTableDataChanged();
	}

	public void clear() {
		hostInfos.clear();
		fireTableDataChanged();
	}

	public HostInfo getGame(int index) {
		// Only negative indices are mapped to null; an index at or past the row count still throws
		// from the list.
		return (index >= 0) ? hostInfos.get(index) : null;
	}

}
