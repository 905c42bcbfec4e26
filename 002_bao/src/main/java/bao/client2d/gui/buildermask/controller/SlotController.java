/*
 * Contract for a Slot panel source: the slot plus observer registration.
 */
package bao.client2d.gui.buildermask.controller;

import bao.game.boc.model.armylist.Slot;

import java.util.Observer;

/**
 * Controller for a Slot.
 */
public interface SlotController extends Observer {

	public Slot getSlot();

	public void addObserver(Observer observer);
}
