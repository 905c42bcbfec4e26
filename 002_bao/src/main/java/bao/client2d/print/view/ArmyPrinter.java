/*
 * Builds and shows the modal print dialog for one army. The constructor wires a shared
 * ArmyPrinterModel into the renderer, the toolbar and the preview controllers, and lays out the
 * pages once with the printer job's default page format. It then registers the preview as an
 * observer of the model, so model changes repaint it. Toolbar and menu actions reach
 * CommandHandler, which either closes the dialog or sends the renderer to the printer job. Because
 * the dialog is modal, the constructor does not return until the dialog is closed.
 */
package bao.client2d.print.view;

import bao.client2d.gui.buildermask.view.util.DialogHelper;
import bao.client2d.print.action.Commands;
import bao.client2d.print.controller.PreviewPanelPrintModelController;
import bao.client2d.print.controller.RendererPrintPrintModelController;
import bao.client2d.print.model.ArmyPrinterModel;
import bao.game.boc.model.battle.Army;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JMenuBar;
import javax.swing.JScrollPane;

/**
 * The GUI of the ArmyPrinter.<br>
 */
public class ArmyPrinter {

    //-------------
    // Class Fields
    //-------------

    private static final Logger LOGGER = Logger.getLogger(ArmyPrinter.class.getName());
    /**
     * Added to the preview's preferred width so the vertical scrollbar does not cover part of the
     * page.
     */
    private static final int SCROLLBAR_WIDTH = 30;

    //-----------
    // Attributes
    //-----------

    private JDialog dialog;
    private RendererPrint renderer;
    private PreviewPanel previewPanel;
    private ActionListener commandHandler;
    /**
     * Obtained once; its default page drives the layout, and the same job prints later.
     */
    private PrinterJob printerJob;

    /**
     * Shared by the renderer, the toolbar and the preview controller; it holds the layout state
     * and notifies the preview.
     */
    private ArmyPrinterModel printModel;

    //-------------
    // Constructors
    //-------------

    /**
     * Constructor; creates a new ArmyPrinter.
     *
     * @param army Army to print.
     */
    public ArmyPrinter(final Army army) {
	// Create the model & renderer
	printModel = new ArmyPrinterModel(army);
	renderer = new RendererPrint();
	renderer.setModel(printModel);
	renderer.setController(new RendererPrintPrintModelController(printModel));

	// Create the dialog
	dialog = new JDialog(DialogHelper.getTopFrame());
	dialog.setModal(true);
	dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

	// Must exist before createLayout, because the toolbar and the menu bar register it as their
	// listener.
	commandHandler = new CommandHandler();
	createLayout();

	printerJob = PrinterJob.getPrinterJob();
	PageFormat pageFormat = printerJob.defaultPage();
	// Pages exist only after this layout pass, so it must run before the preview can draw
	// anything.
	renderer.generate(pageFormat);
	previewPanel.setRenderer(renderer, pageFormat);
	printModel.addObserver(previewPanel);
	// Needs the preview's preferred size, which is only set by setRenderer just above.
	centerFrame();
	// The dialog is modal, so this call blocks until it is closed.
	dialog.setVisible(true);
    }

    //-------------
    // Private Logic
    //-------------

    private void centerFrame() {
	int sizeX = Toolkit.getDefaultToolkit().getScreenSize().width;
	int sizeY = Toolkit.getDefaultToolkit().getScreenSize().height;

	// Center the dialog
	Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(GraphicsEnvironment
		.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration());
	// Subtracting the screen insets keeps the dialog clear of areas such as taskbars.
	sizeX -= insets.left + insets.right;
	sizeY -= insets.top + insets.bottom;

	// With a 1920x1080 screen, no insets and a 612-wide page, dx is 612+100+30 = 742 and dy is
	// 540, so the dialog's top-left corner is (589, 270).
	int dx = previewPanel.getPreferredSize().width + SCROLLBAR_WIDTH;
	int dy = sizeY/2;
	int topX = (sizeX - dx)/2;
	int topY = (sizeY - dy)/2;
	dialog.setLocation(topX, topY);
	dialog.setSize(dx, dy);
    }

    private void createLayout() {
	dialog.setJMenuBar(createMenuBar());
	dialog.setLayout(new BorderLayout());
	dialog.add(createArmyPrinterToolbar(), BorderLayout.NORTH);
	dialog.add(createPreviewPanel(), BorderLayout.CENTER);

	dialog.setTitle("Army Printer");
    }

    /**
     * Creates the toolbar for the ArmyPrinter.
     * @return A toolbar.
     */
    private Component createArmyPrinterToolbar() {
	ArmyPrinterToolBar tbar = new ArmyPrinterToolBar(printModel);
	tbar.setFloatable(false);
	tbar.addActionListener(commandHandler);
	return tbar;
    }

    private Component createPreviewPanel() {
	previewPanel = new PreviewPanel();
	previewPanel.setController(new PreviewPanelPrintModelController(printModel));
	return new JScrollPane(previewPanel);
    }

    private JMenuBar createMenuBar() {
	ArmyPrinterMenuBar mnuBar = new ArmyPrinterMenuBar();
	mnuBar.addActionListener(commandHandler);
	return mnuBar;
    }

    /**
     * Hiding and then disposing releases the dialog, and the blocked constructor returns.
     */
    private void exit() {
	dialog.setVisible(false);
	dialog.dispose();
    }

    /**
     * If the user cancels the print dialog, nothing is printed. A printing failure is logged and
     * not rethrown.
     */
    private void print() {
	printerJob.setJobName("ArmyPrinter");
	printerJob.setPrintable(renderer);

	boolean ok = printerJob.printDialog();
	if (ok) try {
	    printerJob.print();
	} catch (PrinterException e) {
	    LOGGER.severe("*** Can't print army ***)");
	    LOGGER.log(Level.SEVERE, e.getMessage(), e);
	}
    }

    //-------------
    // Inner classes
    //-------------

    private class CommandHandler implements ActionListener, Commands {

	/**
	 * Action listener for the toolbar and the menu bar; calls the actual
	 * handlers. Invoked when an action occurs.
         *
	 * @param e Action event that occurred.
	 */
	public void actionPerformed(ActionEvent e) {
	    LOGGER.fine("actionPerformed");
	    String cmd = e.getActionCommand();
	    LOGGER.finer("command: " + cmd);

	    if (cmd.equals("cmdExit"))
		exit();
	    else if (cmd.equals("cmdPrint"))
		print();
	}
    }

}
