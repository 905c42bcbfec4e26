/*
 * Prints one composite unit: a heading line with count, name and points, then a table with a row
 * of stat abbreviations, one stat row per single model, and one equipment line per model. Columns
 * come from the page's imageable width cut into equal steps, with the name column taking the steps
 * the stat columns leave. getHeight sums the gaps and line heights of these parts from the number
 * of single models.
 */
package bao.client2d.print.textmodule;

import bao.game.boc.model.armylist.CompositeModel;
import bao.game.boc.model.armylist.Item;
import bao.game.boc.model.armylist.Profile;
import bao.game.boc.model.armylist.SingleModel;
import bao.game.manager.SingleModelManager;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.util.Iterator;

public class CompositeTextModule extends AbstractTextModule implements
		TextModule {

	/**
	 * With 11 columns the name column takes 15 - 11 + 1 = 5 steps and each of the ten stat columns
	 * one; e.g. width 450 gives 30 pixel steps and a 150 pixel name column.
	 */
	private static final int NUMBER_OF_STEPS = 15;

	private CompositeModel compositeModel;
	private int count;
	private PageFormat pageFormat;

	/**
	 * The first entry heads the name column; the rest follow the order in which getValues fills a
	 * row.
	 */
	private String[] columnNames = {
			"Name",
			"M",
			"WS",
			"BS",
			"S",
			"T",
			"W",
			"I",
			"A",
			"LD",
			"ST"
	};

	public CompositeTextModule(CompositeModel compositeModel, int count,
			PageFormat pageFormat) {
		// count is only printed in the heading; it does not repeat table rows.
		this.compositeModel = compositeModel;
		this.count = count;
		this.pageFormat = pageFormat;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see bao.client2d.print.textmodule.TextModule#getHeight(java.awt.Graphics2D)
	 */
	@Override
	public int getHeight(Graphics2D g2d) {
		// Each single model adds two standard lines (its stat row and its equipment line) and two
		// row gaps.
		int height = DISPLACEMENT_PRE_COMPOSITE_MODEL;
		height += getLineHeight(g2d, FONT_STANDARD);
		height += DISPLACEMENT_PRE_TABLE;
		height += DISPLACEMENT_PRE_TABLE_ROW;
		height += getLineHeight(g2d, FONT_TABLE_HEADING);
		height += DISPLACEMENT_PRE_TABLE_ROW;
		// SingleModels
		height += (2 * compositeModel.getSingleModels().size())
				* getLineHeight(g2d, FONT_STANDARD);
		// Horizontal lines
		height += 2 * compositeModel.getSingleModels().size()
				* DISPLACEMENT_PRE_TABLE_ROW;

		return height;
	}

	@Override
	public void render(Graphics2D g2d) {
		// The heading reads count, " x ", the unit name and its points in brackets.
		int tempY = y + DISPLACEMENT_PRE_COMPOSITE_MODEL;
		String text = count + " x " + compositeModel.getName() + " ("
				+ compositeModel.getPoints() + ")";
		tempY = renderText(g2d, text, FONT_STANDARD, x, tempY);
		// x becomes renderTable's nameColumnWidth parameter, which is used as the table's left
		// edge.
		renderTable(g2d, compositeModel, x, tempY);
	}

	private void renderTable(Graphics2D g2d, CompositeModel compositeModel,
			int nameColumnWidth, int y) {
		int tempY = y;
		tempY = y + DISPLACEMENT_PRE_TABLE;
		// top skips the gap the first rule adds, so the vertical borders start on that rule.
		int top = tempY + DISPLACEMENT_PRE_TABLE_ROW;
		tempY = renderTableRow(g2d, FONT_TABLE_HEADING, columnNames,
				nameColumnWidth, tempY);
		tempY = renderTableSingleModels(g2d, compositeModel, nameColumnWidth,
				tempY);
		tempY = renderEquipment(g2d, compositeModel, nameColumnWidth, tempY);
		int bottom = tempY;
		// Borders at the left edge and at the imageable width, spanning from the header's first
		// rule to the final rule.
		renderVerticalLine(g2d, nameColumnWidth, top, bottom);
		renderVerticalLine(g2d, (int) pageFormat.getImageableWidth(), top,
				bottom);
	}

	private int renderTableRow(Graphics2D g2d, Font font, String[] statistics,
			int nameColumnWidth, int y) {
		int tempY = y;
		tempY = renderTableLine(g2d, tempY, nameColumnWidth, (int) pageFormat
				.getImageableWidth());
		// Divides before truncating, e.g. 452 / 15 = 30.13 becomes 30.
		int statsColumnWidth = (int) (pageFormat.getImageableWidth() / NUMBER_OF_STEPS);
		int statsColumn = nameColumnWidth;
		// top and bottom limit each column separator to this row: a rule gap, one line and another
		// gap.
		int top = y + DISPLACEMENT_PRE_TABLE_ROW;
		int bottom = top + getLineHeight(g2d, font) + DISPLACEMENT_PRE_TABLE_ROW;
		for (int i = 0; i < statistics.length; i++) {
			if (i == 0) {
				renderText(g2d, statistics[i], font, statsColumn
						+ DISPLACEMENT_PRE_TABLE_ROW, tempY);
				// The literal 15 equals NUMBER_OF_STEPS, so the name column receives every step
				// the remaining columns do not use.
				statsColumn += statsColumnWidth
						* (15 - statistics.length + 1);
			} else {
				// Centres the value in its step by adding half the spare width to the column's
				// left edge.
				int columnWidth = statsColumnWidth
						- getTextWidth(g2d, statistics[i]);
				int xPos = statsColumn + (columnWidth / 2);
				renderText(g2d, statistics[i], font, xPos, tempY);
				statsColumn += statsColumnWidth;
			}
			// No separator after the last column; renderTable draws the right border.
			if (i + 1 < statistics.length) {
				renderVerticalLine(g2d, statsColumn, top, bottom);
			}
		}
		// The y returned by renderText is discarded inside the loop, so the row advances here by
		// one line height.
		tempY = tempY + getLineHeight(g2d, font);
		tempY = renderTableLine(g2d, tempY, nameColumnWidth, (int) pageFormat
				.getImageableWidth());
		return tempY;
	}

	private int renderTableSingleModels(Graphics2D g2d,
			CompositeModel compositeModel, int nameColumnWidth, int y) {
		int tempY = y;
		for (SingleModel singleModel : compositeModel.getSingleModels()) {
			String[] values = getValues(singleModel);
			tempY = renderTableRow(g2d, FONT_STANDARD, values, nameColumnWidth,
					tempY);
		}
		return tempY;
	}

	private String[] getValues(SingleModel singleModel) {
		String[] values = new String[columnNames.length];
		String name = singleModel.getName();
		// Names longer than 15 characters are cut to 15 and marked with "..." to limit the width
		// of the name cell.
		if (name.length() > 15) {
			name = name.substring(0, 15) + "...";
		}
		Profile profile = singleModel.getProfile();
		values[0] = name + " (" + profile.getPoints() + ")";
		values[1] = String.valueOf(profile.getMovement());
		values[2] = String.valueOf(profile.getWeaponSkill());
		values[3] = String.valueOf(profile.getBallisticSkill());
		values[4] = String.valueOf(profile.getStrength());
		values[5] = String.valueOf(profile.getToughness());
		values[6] = String.valueOf(profile.getWounds());
		values[7] = String.valueOf(profile.getInitiative());
		values[8] = String.valueOf(profile.getAttacks());
		values[9] = String.valueOf(profile.getMorale());
		// The ST column holds the save from SingleModelManager rather than a profile field.
		values[10] = String.valueOf(SingleModelManager.getSave(singleModel));
		return values;
	}

	private int renderEquipment(Graphics2D g2d, CompositeModel compositeModel,
			int nameColumnWidth, int y) {
		int tempY = y;
		for (SingleModel singleModel : compositeModel.getSingleModels()) {
			String text = singleModel.getName() + ": ";
			Iterator<Item> iterator = SingleModelManager.getItems(singleModel)
					.iterator();
			while (iterator.hasNext()) {
				Item item = iterator.next();
				// Placeholder EMPTY_ITEM entries are left out of the list.
				if (item.equals(Item.EMPTY_ITEM) == false) {
					text += item.getName() + " (" + item.getPoints() + ")";
					if (iterator.hasNext()) {
						text += ", ";
					}
				}
			}
			// One unwrapped line per model, indented like the name cells.
			tempY = renderText(g2d, text, FONT_STANDARD, nameColumnWidth
					+ DISPLACEMENT_PRE_TABLE_ROW, tempY);
		}
		// A closing rule under the equipment lines becomes the table's bottom.
		tempY = renderTableLine(g2d, tempY, nameColumnWidth, (int) pageFormat
				.getImageableWidth());
		return tempY;
	}
}
