/*
 * A Swing action that moves the shared ArmyPrinterModel back one page and keeps its own enabled
 * state in step with the model. It observes the model and rechecks hasPreviousPage after every
 * notification, so it greys out on the first page and re-enables after any later move.
 */
package bao.client2d.print.action;

import bao.client2d.print.model.ArmyPrinterModel;

import java.awt.event.ActionEvent;
import java.util.Observable;
import java.util.Observer;

import javax.swing.AbstractAction;

public class PreviousPageAction extends AbstractAction implements Observer {

	private ArmyPrinterModel model;

	public PreviousPageAction(ArmyPrinterModel model) {
		this.model = model;
		// The state is set once before observing, so the action is already correct before any
		// event arrives, e.g. disabled at page index 0.
		checkData();
		model.addObserver(this);
	}

	private void checkData() {
		if (model.hasPreviousPage() == true) {
			setEnabled(true);
		} else {
			setEnabled(false);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent
	 * )
	 */
	public void actionPerformed(ActionEvent actionEvent) {
		model.previousPage();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
	 */
	public void update(Observable observable, Object object) {
		checkData();
	}
}
