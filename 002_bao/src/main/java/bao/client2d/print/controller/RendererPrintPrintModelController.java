/*
 * Gives a renderer access to an ArmyPrinterModel through RendererPrintController, passing every
 * call straight to the model so the renderer always sees its current state. Although the class
 * extends Observable, no method here calls setChanged or notifyObservers, so changes are announced
 * only by the model.
 */
package bao.client2d.print.controller;

import bao.client2d.print.model.ArmyPrinterModel;
import bao.client2d.print.textmodule.Page;
import bao.game.boc.model.battle.Army;

import java.util.Observable;

public class RendererPrintPrintModelController extends Observable implements
		RendererPrintController {

	private ArmyPrinterModel model;

	public RendererPrintPrintModelController(ArmyPrinterModel model) {
		this.model = model;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see bao.client2d.print.controller.RendererPrintController#getArmy()
	 */
	public Army getArmy() {
		return model.getArmy();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * bao.client2d.print.controller.RendererPrintController#getNumberOfPages()
	 */
	public int getNumberOfPages() {
		return model.getNumberOfPages();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see bao.client2d.print.controller.RendererPrintController#getPage()
	 */
	public Page getPage() {
		// Returns the page most recently added to the model, not the page at the model's page
		// index.
		return model.getPage();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see bao.client2d.print.controller.RendererPrintController#getX()
	 */
	public int getX() {
		return model.getX();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see bao.client2d.print.controller.RendererPrintController#getY()
	 */
	public int getY() {
		return model.getY();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * bao.client2d.print.controller.RendererPrintController#getPage(int)
	 */
	public Page getPage(int pageNumber) {
		// Indexes the model's page list directly, so a number outside 0 to count minus one throws
		// IndexOutOfBoundsException.
		return model.getPage(pageNumber);
	}

}
