/*
 * Shows a Dimension table cell as width x height, right aligned, on top of the default renderer's
 * colours and borders.
 */
package bao.client2d.gui.util;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class DimensionCellRenderer extends DefaultTableCellRenderer {

	public DimensionCellRenderer() {
		super();
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		Dimension size = (Dimension)value;

		// A 640 by 480 size becomes 640 x 480; a null value shows an empty cell.
		setText(size == null ? "" : size.width + " x " + size.height);
		setHorizontalAlignment(SwingConstants.RIGHT);
		return this;
	}

}
