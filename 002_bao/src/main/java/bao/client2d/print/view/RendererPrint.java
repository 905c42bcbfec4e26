/*
 * Lays out an army list onto pages and draws those pages either for a printer job or as a preview
 * image. generate does the layout once: it measures each module with an offscreen graphics context
 * and stacks the modules at the current position. When a module would cross into the footer area,
 * it starts a new page, and at the end it adds a footer to every page. print and preview both
 * delegate to render, which draws one page's modules in order after moving the origin to the
 * imageable area. Layout state (pages, the current x and y) is written to the model and read back
 * through the controller, so setModel and setController must be called before generate.
 */
package bao.client2d.print.view;

import bao.client2d.print.controller.RendererPrintController;
import bao.client2d.print.model.ArmyPrinterModel;
import bao.client2d.print.textmodule.CompositeTextModule;
import bao.client2d.print.textmodule.CostTextModule;
import bao.client2d.print.textmodule.DetailTextModule;
import bao.client2d.print.textmodule.FooterTextModule;
import bao.client2d.print.textmodule.Page;
import bao.client2d.print.textmodule.TextModule;
import bao.client2d.print.textmodule.TitleTextModule;
import bao.client2d.print.textmodule.UnitTextModule;
import bao.client2d.print.util.CompositeModelComparator;
import bao.game.boc.model.armylist.CompositeModel;
import bao.game.boc.model.battle.Army;
import bao.game.boc.model.battle.Unit;
import bao.game.manager.UnitManager;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Performs the actual printing.<br>
 */
public class RendererPrint implements Printable {

    //-------------
    // Class Fields
    //-------------

    private static final Logger LOGGER = Logger.getLogger(RendererPrint.class.getName());

    //-----------
    // Attributes
    //-----------

    private ArmyPrinterModel model;
    /**
     * Pages, the army and the current position are read through this controller, while the layout
     * writes them directly to the model.
     */
    private RendererPrintController controller;

    //-------------
    // Public Logic
    //-------------

    /**
     * Set the PrintModel to use.
     *
     * @param model Model to use.
     */
    public void setModel(final ArmyPrinterModel model) {
	this.model = model;
    }

    public void setController(final RendererPrintController controller) {
	this.controller = controller;
    }

    /**
     * {@inheritDoc}
     */
    public int print(Graphics g, PageFormat pageFormat, int pageNum)
    throws PrinterException {
	LOGGER.fine("print");
	if (LOGGER.isLoggable(Level.FINER)) {
	    LOGGER.finer("pageFormat: " + pageFormat);
	    LOGGER.finer("pageNumber: " + pageNum);
	}

	// Page indices start at 0; with 3 pages, indices 0 to 2 are printed and index 3 returns
	// NO_SUCH_PAGE, which ends the job.
	if (pageNum >= controller.getNumberOfPages())
	    return Printable.NO_SUCH_PAGE;

	Graphics2D g2 = (Graphics2D)g;
	// Module coordinates are relative to the imageable area, not to the paper edge.
	g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());

