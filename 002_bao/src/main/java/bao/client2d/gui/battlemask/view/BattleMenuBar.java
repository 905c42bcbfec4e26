/*
 * Builds the battle-phase menu bar with a File menu and a View menu, and acts as one relay: every
 * item reports to this bar, which passes the same event on to each listener added through
 * addActionListener, so listeners tell items apart by action command. It also observes the shared
 * render settings and copies each layer flag into its check box on every notification. It never
 * writes the settings itself.
 */
package bao.client2d.gui.battlemask.view;

import bao.client2d.gui.battlemask.model.RenderSettingModel;
import bao.client2d.gui.util.Commands;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * Menubar for the standard battle phase.
 */
public class BattleMenuBar extends JMenuBar implements ActionListener,
		Commands, Observer {
	/**
	 * Keeps registration order and allows duplicates, so a listener added twice gets each event
	 * twice; remove drops only the first match.
	 */
	private List<ActionListener> listeners = new LinkedList<ActionListener>();
	private JCheckBoxMenuItem itmDrawMinimap;
	private JCheckBoxMenuItem itmDrawInfo;
	private JCheckBoxMenuItem itmDrawGrid;
	private JCheckBoxMenuItem itmDrawDeploymentArea;
	private JCheckBoxMenuItem itmDrawStand;
	private JCheckBoxMenuItem itmDrawTrooper;
	private JCheckBoxMenuItem itmDrawScene2D;
	private JCheckBoxMenuItem itmDrawScene3D;
	private JCheckBoxMenuItem itmDrawTerrain;

	/**
	 * Creates a <code>BattleMenuBar</code> object.
	 */
	public BattleMenuBar() {
		super();
		add(createFileMenu());
		add(createViewMenu());

		// Registered only after both menus are built, because update dereferences every check-box
		// field. Until the first notification, the check boxes stay unselected whatever the model
		// holds.
		RenderSettingModel.getInstance().addObserver(this);
	}

	private JMenu createFileMenu() {
		JMenuItem itmFileClose;
		JMenu mnuFile;

		itmFileClose = new JMenuItem("Leave Game");
		// Listeners receive this string through getActionCommand; it is independent of the label,
		// so relabelling an item does not change what they see.
		itmFileClose.setActionCommand("cmdLeaveGame");
		itmFileClose.addActionListener(this);
		mnuFile = new JMenu("File");
		mnuFile.add(itmFileClose);

		return mnuFile;
	}

	private JMenu createViewMenu() {
		JMenu mnuView;
		JMenuItem itmZoomIn;
		JMenuItem itmZoomOut;

		mnuView = new JMenu("View");
		// Zoom items are plain items without state, so update never touches them.
		itmZoomIn = new JMenuItem("Zoom IN");
		itmZoomIn.setActionCommand("cmdZoomIn");
		itmZoomIn.addActionListener(this);
		mnuView.add(itmZoomIn);
		itmZoomOut = new JMenuItem("Zoom OUT");
		itmZoomOut.setActionCommand("cmdZoomOut");
		itmZoomOut.addActionListener(this);
		mnuView.add(itmZoomOut);
		mnuView.addSeparator();
		// Each check box is kept in a field so update can reach it later. A click flips its own
		// tick before the event is forwarded, and the next model notification may overwrite it.
		itmDrawMinimap = new JCheckBoxMenuItem("Draw Minimap");
		itmDrawMinimap.setActionCommand("cmdDrawMinimap");
		itmDrawMinimap.addActionListener(this);
		mnuView.add(itmDrawMinimap);
		itmDrawInfo = new JCheckBoxMenuItem("Draw Info");
		itmDrawInfo.setActionCommand("cmdDrawInfo");
		itmDrawInfo.addActionListener(this);
		mnuView.add(itmDrawInfo);
		itmDrawTerrain = new JCheckBoxMenuItem("Draw Terrain");
		itmDrawTerrain.setActionCommand("cmdDrawTerrain");
		itmDrawTerrain.addActionListener(this);
		mnuView.add(itmDrawTerrain);
		itmDrawGrid = new JCheckBoxMenuItem("Draw Grid");
		itmDrawGrid.setActionCommand("cmdDrawGrid");
		itmDrawGrid.addActionListener(this);
		mnuView.add(itmDrawGrid);
		itmDrawDeploymentArea = new JCheckBoxMenuItem("Draw Deployment Area");
		itmDrawDeploymentArea.setActionCommand("cmdDrawDeploymentArea");
		itmDrawDeploymentArea.addActionListener(this);
		mnuView.add(itmDrawDeploymentArea);
		itmDrawStand = new JCheckBoxMenuItem("Draw Stand");
		itmDrawStand.setActionCommand("cmdDrawStand");
		itmDrawStand.addActionListener(this);
		mnuView.add(itmDrawStand);
		itmDrawTrooper = new JCheckBoxMenuItem("Draw Trooper");
		itmDrawTrooper.setActionCommand("cmdDrawTrooper");
		itmDrawTrooper.addActionListener(this);
		mnuView.add(itmDrawTrooper);
		mnuView.addSeparator();
		itmDrawScene2D = new JCheckBoxMenuItem("Draw Scene 2D");
		itmDrawScene2D.setActionCommand("cmdDrawScene2D");
		itmDrawScene2D.addActionListener(this);
		mnuView.add(itmDrawScene2D);
		itmDrawScene3D = new JCheckBoxMenuItem("Draw Scene 3D");
		itmDrawScene3D.setActionCommand("cmdDrawScene3D");
		itmDrawScene3D.addActionListener(this);
		mnuView.add(itmDrawScene3D);

		return mnuView;
	}

	/**
	 * Adds an <code>ActionListener</code> to this <code>BattleMenuBar</code>.
	 * 
	 * @param actionListener
	 *            The <code>ActionListener</code> to add.
	 */
	public void addActionListener(ActionListener actionListener) {
		listeners.add(actionListener);
	}

	/**
	 * Removes an <code>ActionListener</code> from the
	 * <code>BattleMenuBar</code>.
	 * 
	 * @param actionListener
	 *            The <code>ActionListener</code> to remove.
	 */
	public void removeActionListener(ActionListener actionListener) {
		listeners.remove(actionListener);
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
	 */
	public void actionPerformed(ActionEvent actionEvent) {
		// Delivery follows registration order. A listener must not add or remove listeners during
		// this call, since the for-each over the LinkedList would throw
		// ConcurrentModificationException.
		for (ActionListener listener : listeners) {
			listener.actionPerformed(actionEvent);
		}
	}

	/**
	 * Observer implementation.
	 * 
	 * @see java.util.Observer#update(Observable, Object)
	 */
	public void update(Observable observable, Object arg) {
		RenderSettingModel renderSettings;

		// Notifications from any other Observable, or a null one, fail this test and are ignored.
		if (observable instanceof RenderSettingModel) {
			renderSettings = (RenderSettingModel) observable;
			// setSelected raises no ActionEvent, so this sync cannot loop back through
			// actionPerformed to the listeners.
			itmDrawMinimap.setSelected(renderSettings.isRenderMinimap());
			itmDrawGrid.setSelected(renderSettings.isRenderGrid());
			itmDrawTerrain.setSelected(renderSettings.isRenderTerrain());
			itmDrawStand.setSelected(renderSettings.isRenderStand());
			itmDrawTrooper.setSelected(renderSettings.isRenderTrooper());
			itmDrawDeploymentArea.setSelected(renderSettings
					.isRenderDeploymentArea());
			itmDrawInfo.setSelected(renderSettings.isRenderInfo());
			itmDrawScene2D.setSelected(renderSettings.isRenderScene2D());
			itmDrawScene3D.setSelected(renderSettings.isRenderScene3D());
		}
	}
}
