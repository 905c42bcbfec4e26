package bao.client2d.print.view;

import bao.client.service.IconService;
import bao.client2d.print.action.Commands;
import bao.client2d.print.action.FirstPageAction;
import bao.client2d.print.action.LastPageAction;
import bao.client2d.print.action.NextPageAction;
import bao.client2d.print.action.PreviousPageAction;
import bao.client2d.print.model.ArmyPrinterModel;
import bao.core.manager.ServiceLocator;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;

/**
 * The toolbar for the ArmyPrinter.<br>
 */
public class ArmyPrinterToolBar extends JToolBar implements ActionListener, Commands {

    //-----------
    // Attributes
    //-----------

    private List<ActionListener> listeners;

    //-------------
    // Constructors
    //-------------

    /**
     * Constructor.
     *
     * @param model Model for the printer.
     */
    public ArmyPrinterToolBar(final ArmyPrinterModel model) {
	listeners = new LinkedList<ActionListener>();
	add(createButton("FirstPage24.gif", "First page", new FirstPageAction(model)));
	add(createButton("PreviousPage24.gif", "Previous page", new PreviousPageAction(model)));
	add(createButton("NextPage24.gif", "Next page", new NextPageAction(model)));
	add(createButton("LastPage24.gif", "Last Page", new LastPageAction(model)));
	this.addSeparator(new Dimension(24, 0));
	add(createButton("Print24.gif", "Print", "cmdPrint"));
    }

    //-------------
    // Private Logic
    //-------------

    /**
     * Create a single button.
     *
     * @param iconname Name of the icon, loaded through the IconService.
     * @param tooltip Description for the button.
     * @param command Command for the action listener.
     * @return The button.
     */
    private Component createButton(String iconname, String tooltip, String command) {
	IconService service = (IconService)ServiceLocator.getService(IconService.class);
	ImageIcon icon = service.getImageIcon(iconname);
	JButton button = new JButton(icon);
	button.setToolTipText(tooltip);
	button.addActionListener(this);
	button.setActionCommand(command);
	return button;
    }

    /**
     * Create a single button. This is a special button for the toolbar; it
     * is driven by the given action instead of this toolbar's listeners.
     *
     * @param iconname Name of the icon, loaded through the IconService.
     * @param tooltip Description for the button.
     * @param action Action for the button.
     * @return The JButton created.
     */
    private Component createButton(String iconname, String tooltip, Action action) {
	IconService service = (IconService)ServiceLocator.getService(IconService.class);
	ImageIcon icon =  service.getImageIcon(iconname);
	action.putValue(Action.SMALL_ICON, icon);
	JButton button = new JButton();
	button.setAction(action);
	button.setToolTipText(tooltip);
	return button;
    }

    //-------------
    // Public Logic
    //-------------

    /**
     * Invoked by an action.
     *
     * @param e Event which occured.
     */
    public void actionPerformed(ActionEvent e) {
	Iterator<ActionListener> it = listeners.iterator();
	while (it.hasNext()) {
	    ActionListener listener = it.next();
	    listener.actionPerformed(e);
	}
    }

    /**
     * Adds the specified action listener to receive action events from
     * this toolbar.
     *
     * @param l Action listener to add.
     */
    public void addActionListener(ActionListener l) {
	listeners.add(l);
    }

    /**
     * Removes the specified action listener.
     *
     * @param l Action listener to remove.
     */
    public void removeActionListener(ActionListener l) {
	listeners.remove(l);
    }

}
