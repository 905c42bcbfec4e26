/*
 * Formats a Point2D cell as (x, y) with one decimal each, after the unit table renderer has set
 * the row's colours from the battle.
 */
package bao.client2d.gui.util;

import bao.game.boc.rule.model.Battle;

import java.awt.Component;
import java.awt.geom.Point2D;
import java.text.DecimalFormat;

import javax.swing.JTable;

/**
 * Renders a unit's position as (x, y), keeping the row colouring of the unit table.
 */
public class PointCellRenderer extends UnitTableCellRenderer {

	/**
	 * Keeps one digit after the decimal separator of the default locale: 12.345 gives 12.3, and 3
	 * gives 3.0.
	 */
	private static final DecimalFormat FORMAT = new DecimalFormat("0.0");

	public PointCellRenderer(Battle battle) {
		super(battle);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		Point2D position = (Point2D)value;

		// A point (3, 12.345) shows as (3.0, 12.3); a null value shows an empty cell.
		setText(position == null ? "" : "(" + FORMAT.format(position.getX()) + ", " + FORMAT.format(position.getY()) + ")");
		return this;
	}

}
