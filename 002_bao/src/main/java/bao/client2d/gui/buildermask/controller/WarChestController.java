/*
 * Contract for a war chest panel: army callbacks, observer registration and each point total as
 * text.
 */
package bao.client2d.gui.buildermask.controller;

import bao.client.facade.ArmyListener;

import java.util.Observer;

public interface WarChestController extends ArmyListener {
	public void addObserver(Observer observer);
	public String getTotalPoints();
	public String getCommandPoints();
	public String getRegimentPoints();
	public String getWarMachinePoints();
	public String getMonsterPoints();
	public String getAllyPoints();
}
