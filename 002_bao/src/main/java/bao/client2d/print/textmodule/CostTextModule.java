/*
 * Prints the army's points as a two-column table: one row per war chest category plus a total,
 * with a doubled rule above the total. Each column is as wide as its widest text.
 */
package bao.client2d.print.textmodule;

import bao.game.boc.model.battle.Army;
import bao.game.boc.model.battle.WarChest;

import java.awt.Font;
import java.awt.Graphics2D;

public class CostTextModule extends AbstractTextModule implements TextModule {

	private String[] rowHeadings = {
			"Command", "Regiment", "War machines", "Monster", "Allies", "Total"
	};
	private Army army;

	public CostTextModule(Army army) {
		this.army = army;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see bao.client2d.print.textmodule.TextModule#getHeight(java.awt.Graphics2D)
	 */
	@Override
	public int getHeight(Graphics2D g2d) {
		int height = DISPLACEMENT_PRE_COST;
		// One heading line and one row gap for each of the rows.
		height += (DISPLACEMENT_PRE_TABLE_ROW * rowHeadings.length);
		height += getLineHeight(g2d, FONT_TABLE_HEADING)
				* rowHeadings.length;
		return height;
	}

	@Override
	public void render(Graphics2D g2d) {
		String[] costText = getCostText();
		// Widths are the widest text plus 4 pixels, e.g. 80 and 30 give 84 and 34, a 118 pixel
		// table.
		int headingWidth = getColumnWidth(g2d, FONT_TABLE_HEADING, rowHeadings);
		int costWidth = getColumnWidth(g2d, FONT_STANDARD, costText);
		int tableWidth = headingWidth + costWidth;
		int tempY = y + DISPLACEMENT_PRE_COST;
		tempY = renderTableLine(g2d, tempY, 0, tableWidth);
		int top = tempY;
		for (int i = 0; i < rowHeadings.length; i++) {
			// Heading and value share tempY; only the value's returned y advances the row, since
			// both sit on the same line.
			renderText(g2d, rowHeadings[i], FONT_TABLE_HEADING, 2, tempY);
			tempY = renderText(g2d, costText[i], FONT_STANDARD, headingWidth
					+ 2, tempY);
			tempY = renderTableLine(g2d, tempY, 0, tableWidth);
			// i + 2 == length picks the second-to-last row, so with six headings an extra rule
			// after i = 4 sets off the Total row.
			if (i + 2 == rowHeadings.length) {
				tempY = renderTableLine(g2d, tempY, 0, tableWidth);
			}
		}
		int bottom = tempY;
		renderVerticalLine(g2d, 0, top, bottom);
		renderVerticalLine(g2d, headingWidth, top, bottom);
		renderVerticalLine(g2d, tableWidth, top, bottom);
	}

	private String[] getCostText() {
		WarChest warChest = army.getWarChest();
		// Filled in the same order as rowHeadings, so each value lines up with its heading.
		String[] items = new String[rowHeadings.length];
		items[0] = String.valueOf(warChest.getCommandPoints());
		items[1] = String.valueOf(warChest.getRegimentPoints());
		items[2] = String.valueOf(warChest.getWarMachinePoints());
		items[3] = String.valueOf(warChest.getMonsterPoints());
		items[4] = String.valueOf(warChest.getAllyPoints());
		items[5] = String.valueOf(warChest.getTotalPoints());
		return items;
	}

	private int getColumnWidth(Graphics2D g2d, Font font, String[] strings) {
		return getMaxWidth(g2d, font, strings) + 4;
	}

	private int getMaxWidth(Graphics2D g2d, Font font, String[] strings) {
		int maxWidth = 0;
		for (int i = 0; i < strings.length; i++) {
			int thisWidth = getTextWidth(g2d, font, strings[i]);
			if (thisWidth > maxWidth) {
				maxWidth = thisWidth;
			}
		}
		return maxWidth;
	}
}
