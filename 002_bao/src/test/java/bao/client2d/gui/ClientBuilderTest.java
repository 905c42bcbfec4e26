package bao.client2d.gui;

import static bao.client2d.gui.ClientDriver.*;

import bao.client.facade.Player;
import bao.client2d.gui.buildermask.controller.ArmyCategoryController;
import bao.client2d.gui.buildermask.model.BuilderModel;
import bao.client2d.gui.buildermask.view.ArmyFormatDialog;
import bao.client2d.gui.buildermask.view.ArmyTree;
import bao.client2d.gui.buildermask.view.BuilderMask;
import bao.client2d.gui.buildermask.view.ItemDialog;
import bao.client2d.gui.buildermask.view.NewArmyDialog;
import bao.client2d.gui.buildermask.view.WarChestPanel;
import bao.client2d.gui.buildermask.tree.CompositeModelTreeNode;
import bao.client2d.print.view.PreviewPanel;
import bao.client2d.print.view.RendererPrint;
import bao.game.boc.model.armylist.ArmyCategory;
import bao.game.boc.model.armylist.ArmyList;
import bao.game.boc.model.armylist.Slot;
import bao.game.boc.model.battle.Army;
import bao.game.boc.rule.army.ArmyFormat;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.File;
import java.lang.reflect.Field;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import junit.framework.TestCase;

/**
 * The army builder, opened from the client's window after logon against the lobby stand-in.
 */
public class ClientBuilderTest extends TestCase {

	/**
	 * Static because JUnit 3 builds a new instance for each test method; the client starts once
	 * for the whole class.
	 */
	private static boolean started;

	@Override
	protected void setUp() throws Exception {
		if (!started) {
			// Set before starting, so a start that throws is not tried again by the following
			// tests.
			started = true;
			startLobby();
			start("builder");
			logon("builder");
			click("cmdOpenBuilder");
			// Looks up the builder mask with a filter that accepts any instance.
			find(BuilderMask.class, m -> true);
		}
	}

	/**
	 * Fills in the new-army dialog and waits until Player holds an army of that name; the name
	 * must differ from the current army's, or the wait ends at once on the old army.
	 */
	private static Army newArmy(String name) {
		click("New army...");
		NewArmyDialog dialog = find(NewArmyDialog.class, d -> true);
		JTextField field = find(dialog, JTextField.class, f -> true);
		onEdt(() -> {
			field.setText(name);
			return null;
		});
		click(dialog, "cmdOk");
		waitFor("army " + name, () -> Player.getInstance().getArmy() != null && name.equals(Player.getInstance().getArmy().getName()));
		return Player.getInstance().getArmy();
	}

	/**
	 * Waits for Player's army to be replaced by a different object, so repeating the same action
	 * still waits for a fresh army.
	 */
	private static Army sample(String action) {
		Army old = Player.getInstance().getArmy();
		click(action);
		waitFor(action, () -> Player.getInstance().getArmy() != null && Player.getInstance().getArmy() != old);
		return Player.getInstance().getArmy();
	}

	/** Selects the model of the category in the builder's list, as a click in the list does. */
	private static void select(ArmyCategory category, String name) {
		JList<?> list = find(JList.class, l -> l.getModel() instanceof ArmyCategoryController
				&& ((ArmyCategoryController) l.getModel()).getArmyCategory() == category);
		// The selection is set on the event thread; the lambda returns null because onEdt takes a
		// body that returns a value.
		onEdt(() -> {
			ArmyCategoryController models = (ArmyCategoryController) list.getModel();
			for (int i = 0; i < models.getSize(); i++) {
				if (models.getCompositeModelEntry(i).getCompositeModel().getName().equals(name)) {
					list.setSelectedIndex(i);
					return null;
				}
			}
			throw new AssertionError(name + " not in " + category);
		});
	}

	public void testNewArmy() {
		Army army = newArmy("Test army");
		assertEquals(ArmyList.HIGH_ELVES, army.getArmyList());
		// A fresh army starts with no units.
		assertEquals(0, army.getUnits().size());
	}

	public void testAddAndRemoveUnitsAndModels() {
		Army army = newArmy("Units");
		select(ArmyCategory.REGIMENT, "Drachenprinz von Caledor");
		click("Add to army");
		waitFor("unit", () -> army.getUnits().size() == 1);
		String unit = army.getUnits().get(0).getName();
		select(ArmyCategory.REGIMENT, "Drachenprinz von Caledor");
		// After Add to unit, clicking the button named after the unit chooses which unit receives
		// the model.
		click("Add to unit");
		click(unit);
		waitFor("second model", () -> army.getUnits().get(0).getNumberOfCompositeModels() == 2);

		// A model node is selected in the tree before Remove model is clicked.
		selectFirstModelInTree();
		click("Remove model");
		waitFor("model removed", () -> army.getUnits().get(0).getNumberOfCompositeModels() == 1);
		click("Remove unit");
		// As when adding, the unit's name is clicked to choose which unit goes.
		click(unit);
		waitFor("unit removed", () -> army.getUnits().isEmpty());
	}

