/*
 * Shows the point totals of the player's current army. The controller registers as an army
 * listener on the Player singleton at construction. Each army callback swaps the war chest it
 * reads from and notifies its observers. It also observes the war chest itself, so point changes
 * inside the chest reach the panel too. Every getter renders a number as text, or yields empty
 * text while no war chest is held.
 */
package bao.client2d.gui.buildermask.controller;

import bao.client.facade.Player;
import bao.game.boc.model.battle.Army;
import bao.game.boc.model.battle.WarChest;

import java.util.Observable;
import java.util.Observer;
import java.util.logging.Logger;

public class WarChestArmyController extends Observable implements WarChestController, Observer {
  private static final Logger LOGGER = Logger.getLogger(WarChestArmyController.class.getName());

	private WarChest warChest;

	public WarChestArmyController() {
		// Registering in the constructor means the Player singleton must already be available when
		// this controller is built.
		Player.getInstance().addArmyListener(this);
	}

	public void changedArmy(Army army) {
		setWarChest(army.getWarChest());
		fireEvent();
	}

	public void clearArmy() {
		// Clearing sets the chest to null, so the getters below switch to their no-army branch.
		setWarChest(null);
		fireEvent();
	}

	public void newArmy(Army army) {
		setWarChest(army.getWarChest());
		fireEvent();
	}

	private void  fireEvent() {
    LOGGER.fine("fireEvent");
		setChanged();
		notifyObservers();
	}

	/**
	 * A null value skips registration, which the clearArmy path relies on.
	 */
	private void setWarChest(WarChest value) {
		warChest = value;
		if (warChest != null) {
			warChest.addObserver(this);
		}
	}

	public String getAllyPoints() {
		if (warChest == null) {
			return "";
		}
		return String.valueOf(warChest.getAllyPoints());
	}

	public String getCommandPoints() {
		if (warChest == null) {
			return "";
		}
		return String.valueOf(warChest.getCommandPoints());
	}

	public String getMonsterPoints() {
		if (warChest == null) {
			return "";
		}
		return String.valueOf(warChest.getMonsterPoints());
	}

	public String getTotalPoints() {
		if (warChest == null) {
			return "";
		}
		return String.valueOf(warChest.getTotalPoints());
	}

	public String getRegimentPoints() {
		if (warChest == null) {
			return "";
		}
		return String.valueOf(warChest.getRegimentPoints());
	}

	public String getWarMachinePoints() {
		if (warChest == null) {
			return "";
		}
		return String.valueOf(warChest.getWarMachinePoints());
	}

	/* (non-Javadoc)
	 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
	 */
	public void update(Observable arg0, Object arg1) {
		fireEvent();
	}
}
