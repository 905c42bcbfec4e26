/*
 * Base for toolbar actions: supplies defaults for the Rule contract (no description, action type,
 * toolbar modifier, not undoable), an icon name held per instance, and helpers that reach the
 * selection state through the SelectionService looked up from ServiceLocator on each call.
 * Subclasses supply getName and the action itself, and toString reports the name, rule type and
 * concrete class.
 */
package bao.game.boc.rule;

import bao.client.service.SelectionService;
import bao.core.manager.ServiceLocator;
import bao.game.boc.model.battle.Unit;
import bao.game.boc.rule.model.Modifier;
import bao.game.boc.rule.model.Rule;
import bao.game.boc.rule.model.RuleType;

import java.util.List;
import java.util.logging.Logger;

public abstract class AbstractRule implements Rule {
	private static final Logger LOG = Logger.getLogger(AbstractRule.class.getName());

	private String iconName;

	public String getDescription() {
		return null;
	}

	public RuleType getRuleType() {
		return RuleType.ACTION;
	}

	public Modifier getModifier() {
		return Modifier.TOOLBAR_ACTION;
	}

	public boolean isUndoable() {
		return false;
	}

	/**
	 * Looks the service up on every call instead of holding it, so the unit returned reflects
	 * whatever the service holds at that moment.
	 */
	public Unit getSelectedUnit() {
		SelectionService selectionService = ServiceLocator.getService(SelectionService.class);
		Unit unit = selectionService.getSelectedUnit();
		return unit;
	}

	public List<Unit> getSelectedUnits() {
		SelectionService selectionService = ServiceLocator.getService(SelectionService.class);
		List<Unit> units = selectionService.getSelectedUnits();
		LOG.fine("units: " + units);
		return units;
	}

	public void doneUnit(Unit unit) {
		SelectionService selectionService = ServiceLocator.getService(SelectionService.class);
		selectionService.doneUnit(unit);
	}

	@Override
	public String toString() {
		return new StringBuilder("name: ").append(getName()).append("   executionMode: ").append(getRuleType())
					.append("   class: ").append(this.getClass().getName()).toString();
	}

	public String getIconName() {
		return iconName;
	}

	public void setIconName(String iconName) {
		this.iconName = iconName;
	}

}