	/** Selects the first model in the army tree, as a click on its node does. */
	private static void selectFirstModelInTree() {
		ArmyTree tree = find(ArmyTree.class, t -> true);
		onEdt(() -> {
			// getRowCount grows as rows are expanded, so the loop also reaches the children it has
			// just opened; it stops at the first composite-model node.
			for (int row = 0; row < tree.getRowCount(); row++) {
				tree.expandRow(row);
				if (tree.getPathForRow(row).getLastPathComponent() instanceof CompositeModelTreeNode) {
					tree.setSelectionRow(row);
					break;
				}
			}
			return null;
		});
	}

	/** Changes the first editable slot of the builder's model to an item of other points in the item dialog. */
	private static void changeItem() {
		// Read on the event thread; the stream's get() throws if the model has no editable slot.
		Slot slot = onEdt(() -> BuilderModel.getInstance().getCompositeModel().getSingleModels().get(0).getSlotProfile()
				.getSlots().stream().filter(Slot::isEditable).findFirst().get());
		click("...");
		ItemDialog dialog = find(ItemDialog.class, d -> true);
		JList<?> items = find(dialog, JList.class, l -> l.getModel().getSize() > 1);
		String item = onEdt(() -> {
			float old = slot.getItem().getPoints();
			// Steps through the item list until the dialog's item costs other points than the
			// slot's current item; the list must hold such an item.
			for (int i = 0; dialog.getItem().getPoints() == old; i++) {
				items.setSelectedIndex(i);
			}
			return dialog.getItem().getName();
		});
		click(dialog, "cmdOk");
		// The equipped slot is compared by item name with what the dialog showed.
		waitFor("item equipped", () -> slot.getItem().getName().equals(item));
	}

	public void testEquipItem() {
		newArmy("Items");
		select(ArmyCategory.COMMAND, "General");
		// Boxed, so after the change the comparison is by value through equals.
		Float points = BuilderModel.getInstance().getCompositeModel().getPoints();
		changeItem();
		assertFalse(points.equals(BuilderModel.getInstance().getCompositeModel().getPoints()));
	}

	public void testSampleArmiesAndWarChest() {
		JLabel total = totalLabel();
		for (String action : new String[] { "Create high elves chargers army", "Create high elves of the Thunder Mountain army",
				"Create high elves patrol army" }) {
			Army army = sample(action);
			assertTrue(action, army.getUnits().size() > 0);
			// The label is expected to show the float exactly as String.valueOf writes it, for
			// example 55 points as "55.0".
			String points = String.valueOf(army.getWarChest().getTotalPoints());
			waitFor("war chest " + points, () -> total.getText().equals(points));
		}
	}

	public void testSaveAndOpen() throws Exception {
		Army army = sample("Create high elves patrol army");
		// nanoTime keeps the base name unique between runs; saving appends ".arm" to it, as the
		// next lines expect.
		File file = new File(System.getProperty("java.io.tmpdir"), "patrol" + System.nanoTime());
		click("Save as...");
		choose(file);
		File saved = new File(file.getPath() + ".arm");
		// String.valueOf turns a filename not yet set into "null", which fails the comparison
		// until saving is done.
		waitFor("saved", () -> saved.equals(new File(String.valueOf(BuilderModel.getInstance().getFilename()))));
		saved.deleteOnExit();
		click("Open...");
		choose(saved);
		// Opening replaces Player's army with a new object read from the file.
		waitFor("opened", () -> Player.getInstance().getArmy() != army);
		Army opened = Player.getInstance().getArmy();
		assertEquals(army.getName(), opened.getName());
		assertEquals(army.getUnits().size(), opened.getUnits().size());
		// The opened army must match the saved one in name, unit count and total points.
		assertEquals(army.getWarChest().getTotalPoints(), opened.getWarChest().getTotalPoints());

		selectFirstModelInTree();
		// Edits on the opened army must still reach the tree and the war chest, which is checked
		// after each change.
		changeItem();
		assertAgrees(opened);
		select(ArmyCategory.REGIMENT, "Bogenschütze");
		click("Add to army");
		waitFor("unit added", () -> opened.getUnits().size() == army.getUnits().size() + 1);
		assertAgrees(opened);
		click("Remove unit");
		// The unit to remove is picked by the name of the opened army's first unit.
		click(opened.getUnits().get(0).getName());
		waitFor("unit removed", () -> opened.getUnits().size() == army.getUnits().size());
		assertAgrees(opened);
	}

