package bao.game.boc.model.armylist;

/**
 * The troop type of a composite model.
 */
public enum TroopType {

	INFANTRY ("Infantry");

	private String name;

	TroopType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return getName();
	}
}
