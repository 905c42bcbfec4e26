/*
 * Shows the current turn, player and phase of a battle as three stacked labels that are refreshed
 * from a TurnController acting as an Observable. setController registers the panel as an observer
 * and immediately pulls the current values, so the labels are filled before the first notification
 * arrives. Each later notification rereads all three values from the controller rather than using
 * the notification argument.
 */
package bao.client2d.gui.battlemask.view;

import bao.client2d.gui.battlemask.controller.TurnController;

import java.awt.GridLayout;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class TurnPanel
extends JPanel
implements Observer {

	private JLabel labTurn = new JLabel("Turn: ");
	
	private JLabel labPlayer = new JLabel("Player: ");

	private JLabel labPhase = new JLabel("Phase: ");

	public TurnPanel() {
		createLayout();
	}

	private void createLayout() {
		setLayout(new GridLayout(3, 1));
		add(labTurn);
		add(labPlayer);
		add(labPhase);
	}

	private void setTurnNumber(int turnNumber, int maxNumberOfTurns) {
		labTurn.setText("Turn: " + turnNumber + " of " + maxNumberOfTurns);
	}

	private void setPlayerName(String playerName) {
		labPlayer.setText("Player: " + playerName);
	}

	private void setPhaseName(String phaseName) {
		labPhase.setText("Phase: " + phaseName);
	}

	/**
	 * The controller must also be an Observable subclass, or this cast throws ClassCastException.
	 */
	public void setController(TurnController turnController) {
		((Observable) turnController).addObserver(this);
		this.update((Observable) turnController, null);
	}

	@Override
	public void update(Observable observable, Object obj) {
		// The notification argument is ignored, and any observable passed here must be a
		// TurnController.
		TurnController turnController = (TurnController) observable;

		setTurnNumber(turnController.getTurnNumber(), turnController.getMaxNumberOfTurns());
		setPlayerName(turnController.getPlayerName());
		setPhaseName(turnController.getPhaseName());
	}

}
