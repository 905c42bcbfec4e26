package bao.game.service;

import bao.game.boc.model.armylist.CompositeModel;
import bao.game.boc.model.armylist.SingleModel;
import bao.game.boc.model.battle.Army;
import bao.game.boc.model.battle.Unit;
import bao.game.boc.model.battle.shooting.ShootingSingleModel;

import java.util.List;

/**
 * All about shooting.
 * 
 * <p>
 * Shooting up to 24" (12" if running or marching).
 * </p>
 * <ul>
 * <li>Pick a target in line and range.
 * <li>Weapons cover an area.
 * <li>Determine the shooting models.
 * <li>Calculate range.
 * <li>Calculate rolls to hit.
 * <li>Resolve all hits.
 * <li>Move the target to the broken flee.
 * </ul>
 */
public interface ShootingService
	{
	/**
	 * Shoot with all troopers.
	 * 
	 * @param army the army the shooting is performed
	 */
	void shoot(Army army);
	
	/**
	 * Selects the tie between shooting units.
	 * 
	 * <p>If the unit has fight back the characters of an other unit are selected for this unit.</p>
	 * 
	 * @param army the army
	 * @return List<ShootingSingleModel> the single model selected for the shooting
	 */
	List<ShootingSingleModel> getShootingSingleModels(Army army);
	
	/**
	 * Calculate the distance between all shooting models and the targets.
	 */
	void calculateDistance(List<ShootingSingleModel> shootingModels);
	
	/**
	 * Calculates the number how much throws of the dices are needed to ahve a hit for all models.
	 */
	void calculateToHit(List<ShootingSingleModel> shootingModels);
	
	/**
	 * Shoot with all models and roles the damage.
	 * 
	 * <p>Sets the wounds to the target models.</p>
	 * <p>Upgrades the wounds per target inner company.</p>
	 */
	void shoot(List<ShootingSingleModel> shootingModels);
	
	/**
	 * Throw the dices and determine if target is hit.
	 * 
	 * @param shootingModel the modle shooting
	 * @return true if hit, otherwise false
	 */
	boolean hit(ShootingSingleModel shootingModel);
	
	/**
	 * Throw the dices to determine if the target is hit.
	 * 
	 * <p>if it is an bow and the distance is higher then a length of a weapon stand the weapon will become broken.</p>
	 * 
	 * @param shootingModel
	 * @param target
	 * @return true if hurt, otherwise false
	 */
	boolean hurt(ShootingSingleModel shootingModel, SingleModel target);
	
	/**
	 * Calculates if the target is able to safe them selves from this hit.
	 * 
	 * <p>If the weapon has armor piercing the save can be downgraded.</p>
	 * <p>The will upgrade the wounds if from the same source are more then otyher expectecd wounds.</p>
	 * 
	 * @param shootingModel
	 * @param target
	 * @return true save, otherwise false
	 */
	boolean save(ShootingSingleModel shootingModel, SingleModel target);
	
	/**
	 * Damage will be throwed cause by the weapon.
	 * 
	 * <p>Depending on the class of the weapon the target will be upgraded in an other damage class.</p>
	 * 
	 * @param shootingModel
	 * @param target
	 */
	void damage(ShootingSingleModel shootingModel, SingleModel target);
	
	/**
	 * Determine a random target single model.
	 * 
	 * @param unit the unit to search in
	 * @return the single model selected
	 */
	SingleModel getTarget(Unit unit);
	
	/**
	 * Determins a random target single model from composite model.
	 * 
	 * <p>Determine if it is a character of a monster.</p>
	 * 
	 * @param compositeModel the composite model to search in
	 * @return the single model selected
	 */
	SingleModel getTarget(CompositeModel compositeModel);
	
	/**
	 * Determines the target of a composite model containing a monster with one character.
	 * 
	 * <p>There is a 2 out of 3 probability should through the model lead to avoid.</p>
	 * 
	 * @param compositeModel the model
	 * @return the single selected
	 */
	SingleModel getTargetOfCharacterOnMonster(CompositeModel compositeModel);
	
	/**
	 * Determines the target of a chariot.
	 * 
	 * <p>It is a reandom selection.</p>
	 * 
	 * @param compositeModel the model
	 * @return the single selected
	 */
	SingleModel getTargetOfChariot(CompositeModel compositeModel);
	
	/**
	 * Select the mount a trooper on the mount for target.
	 * @param compositeModel
	 * @return
	 */
	SingleModel getTargetOfMounted(CompositeModel compositeModel);
	}
