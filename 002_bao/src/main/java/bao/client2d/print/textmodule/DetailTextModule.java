/*
 * Prints four lines about the printout: the player's name, the army list name, the army name and
 * the current date and time in the default locale's format.
 */
package bao.client2d.print.textmodule;

import bao.client.facade.Player;
import bao.game.boc.model.battle.Army;

import java.awt.Graphics2D;
import java.text.DateFormat;
import java.util.Date;

public class DetailTextModule extends AbstractTextModule implements TextModule {

	private Army army;

	public DetailTextModule(Army army) {
		this.army = army;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see bao.client2d.print.textmodule.TextModule#getHeight(java.awt.Graphics2D)
	 */
	@Override
	public int getHeight(Graphics2D g2d) {
		// Four standard lines, one per renderText call in render.
		int height = DISPLACEMENT_PRE_DETAILS + (getLineHeight(g2d, FONT_STANDARD) * 4);
		return height;
	}

	@Override
	public void render(Graphics2D g2d) {
		int tempY = y + DISPLACEMENT_PRE_DETAILS;
		String text = "Player: " + Player.getInstance().getName();
		tempY = renderText(g2d, text, FONT_STANDARD, x, tempY);
		text = "Army list: " + army.getArmyList().getName();
		tempY = renderText(g2d, text, FONT_STANDARD, x, tempY);
		text = "Name of army: " + army.getName();
		tempY = renderText(g2d, text, FONT_STANDARD, x, tempY);
		// Medium date with short time, formatted during rendering, so each render shows the moment
		// it ran.
		DateFormat dateFormat = DateFormat.getDateTimeInstance(
				DateFormat.MEDIUM, DateFormat.SHORT);
		text = "Date: " + dateFormat.format(new Date());
		tempY = renderText(g2d, text, FONT_STANDARD, x, tempY);
	}
}
