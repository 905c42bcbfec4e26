/*
 * Contract for a miniature view source: the current composite model plus observer registration.
 */
package bao.client2d.gui.buildermask.controller;

import bao.game.boc.model.armylist.CompositeModel;

import java.util.Observer;

public interface MiniatureController extends Observer {

	public CompositeModel getCompositeModel();
	public void addObserver(Observer observer);
}