	render(g2, pageNum);
	return Printable.PAGE_EXISTS;
    }

    /**
     * Preview the ArmyList.
     *
     * @param pf PageFormat of the army list.
     * @param pageNum Index of the page to be returned.
     * @return An image with the print preview.
     */
    public Image preview(final PageFormat pf, final int pageNum) {
	LOGGER.fine("preview");
	// The image covers the whole paper, margins included.
	BufferedImage img = createBufferedImage(pf);
	Graphics2D g2 = img.createGraphics();
	g2.setRenderingHint(
		RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
	// The background is drawn before the translate so that it fills the whole paper, margins
	// included.
	renderBackground(g2, img);
	g2.translate(pf.getImageableX(), pf.getImageableY());
	g2.setColor(Color.BLACK);

	render(g2,pageNum);
	return img;
    }

    //-------------
    // Private Logic
    //-------------

    /**
     * Render a single page of the army list.
     *
     * @param g2 Graphics context to use.
     * @param pageNumber Number of page to render.
     */
    private void render(Graphics2D g2, final int pageNumber) {
	Page page = controller.getPage(pageNumber);
	if (LOGGER.isLoggable(Level.FINER)) {
	    LOGGER.finer("page: " + page);
	}
	Iterator<TextModule> modules = page.getTextModules().iterator();
	while (modules.hasNext()) {
	    TextModule module = modules.next();
	    module.render(g2);
	}
    }

    private BufferedImage createBufferedImage(final PageFormat pageFormat) {
	int width = (int)pageFormat.getWidth();
	int height = (int)pageFormat.getHeight();
	if (LOGGER.isLoggable(Level.FINER)) {
	    LOGGER.finer("width: " + width);
	    LOGGER.finer("height: " + height);
	}
	// TYPE_INT_RGB has no alpha channel, so the white background fill is what makes the page
	// white.
	BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
	return img;
    }

    private void renderBackground(Graphics2D g2, final BufferedImage img) {
	// The -1 keeps the outline's right and bottom edges inside the image.
	Rectangle2D rc = new Rectangle2D.Double(0, 0, img.getWidth()-1, img.getHeight()-1);
	g2.setColor(Color.WHITE);
	g2.fill(rc);
	g2.setColor(Color.BLACK);
	g2.draw(rc);
	}

    /**
     * Lay out an army list on pages according to the content of an
     * ArmyPrinterModel.
     *
     * @param pageFormat Page format to use.
     */
    public void generate(PageFormat pageFormat) {
	LOGGER.fine("render");

	// Nothing is drawn into this image; it only provides a Graphics2D for measuring text heights
	// during layout.
	BufferedImage img = createBufferedImage(pageFormat);
	Graphics2D g2 = (Graphics2D)img.getGraphics();

	// A first page must exist before any module is added; newPage also resets the position to the
	// top-left.
	newPage();

	Army army = controller.getArmy();
	addTextModule(g2, new TitleTextModule(pageFormat, army), pageFormat);

	Iterator<Unit> unitit = army.getUnits().iterator();
	while (unitit.hasNext()) {
	    Unit unit = unitit.next();
	    addTextModule(g2, new UnitTextModule(pageFormat, unit), pageFormat);

	    List<CompositeModel> composites = UnitManager.getDistinctCompositeModels(unit);
	    // Composites within a unit are listed grouped by army category.
	    Collections.sort(composites, new CompositeModelComparator());
	    Map<Integer, Integer> numComposites = UnitManager.getNumberOfCompositeModels(composites, unit);
	    Iterator<CompositeModel> compit = composites.iterator();
	    while (compit.hasNext()) {
		CompositeModel comp = compit.next();
		// The count for each composite is looked up by its army-list id.
		int count = numComposites.get(comp.getArmyListId()).intValue();
		addTextModule(g2, new CompositeTextModule(comp, count, pageFormat), pageFormat);
	    }
	}

	addTextModule(g2, new DetailTextModule(army), pageFormat);
	addTextModule(g2, new CostTextModule(army), pageFormat);
	// Footers come last because each one shows the final page count.
	addAllFooter(g2, pageFormat);
    }

    /**
     * Add footers to all pages of the document.
     *
     * @param g2 Graphics2D object.
     * @param pf PageFormat for the generated page.
     */
    private void addAllFooter(Graphics2D g2, final PageFormat pf) {
	int numPages = controller.getNumberOfPages();
	// Footers sit just below the writable area; with an imageable height of 700 and a footer
	// height of 17, they start at y 683.
	int endGlobalPageY = getWritablePageHeight(g2, pf);

	for (int i = 0; i < numPages; i++) {
	    Page page = controller.getPage(i);
	    // Page numbers shown to the reader start at 1, while page indices start at 0.
	    TextModule module = new FooterTextModule(pf, i+1, numPages);
	    module.setY(endGlobalPageY);
	    page.addTextModule(module);
	}
    }

    private void addTextModule(Graphics2D g2, final TextModule module, final PageFormat pf) {
	// For example, at y 650, a module 40 high ends at 690, which is past 683, so it moves to a new
	// page at y 0. A module taller than the whole writable area still goes to the top of a new
	// page and overflows.
	if (controller.getY() + module.getHeight(g2) > getWritablePageHeight(g2, pf))
	    newPage();
	module.setX(controller.getX());
	module.setY(controller.getY());
	controller.getPage().addTextModule(module);
	// Advancing y by the module's height makes the next module start directly below it.
	model.setY(controller.getY() + module.getHeight(g2));
    }

    private int getWritablePageHeight(Graphics2D g2, final PageFormat pf) {
	int imageableHeight = (int)pf.getImageableHeight();
	// The page numbers don't affect a footer's height, so a dummy 0-of-0 footer is enough to
	// measure it.
	TextModule module = new FooterTextModule(pf, 0, 0);
	int endGlobalPageY = imageableHeight - module.getHeight(g2);
	return endGlobalPageY;
    }

    private void newPage() {
	// Appends the page and resets the position so that the following modules start at its top-left
	// corner.
	model.addPage(new Page());
	model.setX(0);
	model.setY(0);
    }

}
