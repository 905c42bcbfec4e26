/*
 * Interactive print test: it boots the infrastructure with the test bean file, logs a user on and
 * builds a sample army. It then wires an ArmyPrinterModel to a RendererPrint view and its
 * controller, and hands the renderer to a PrinterJob as the Printable.
 */
package bao.client2d.print;

import bao.client.facade.GameMaster;
import bao.client2d.gui.buildermask.BuilderHelper;
import bao.client2d.print.controller.RendererPrintPrintModelController;
import bao.client2d.print.model.ArmyPrinterModel;
import bao.client2d.print.view.RendererPrint;
import bao.core.config.Configuration;
import bao.core.manager.InfrastructureManager;
import bao.game.boc.model.battle.Army;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import junit.framework.TestCase;

public class ArmyPrinterTest extends TestCase {

	private Army army;

	@Override
	protected void setUp() throws Exception {
		// Runs before each test method, so every test gets a freshly built army.
		super.setUp();
		InfrastructureManager.initializeInfrastructure(
				Configuration.FILE_LOGGING_CONFIGURATION, "testBeans.xml");
		GameMaster.getInstance().loggedOn("test");
		army = BuilderHelper.createHighElvesPatrolArmy();
	}

	public void testPrint() {
		ArmyPrinterModel model = new ArmyPrinterModel(army);
		RendererPrint rendererPrint = new RendererPrint();
		rendererPrint.setModel(model);
		rendererPrint
				.setController(new RendererPrintPrintModelController(model));
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(rendererPrint);
		// printDialog blocks on a user dialog and throws HeadlessException without a display. If
		// the user cancels, the test passes without printing.
		boolean print = job.printDialog();
		if (print == true) {
			/*
			 * Print the job if the user didn't cancel printing.
			 */
			try {
				job.print();
			} catch (PrinterException exception) {
				// A PrinterException becomes a test failure rather than an error.
				fail("*** Failed to print army ***");
			}
		}
	}
}
