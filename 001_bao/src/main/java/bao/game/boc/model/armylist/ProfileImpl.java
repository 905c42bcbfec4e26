/*
 * Holds one set of characteristics for a model (movement, skills, strength and the rest), plus a
 * points value and a base. copy() copies every field and makes a new Base through its copy
 * constructor when one is set, so the copy never shares the original's base. Equality and hashing
 * use only the id, so two profiles with the same id but different stats count as equal.
 */
package bao.game.boc.model.armylist;

public final class ProfileImpl implements Profile {

    private Integer id;

	private int movement;
	
	private int weaponSkill;
	
	private int ballisticSkill;
	
	private int strength;
	
	private int toughness;
	
	private int wounds;
	
	private int initiative;
	
	private int attacks;
	
	private int morale;
	
	private float points;
	
	/**
	 * May be null. copy() keeps null as null instead of building a Base.
	 */
	private Base	base;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
	
	public int getAttacks() {
		return attacks;
	}

	public void setAttacks(int attacks) {
		this.attacks = attacks;
	}

	public int getBallisticSkill() {
		return ballisticSkill;
	}

	public void setBallisticSkill(int ballisticSkill) {
		this.ballisticSkill = ballisticSkill;
	}

	public Base getBase() {
		return base;
	}

	public void setBase(Base base) {
		this.base = base;
	}

	public int getInitiative() {
		return initiative;
	}

	public void setInitiative(int initiative) {
		this.initiative = initiative;
	}

	public int getMorale() {
		return morale;
	}

	public void setMorale(int morale) {
		this.morale = morale;
	}

	public int getMovement() {
		return movement;
	}

	public void setMovement(int movement) {
		this.movement = movement;
	}

	public float getPoints() {
		return points;
	}

	public void setPoints(float points) {
		this.points = points;
	}

	public int getStrength() {
		return strength;
	}

	public void setStrength(int strength) {
		this.strength = strength;
	}

	public int getToughness() {
		return toughness;
	}

	public void setToughness(int toughness) {
		this.toughness = toughness;
	}

	public int getWeaponSkill() {
		return weaponSkill;
	}

	public void setWeaponSkill(int weaponSkill) {
		this.weaponSkill = weaponSkill;
	}

	public int getWounds() {
		return wounds;
	}

	public void setWounds(int wounds) {
		this.wounds = wounds;
	}

    public Profile copy() {
        // The new profile is filled through the Profile interface setters, and the primitive
        // fields are copied by value.
        Profile profile = new ProfileImpl();
        profile.setId(id);
        profile.setMovement(movement);
        profile.setWeaponSkill(weaponSkill);
        profile.setBallisticSkill(ballisticSkill);
        profile.setStrength(strength);
        profile.setToughness(toughness);
        profile.setWounds(wounds);
        profile.setInitiative(initiative);
        profile.setAttacks(attacks);
        profile.setMorale(morale);
        profile.setPoints(points);
        // Builds a fresh Base from the old one instead of sharing it, unlike CompositeModel.copy,
        // which shares its base.
        profile.setBase(base == null ? null : new Base(base));
        return profile;
    }

    @Override
	public boolean equals(Object object) {
		if (object == this) {
			return true;
		}

		if (! (object instanceof ProfileImpl)) {
			return false;
		}

		ProfileImpl article = (ProfileImpl) object;

		// Only the id is compared. For example, two profiles with id 5 and strengths 3 and 4 are
		// equal.
		return getId().equals(article.getId());
	}

    @Override
	public int hashCode() {
		// Uses the same id as equals, so profiles that are equal always share a hash code.
		return getId().hashCode();
	}
}
