/*
 * Declares army editing: creating a named army from an army list, adding a counted number of
 * composite models to an army or unit, removing a model or unit, validating against a format, and
 * saving or loading by filename.
 */
package bao.client.service;

import bao.game.boc.model.armylist.ArmyList;
import bao.game.boc.model.armylist.CompositeModel;
import bao.game.boc.model.battle.Army;
import bao.game.boc.model.battle.Unit;
import bao.game.boc.rule.army.ArmyFormat;
import bao.game.boc.rule.army.ValidationSummary;

import java.io.FileNotFoundException;

public interface ArmyService {
	Army		create				(String armyName, ArmyList armyList);
	void		add					(Army army, CompositeModel compositeModel, int number);
	void		add					(Unit unit, CompositeModel compositeModel, int number);
	void		remove				(Unit unit, CompositeModel compositeModel);
	void		remove				(Army army, Unit unit);
	ValidationSummary	validate			(Army army, ArmyFormat armyFormat);
	/**
	 * Both file operations declare FileNotFoundException for a filename that cannot be opened.
	 */
	void		saveArmy			(Army army, String filename) throws FileNotFoundException;
	Army		loadArmy			(String filename) throws FileNotFoundException;
}
