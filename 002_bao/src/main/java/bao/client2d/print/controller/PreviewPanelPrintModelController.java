/*
 * Adapts ArmyPrinterModel to PreviewController, reading the page index from the model on each
 * call, so the preview always sees the model's current value.
 */
package bao.client2d.print.controller;

import bao.client2d.print.model.ArmyPrinterModel;

public class PreviewPanelPrintModelController implements PreviewController {

	private ArmyPrinterModel model;

	public PreviewPanelPrintModelController(ArmyPrinterModel model) {
		this.model = model;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * bao.client2d.print.controller.PreviewController#getPageIndex()
	 */
	public int getPageIndex() {
		return model.getPageIndex();
	}

}