	/** The war chest's label of the total points. */
	private static JLabel totalLabel() {
		WarChestPanel warChest = find(WarChestPanel.class, p -> true);
		// The value label sits beside the "Total:" label as the second component of their shared
		// parent, and the lookup depends on that layout.
		return (JLabel) find(warChest, JLabel.class, l -> "Total:".equals(l.getText())).getParent().getComponent(1);
	}

	/** The tree shows the army's units, and the war chest its total. */
	private static void assertAgrees(Army army) {
		ArmyTree tree = find(ArmyTree.class, t -> true);
		JLabel total = totalLabel();
		// The tree root must have one child per unit, and the label must show the total in
		// String.valueOf form.
		waitFor("tree and war chest of " + army.getUnits().size() + " units", () -> tree.getModel().getChildCount(tree.getModel().getRoot()) == army.getUnits().size()
				&& total.getText().equals(String.valueOf(army.getWarChest().getTotalPoints())));
	}

	public void testValidateListsFailingRules() {
		newArmy("Empty");
		click("Validate army");
		ArmyFormatDialog dialog = find(ArmyFormatDialog.class, d -> true);
		// One tab per army format.
		assertEquals(ArmyFormat.asList().size(), find(dialog, JTabbedPane.class, t -> true).getTabCount());
		// An empty army must fail at least one format, shown by the illegal verdict, a NOT OK
		// label and a non-empty error text.
		find(dialog, JLabel.class, l -> l.getText().startsWith("Army is ILLEGAL"));
		find(dialog, JLabel.class, l -> l.getText().equals("NOT OK"));
		find(dialog, JTextArea.class, t -> t.getText().length() > 0);
		click(dialog, "Close");
		waitFor("dialog closed", () -> !dialog.isShowing());
	}

	public void testPrintPreviewShowsAndPrintsPages() throws Exception {
		sample("Create high elves patrol army");
		click("Print");
		JDialog dialog = (JDialog) find(JDialog.class, d -> "Army Printer".equals(d.getTitle()));
		PreviewPanel preview = find(dialog, PreviewPanel.class, p -> true);
		// The preview's renderer is a private field, read by reflection so that pages can be
		// printed directly.
		Field field = PreviewPanel.class.getDeclaredField("renderer");
		field.setAccessible(true);
		RendererPrint renderer = (RendererPrint) field.get(preview);
		// Only the default page size is used; nothing is sent to a printer.
		PageFormat format = PrinterJob.getPrinterJob().defaultPage();
		int pages = 0;
		// Each page index is first probed on a scratch page, then drawn in black on a fresh one,
		// and the loop ends when print no longer answers PAGE_EXISTS. For a two-page list it
		// probes 0, draws 0, probes 1, draws 1, probes 2 and stops with pages at 2.
		while (renderer.print(paper(format).createGraphics(), format, pages) == Printable.PAGE_EXISTS) {
			BufferedImage page = paper(format);
			Graphics2D graphics = page.createGraphics();
			graphics.setColor(Color.BLACK);
			renderer.print(graphics, format, pages++);
			assertTrue("page " + pages + " drawn", inked(page));
		}
		assertTrue(pages > 0);
		click(dialog, "cmdExit");
		waitFor("preview closed", () -> !dialog.isShowing());
	}

	/**
	 * An RGB image of the format's size, truncated to whole pixels and filled white, so any
	 * drawing shows up.
	 */
	private static BufferedImage paper(PageFormat format) {
		BufferedImage page = new BufferedImage((int) format.getWidth(), (int) format.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = page.createGraphics();
		graphics.setColor(Color.WHITE);
		graphics.fillRect(0, 0, page.getWidth(), page.getHeight());
		return page;
	}

	/** Whether anything was drawn on the white page. */
	private static boolean inked(BufferedImage page) {
		for (int y = 0; y < page.getHeight(); y++) {
			for (int x = 0; x < page.getWidth(); x++) {
				// The mask drops the alpha byte that getRGB adds, so only a colour other than pure
				// white counts as ink.
				if ((page.getRGB(x, y) & 0xffffff) != 0xffffff) {
					return true;
				}
			}
		}
		return false;
	}
}
