/*
 * Contract for a SingleModel panel source: the model, army membership and observer registration.
 */
package bao.client2d.gui.buildermask.controller;

import bao.game.boc.model.armylist.SingleModel;

import java.util.Observer;

public interface SingleModelController extends Observer {
	SingleModel getSingleModel();

	boolean isPartOfArmy();

	void addObserver(Observer observer);
}
