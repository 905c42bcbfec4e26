/*
 * Renders a turn count right-aligned as "Random" for negative values, "Endless" for
 * Integer.MAX_VALUE, and the number itself otherwise.
 */
package bao.client2d.gui.util;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class TurnCellRenderer extends DefaultTableCellRenderer {

	private static final String TEXT_RANDOM = "Random";
	private static final String TEXT_ENDLESS = "Endless";

	/**
	 * One buffer is reused for every cell and cleared before each use.
	 */
	private StringBuffer text;

	public TurnCellRenderer() {
		super();
		text = new StringBuffer();
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		// A value that is not an Integer makes this cast throw; a null value leaves the cell text
		// empty.
		Integer numberOfTurns = (Integer)value;

		text.setLength(0);
		if (numberOfTurns != null) {
			if (numberOfTurns.intValue() < 0) {
				text.append(TEXT_RANDOM);
			} else if (numberOfTurns.equals(Integer.MAX_VALUE)) {
				text.append(TEXT_ENDLESS);
			} else {
				text.append(numberOfTurns.toString());
			}
		}
		setText(text.toString());
		setHorizontalAlignment(SwingConstants.RIGHT);
		return this;
	}

}
