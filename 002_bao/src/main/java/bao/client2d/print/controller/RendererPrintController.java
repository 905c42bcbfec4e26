/*
 * What a renderer reads while printing: the army, the page count, the current or a numbered page,
 * and an x and y position.
 */
package bao.client2d.print.controller;

import bao.client2d.print.textmodule.Page;
import bao.game.boc.model.battle.Army;

public interface RendererPrintController {

	public int getNumberOfPages();

	public Army getArmy();

	public int getY();

	public int getX();

	public Page getPage();
	
	public Page getPage(int pageNumber);
}
