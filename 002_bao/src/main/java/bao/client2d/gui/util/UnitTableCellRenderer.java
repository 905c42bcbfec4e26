/*
 * Colours each row of a unit table by whether the local player's unit at that row is done
 * according to the SelectionService. Done units get red shades and the others green shades, with
 * the stronger shade when the row is selected. Numeric values are right-aligned.
 */
package bao.client2d.gui.util;

import bao.client.facade.Player;
import bao.client.service.SelectionService;
import bao.core.manager.ServiceLocator;
import bao.game.boc.model.battle.Unit;
import bao.game.boc.rule.model.Battle;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class UnitTableCellRenderer extends DefaultTableCellRenderer {

	private static final Color LIGHT_RED = new Color(1, 0.5f, 0.5f);
	private static final Color LIGHT_GREEN = new Color(0.6f, 1, 0.6f); 
	private Battle battle;
	private SelectionService selectionService;
	
	public UnitTableCellRenderer(Battle battle) {
		super();
		this.battle = battle;
		// The service is looked up once, when the renderer is built, and then reused for every
		// cell.
		SelectionService selectionService = (SelectionService) ServiceLocator
				.getService(SelectionService.class);
		this.selectionService = selectionService;
		
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// The table row is used directly as an index into the player's unit list, so rows must
		// stay unsorted and in the same order as getUnits.
		Unit unit = (Unit) battle.getArmy(Player.getInstance().getId()).getUnits().get(row);
		if (selectionService.isUnitDone(unit)) {
			setBackground(isSelected ? Color.RED : LIGHT_RED);
		} else {
			setBackground(isSelected ? Color.GREEN : LIGHT_GREEN);
		}
		if (value instanceof Number) {
			setHorizontalAlignment(SwingConstants.RIGHT);
		}
		return this;
	}

}
