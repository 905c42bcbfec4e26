/*
 * Resolves one army's shooting. Front-row shooters of units that have a shooting target are
 * wrapped as ShootingSingleModel objects. Their distance to the target unit is measured, shooters
 * out of range are dropped, and a to-hit number is set for the rest. Each remaining attack then
 * rolls to hit, to hurt and to save through the injected DiceService, and unsaved wounds subtract
 * damage from a single model chosen inside the target unit. shoot(Army) runs these steps in order
 * on one list that is changed in place, and setDiceService must be called before any rolling
 * method, since nothing else assigns the dice.
 */
package bao.game.service;

import bao.client.facade.GameMaster;
import bao.game.boc.model.armylist.ArmyCategory;
import bao.game.boc.model.armylist.CompositeModel;
import bao.game.boc.model.armylist.SingleModel;
import bao.game.boc.model.armylist.clazz.Chariot;
import bao.game.boc.model.armylist.clazz.Monster;
import bao.game.boc.model.battle.Army;
import bao.game.boc.model.battle.Unit;
import bao.game.boc.model.battle.shooting.ShootingSingleModel;
import bao.game.manager.ArmyManager;
import bao.game.manager.CompositeModelManager;
import bao.game.manager.SingleModelManager;
import bao.game.manager.TableManager;
import bao.game.manager.UnitManager;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ShootingServiceImpl implements ShootingService {

	private static final Logger LOGGER =
		Logger.getLogger(ShootingServiceImpl.class.getName());

	private static ShootingService singleton;

	// ============================================================== singleton

	private ShootingServiceImpl() {
		// nothing to do
	}

	/**
	 * Lazily creates the one instance; synchronized so that two first calls made at the same time
	 * cannot build two instances. The returned instance has no DiceService until setDiceService is
	 * called.
	 */
	public static synchronized ShootingService getInstance() {

		if (singleton == null) {
			singleton = new ShootingServiceImpl();
		}

		return singleton;
	}

	// ================================================================ Fields

	private Random random = new Random(System.currentTimeMillis());

	/**
	 * Stays null until setDiceService is called; hit, hurt, save and the target rolls all use it.
	 */
	private DiceService diceService;

	// =============================================================== Methods

	public void setDiceService(
			final DiceService diceService) {
		this.diceService = diceService;
	}

	/* (non-Javadoc)
	 * @see bao.game.service.ShootingService#getShootingSingleModels(bao.game.boc.model.battle.Army)
	 */
	public List<ShootingSingleModel> getShootingSingleModels(
			final Army army) {

		List<ShootingSingleModel> shootingSingleModels =
			new LinkedList<ShootingSingleModel>();

		// Only units flagged as shooting on a target contribute, and within them only models that
		// can shoot and stand in the unit's first row.
		for (Unit unit: army.getUnits()) {
			if (UnitManager.isShootingOnTarget(unit)) {

				List<SingleModel> singleModelsOfFirstRow =
					UnitManager.getSingleModelsOfFirstRow(unit);

				for (SingleModel singleModel: UnitManager.getSingleModels(unit)) {
					if (SingleModelManager.isShooting(singleModel) &&
							singleModelsOfFirstRow.contains(singleModel)) {

						ShootingSingleModel shootingSingleModel =
							new ShootingSingleModel(singleModel);

						// Every shooter takes its unit's position, so all shooters of one unit
						// measure the same distance to the target.
						shootingSingleModel.setPosition(unit.getPosition());

						// The target unit is resolved by battle id through GameMaster;
						// calculateDistance later reads its position, so it must resolve to a
						// unit.
						shootingSingleModel.setShootingTarget(
							GameMaster.getInstance().getUnitByBattleId(
								unit.getShootingTargetId()));

						shootingSingleModel.setMoving(unit.getMoving());

						shootingSingleModels.add(shootingSingleModel);
					}
				}
			}
		}

		return shootingSingleModels;
	}

	/* (non-Javadoc)
	 * @see bao.game.service.ShootingService#calculateDistance(java.util.List)
	 */
	public void calculateDistance(
		final List<ShootingSingleModel> shootingSingleModels) {

		if (LOGGER.isLoggable(Level.FINE)) {
			LOGGER.fine("calculateDistance");
		}

		for(ShootingSingleModel shootingSingleModel : shootingSingleModels) {
			Point2D shootingPosition = shootingSingleModel.getPosition();
			Point2D targetPosition =
				shootingSingleModel.getShootingTarget().getPosition();

			// Straight-line distance between the two points, narrowed to float for the range
			// checks in calculateToHit.
			float distance = (float) Point2D.distance(
				shootingPosition.getX(), shootingPosition.getY(),
				targetPosition.getX(), targetPosition.getY());

			if (LOGGER.isLoggable(Level.FINER)) {
				LOGGER.finer(new StringBuilder("shootingPosition: ").
						append(shootingPosition).toString());
				LOGGER.finer(new StringBuilder("targetPosition: ").
						append(targetPosition).toString());
				LOGGER.finer(new StringBuilder("distance: ").
						append(distance).toString());
			}

			shootingSingleModel.setDistance(distance);
		}
	}

	/* (non-Javadoc)
	 * @see bao.game.service.ShootingService#calculateToHit(java.util.List)
	 */
	public void calculateToHit(final List<ShootingSingleModel> shootingSingleModels) {
		if (LOGGER.isLoggable(Level.FINE)) {
			LOGGER.fine("calculateToHit");
		}

		Iterator<ShootingSingleModel> iterator = shootingSingleModels.iterator();

		while (iterator.hasNext()) {
			ShootingSingleModel shootingSingleModel = iterator.next();

			// The profile range is multiplied by 10 before comparing. For example, range 24 gives
			// 240, half range 120.0, and a distance of 130 is in range but beyond half range.
			int range = shootingSingleModel.getRange() * 10;
			float distance = shootingSingleModel.getDistance();

			if (LOGGER.isLoggable(Level.FINER)) {
				LOGGER.finer(new StringBuilder("range: ").
						append(range).toString());
				LOGGER.finer(new StringBuilder("distance: ").
						append(distance).toString());
			}

			if (distance > range) {
				// Removing through the iterator avoids a ConcurrentModificationException and drops
				// out-of-range shooters from the caller's list, so shoot never sees them. The list
				// must support removal; the LinkedList from getShootingSingleModels does.
				iterator.remove();
			}
			else {
				int ballisticSkill = shootingSingleModel.getBallisticSkill();

				int toHit = TableManager.getBallisticToHit(ballisticSkill);

				float halfRange = range / (float) 2;

				// Long range and moving each add 1. For example, a base table value of 4 becomes 5
				// at distance 130 of 240, and 6 if the shooter also moved.
				if (distance > halfRange) {
					toHit++;
				}

				if (shootingSingleModel.isMoving()) {
					toHit++;
				}

				shootingSingleModel.setToHit(toHit);

				if (LOGGER.isLoggable(Level.FINER)) {
					LOGGER.finer(new StringBuilder("toHit: ").
							append(toHit).toString());
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see bao.game.service.ShootingService#shoot(java.util.List)
	 */
	public void shoot(final List<ShootingSingleModel> shootingSingleModels) {
		if (LOGGER.isLoggable(Level.FINE)) {
			LOGGER.fine("shoot(List<ShootingSingleModel>)");
		}

		if (LOGGER.isLoggable(Level.FINEST)) {
			LOGGER.finest(new StringBuilder("shootingSingleModels.size(): ").
					append(shootingSingleModels.size()).toString());
		}

		for(ShootingSingleModel shootingSingleModel : shootingSingleModels) {

			if (LOGGER.isLoggable(Level.INFO)) {
				LOGGER.info(new StringBuilder("shootingSingleModel: ").
						append(shootingSingleModel).toString());
			}

			// Each attack is resolved on its own, and a new target model is picked for every hit,
			// so hits can spread across the unit.
			for (int i = 0; i < shootingSingleModel.getAttacks(); i++) {

				if (hit(shootingSingleModel)) {

					SingleModel target =
						getTarget(shootingSingleModel.getShootingTarget());

					if (LOGGER.isLoggable(Level.INFO)) {
						LOGGER.info(new StringBuilder("target: ").
								append(target).toString());
					}

					// A null target means the target unit has no composite models left, so this
					// shooter's remaining attacks are skipped; the outer loop still goes on to the
					// next shooter.
					if (target == null) {
						break;
					}

					if (hurt(shootingSingleModel, target)) {
						// save returns true when the wound is saved, so damage is applied only on
						// a failed save.
						if (!save(shootingSingleModel, target)) {
							damage(shootingSingleModel, target);

							Army army = GameMaster.getInstance().
								getArmyByBattleId(
									shootingSingleModel.getShootingTarget().
										getBattleId());

							// After each unsaved wound, the target's army goes through
							// removeCasualty before the next attack picks a target.
							ArmyManager.removeCasualty(army);
						}
					}
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see bao.game.service.ShootingService#hit(bao.game.boc.model.battle.shooting.ShootingSingleModel)
	 */
	public boolean hit(final ShootingSingleModel shootingSingleModel) {
		int toHit = shootingSingleModel.getToHit();

		int hitRoll = diceService.roll(6);

		// With a die of 1 to 6, a to-hit number of 5 hits on 5 or 6, and a number above 6 never
		// hits.
		boolean isHitting = hitRoll >= toHit;

		if (LOGGER.isLoggable(Level.INFO)) {
			LOGGER.info(new StringBuilder("toHit: ").
					append(toHit).
					append("; hitRoll: ").
					append(hitRoll).
					append(" => ").
					append(isHitting).
					toString());
		}

		return isHitting;
	}

	/* (non-Javadoc)
	 * @see bao.game.service.ShootingService#hurt(bao.game.boc.model.battle.shooting.ShootingSingleModel, bao.game.boc.model.armylist.SingleModel)
	 */
	public boolean hurt(
			final ShootingSingleModel shootingSingleModel,
			final SingleModel		  target) {

		int strength =
			shootingSingleModel.getStrength();

		int toughness =
			target.getProfile().getToughness();

		// The needed roll comes from the table by comparing the shooter's strength with the target
		// model's toughness.
		int toHurt = TableManager.getToHurt(strength, toughness);

		int hurtRoll = diceService.roll(6);

		boolean isHurting = hurtRoll >= toHurt;

		if (LOGGER.isLoggable(Level.INFO)) {
			LOGGER.info(new StringBuilder("target: ").
					append(target).toString());
			LOGGER.info(new StringBuilder("toHurt: ").
					append(toHurt).
					append("; hurtRoll: ").
					append(hurtRoll).
					append(" => ").
					append(isHurting).
					toString());
		}

		return isHurting;
	}

	/* (non-Javadoc)
	 * @see bao.game.service.ShootingService#save(bao.game.boc.model.battle.shooting.ShootingSingleModel, bao.game.boc.model.armylist.SingleModel)
	 */
	public boolean save(
			final ShootingSingleModel shootingSingleModel,
			final SingleModel		  target) {

		int toSave =
			SingleModelManager.getSave(target);

		int strength =
			shootingSingleModel.getStrength();

		int strengthModification =
			TableManager.getStrengthModification(strength);

		// The strength modification is added to the save number. For example, a save of 4 with a
		// modification of 1 needs a roll of 5 or more.
		toSave += strengthModification;

		int saveRoll = diceService.roll(6);

		boolean isSaving = saveRoll >= toSave;

		if (LOGGER.isLoggable(Level.INFO)) {
			LOGGER.info(new StringBuilder("toSave: ").
					append(toSave).
					append("; saveRoll: ").
					append(saveRoll).
					append(" => ").
					append(isSaving).
					toString());
		}

		return isSaving;
	}

	/* (non-Javadoc)
	 * @see bao.game.service.ShootingService#damage(bao.game.boc.model.battle.shooting.ShootingSingleModel, bao.game.boc.model.armylist.SingleModel)
	 */
	public void damage(
			final ShootingSingleModel shootingSingleModel,
			final SingleModel		  target) {

		int damage =
			shootingSingleModel.getDamage();

		// Hit points are reduced by the full damage with no lower bound, so they can go below
		// zero.
		target.setHitPoints(target.getHitPoints() - damage);

		if (LOGGER.isLoggable(Level.INFO)) {
			LOGGER.info(new StringBuilder("damage: ").
					append(damage).toString());
		}
	}

	/* (non-Javadoc)
	 * @see bao.game.service.ShootingService#getTarget(bao.game.boc.model.battle.Unit)
	 */
	public SingleModel getTarget(
			final Unit target) {

		if (LOGGER.isLoggable(Level.FINE)) {
			LOGGER.fine("getTarget");
		}

		CompositeModel compositeModel;

		int numberOfCompositeModels = target.getNumberOfCompositeModels();

		// With more than five composite models and at least one REGIMENT among them, the first
		// regiment is always chosen; otherwise any composite model is picked uniformly at random.
		if (numberOfCompositeModels > 5 &&
				UnitManager.getCompositeModelsOfCategory(
						target, ArmyCategory.REGIMENT).size() > 0) {
			compositeModel =
				UnitManager.getCompositeModelsOfCategory(
					target, ArmyCategory.REGIMENT).get(0);
		}
		else if (numberOfCompositeModels > 0) {
			int index = random.nextInt(numberOfCompositeModels);
			compositeModel = target.getCompositeModels().get(index);
		}
		else {
			// Null tells shoot that the unit has nothing left to hit.
			return null;
		}

		SingleModel singleModel = getTarget(compositeModel);

		if (LOGGER.isLoggable(Level.FINER)) {
			LOGGER.finer(new StringBuilder("target: ").
					append(compositeModel).toString());
		}

		return singleModel;
	}

	/* (non-Javadoc)
	 * @see bao.game.service.ShootingService#getTarget(bao.game.boc.model.armylist.CompositeModel)
	 */
	public SingleModel getTarget(
			final CompositeModel compositeModel) {

		// The one-model check comes before the type checks, so a lone model is returned without
		// asking whether it is mounted, a chariot or a character on a monster.
		if (compositeModel.getSingleModels().size() == 1) {
			return compositeModel.getSingleModels().get(0);
		}
		else if (CompositeModelManager.isMounted(compositeModel)) {
			return getTargetOfMounted(compositeModel);
		}
		else if (CompositeModelManager.isChariot(compositeModel)) {
			return getTargetOfChariot(compositeModel);
		}
		else if (CompositeModelManager.isCharacterOnMonster(compositeModel)) {
			return getTargetOfCharacterOnMonster(compositeModel);
		}
		else {
			// A composite model of several models that matches none of the three known kinds
			// cannot be targeted.
			throw new IllegalStateException("*** Can't determine target ***");
		}
	}

	/* (non-Javadoc)
	 * @see bao.game.service.ShootingService#getTargetOfMounted(bao.game.boc.model.armylist.CompositeModel)
	 */
	public SingleModel getTargetOfMounted(
			final CompositeModel compositeModel) {

		if (compositeModel.getSingleModels().size() != 2) {
			throw new IllegalArgumentException(
					"*** CompositeModel has not 2 SingleModels ***");
		}

		// Returns the first model that is not a mount, which is the rider; the exception below is
		// reached only if both models are mounts.
		for (SingleModel singgleModel : compositeModel.getSingleModels()) {
			if (!SingleModelManager.isMount(singgleModel)) {
				return singgleModel;
			}
		}

		throw new IllegalStateException(
			"*** Can't determine mounted target ***");
	}

	/* (non-Javadoc)
	 * @see bao.game.service.ShootingService#getTargetOfCharacterOnMonster(bao.game.boc.model.armylist.CompositeModel)
	 */
	public SingleModel getTargetOfCharacterOnMonster(
			final CompositeModel compositeModel) {

		bao.game.boc.model.armylist.clazz.Character character = null;
		Monster monster = null;

		if (compositeModel.getSingleModels().size() != 2) {
			throw new IllegalArgumentException(
					"*** CompositeModel has not 2 SingleModels ***");
		}

		for (SingleModel singleModel : compositeModel.getSingleModels()) {
			// If several models share a class, the last one seen is kept.
			if (singleModel instanceof bao.game.boc.model.armylist.clazz.Character) {
				character = (bao.game.boc.model.armylist.clazz.Character) singleModel;
			}
			else if (singleModel instanceof Monster) {
				monster = (Monster) singleModel;
			}
		}

		if (character == null || monster == null) {
			throw new IllegalArgumentException(
					"*** character or monster is null ***");
		}

		int targetRoll = diceService.roll(6);

		if (LOGGER.isLoggable(Level.FINER)) {
			LOGGER.finer(new StringBuilder("targetRoll: ").
					append(targetRoll).toString());
		}

		// Rolls of 1 to 4 hit the monster and 5 or 6 hit the character.
		if (targetRoll <= 4) {
			return monster;
		}
		else {
			return character;
		}
	}

	/* (non-Javadoc)
	 * @see bao.game.service.ShootingService#getTargetOfChariot(bao.game.boc.model.armylist.CompositeModel)
	 */
	public SingleModel getTargetOfChariot(
			final CompositeModel compositeModel) {

		List<SingleModel> draftAnimals = new ArrayList<SingleModel>();
		List<SingleModel> charioteers = new ArrayList<SingleModel>();
		SingleModel chariot = null;

		// Monsters count as draft animals, a Chariot model is the chariot itself, and every other
		// model is a charioteer.
		for (SingleModel singleModel : compositeModel.getSingleModels()) {
			if (singleModel instanceof Monster) {
				draftAnimals.add(singleModel);
			}
			else if (singleModel instanceof Chariot) {
				chariot = singleModel;
			}
			else {
				charioteers.add(singleModel);
			}
		}

		int targetRoll = diceService.roll(6);

		if (LOGGER.isLoggable(Level.FINER)) {
			LOGGER.finer(new StringBuilder("targetRoll: ").
					append(targetRoll).toString());
		}

		// A 1 hits a random charioteer, 2 or 3 a random draft animal, and anything higher the
		// chariot. Random.nextInt throws when its bound is zero, so the chosen group must not be
		// empty, and the chariot may be null if the composite has none.
		if (targetRoll == 1) {
			int index = random.nextInt(charioteers.size());
			return charioteers.get(index);
		}
		else if (targetRoll <= 3) {
			int index = random.nextInt(draftAnimals.size());
			return draftAnimals.get(index);
		}
		else {
			return chariot;
		}
	}

	public void shoot(Army army) {
		if (LOGGER.isLoggable(Level.FINE)) {
			LOGGER.fine("shoot(Army)");
		}

		List<ShootingSingleModel> shootingSingleModels =
			getShootingSingleModels(army);

		// The order matters: calculateToHit reads the distances set here and prunes the list
		// before shoot rolls any dice.
		calculateDistance(shootingSingleModels);
		calculateToHit(shootingSingleModels);
		shoot(shootingSingleModels);
	}
}
