package bao.client2d.print.view;

import bao.client2d.print.action.Commands;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * The menu bar for the ArmyPrinter.<br>
 */
public class ArmyPrinterMenuBar extends JMenuBar implements ActionListener, Commands {

    //-----------
    // Attributes
    //-----------

    private JMenuItem itmFilePrint, itmFileExit;
    private List<ActionListener> listeners;

    //-------------
    // Constructors
    //-------------

    public ArmyPrinterMenuBar() {
	listeners = new LinkedList<ActionListener>();

	add(createFileMenu());
    }

    //-------------
    // Private Logic
    //-------------

    /**
     * Creates the File menu.
     * @return Menu for files.
     */
    private JMenu createFileMenu() {
	JMenu mnuFile = new JMenu("File");

	itmFilePrint = new JMenuItem("Print");
	itmFilePrint.setActionCommand("cmdPrint");
	itmFilePrint.addActionListener(this);
	mnuFile.add(itmFilePrint);

	mnuFile.addSeparator();

	itmFileExit = new JMenuItem("Exit");
	itmFileExit.setActionCommand("cmdExit");
	itmFileExit.addActionListener(this);
	mnuFile.add(itmFileExit);
	return mnuFile;
    }

    //-------------
    // Public Logic
    //-------------

    /**
     * Adds the specified action listener to receive action
     * events from this menu.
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

    /**
     * Invoked when an action event occurs in the menu bar.
     *
     * @param e Action event that occurred.
     */
    public void actionPerformed(ActionEvent e) {
	Iterator<ActionListener> it = listeners.iterator();
	while (it.hasNext()) {
	   ActionListener listener = it.next();
	   listener.actionPerformed(e);
	}
    }
}
