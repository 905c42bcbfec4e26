/*
 * Declares how units are selected from a model list, singly or several at once, moved through in
 * order by index, marked done or not done, and watched by Observer objects for changes.
 */
package bao.client.service;

import bao.game.boc.model.battle.Unit;

import java.util.List;
import java.util.Observer;

public interface SelectionService {

	void selectUnit(Unit unit);

	boolean isUnitSelected(Unit unit);

	Unit getSelectedUnit();

	void selectUnits(List<Unit> selectedUnits);

	List<Unit> getSelectedUnits();

	void unselectUnit(Unit unit);

	/**
	 * Sets the list of units that selection and first, previous, next and last navigation work on.
	 */
	void setModel(List<Unit> model);

	void selectFirstUnit();

	void selectPreviousUnit();

	void selectNextUnit();

	void selectLastUnit();

	void doneUnit(Unit unit);

	boolean isAllUnitsDone();

	void undoneAllUnits();

	void doneAllUnits();

	boolean isUnitDone(Unit unit);

	void addObserver(Observer observer);

	int getSelectedIndex();

}
