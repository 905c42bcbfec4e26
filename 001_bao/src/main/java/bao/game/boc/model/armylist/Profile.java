/*
 * Declares a serializable stat line: an id, the nine characteristic values, a points cost and a
 * base size, each with a getter and setter, plus a copy method.
 */
package bao.game.boc.model.armylist;

import java.io.Serializable;

public interface Profile extends Serializable {

    void setId(Integer id);
    
    Integer getId();
	
	int getMovement();
	
	void setMovement(int movement);
	
	int getWeaponSkill();
	
	void setWeaponSkill(int weaponSkill);
	
	int getBallisticSkill();
	
	void setBallisticSkill(int ballisticSkill);
	
	int getStrength();
	
	void setStrength(int strength);
	
	int getToughness();
	
	void setToughness(int toughness);
	
	int getWounds();
	
	void setWounds(int wounds);
	
	int getInitiative();
	
	void setInitiative(int initiative);
	
	int getAttacks();
	
	void setAttacks(int attacks);
	
	int getMorale();
	
	void setMorale(int morale);
	
	float getPoints();
	
	void setPoints(float points);
	
	Base getBase();
	
	void setBase(Base base);

	/**
	 * Implementations supply their own duplication; SingleModel's copy helper does not call this
	 * and instead shares one profile between the original and the copy.
	 */
	Profile copy();
}
