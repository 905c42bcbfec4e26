/*
 * Tallies an army's points by category and broadcasts the result. WarChest observes an Army: on
 * each update it zeroes its five totals, walks every composite model of every unit, and adds each
 * model's points to one total. It then notifies its own observers. Models from the army's own list
 * go to their category total, and models from any other list go to the ally total.
 */
package bao.game.boc.model.battle;

import bao.game.boc.model.armylist.ArmyCategory;
import bao.game.boc.model.armylist.ArmyList;
import bao.game.boc.model.armylist.CompositeModel;

import java.io.Serializable;
import java.util.Observable;
import java.util.Observer;
import java.util.logging.Logger;

/**
 * Holds the points spent.
 */
public class WarChest extends Observable implements Observer, Serializable {

    private static final Logger LOGGER = Logger.getLogger(WarChest.class
            .getName());

    /**
     * Each category total holds the sum built by the latest recalculation, unless a setter has
     * since overwritten it.
     */
    private float commandPoints;

    private float regimentPoints;

    private float warMachinePoints;

    private float monsterPoints;

    private float allyPoints;

    public float getAllyPoints() {
        return allyPoints;
    }

    public float getCommandPoints() {
        return commandPoints;
    }

    public float getMonsterPoints() {
        return monsterPoints;
    }

    public float getRegimentPoints() {
        return regimentPoints;
    }

    public float getWarMachinePoints() {
        return warMachinePoints;
    }

    /**
     * The sum is recomputed on each call, so command 10, regiment 20, war machine 0, monster 5 and
     * ally 15 give 50.
     */
    public float getTotalPoints() {
        return commandPoints + regimentPoints + warMachinePoints
                + monsterPoints + allyPoints;
    }

    /**
     * The setters only overwrite the stored value and do not call fireEvent, so observers are not
     * told of the change.
     */
    public void setAllyPoints(final float allyPoints) {
        this.allyPoints = allyPoints;
    }

    public void setCommandPoints(final float characterPoints) {
        this.commandPoints = characterPoints;
    }

    public void setMonsterPoints(final float monsterPoints) {
        this.monsterPoints = monsterPoints;
    }

    public void setRegimentPoints(final float trooperPoints) {
        this.regimentPoints = trooperPoints;
    }

    public void setWarMachinePoints(final float warMachinePoints) {
        this.warMachinePoints = warMachinePoints;
    }

    /**
     * {@inheritDoc}
     */
    public void update(final Observable observable, final Object obj) {
        LOGGER.fine("update");

        // The war chest observes an army and recalculates all points
        // whenever the army changes.

        if (observable instanceof Army) {
            final Army army = (Army) observable;

            // Totals are zeroed before the loop because addCompositeModel only adds; without this,
            // every army change would count all models again on top of the old sums.
            reset();

            for (final Unit unit : army.getUnits()) {
                for (final CompositeModel compositeModel : unit
                        .getCompositeModels()) {
                    addCompositeModel(compositeModel, army.getArmyList());
                }
            }
        }

        // Observers are notified even when the observable is not an Army, in which case the totals
        // are unchanged.
        fireEvent();
    }

    private void fireEvent() {
        // notifyObservers does nothing unless the changed flag is set first, so this order is
        // required.
        setChanged();
        notifyObservers();
    }

    /**
     * Resets all points to 0.
     */
    private void reset() {
        commandPoints = 0f;
        regimentPoints = 0f;
        warMachinePoints = 0f;
        monsterPoints = 0f;
        allyPoints = 0f;
    }

    /**
     * Adds the single models points to the appropriate catagory.
     * 
     * @param compositeModel
     *            the compositeModel.
     * @param armyList
     *            the army list the points are calculated for.
     */
    private void addCompositeModel(final CompositeModel compositeModel,
            final ArmyList armyList) {
        LOGGER.fine("addCompositeModel");

        LOGGER.finer("compositeModel.getName(): "
                + compositeModel.getName());

        final ArmyCategory armyCategory = compositeModel.getArmyCategory();
        LOGGER.finer("armyCategory: " + armyCategory);
        final float points = compositeModel.getPoints();
        LOGGER.finer("points: " + points);

        // A model in the army's own list whose category is none of the four checked below adds
        // nothing to any total.
        if (compositeModel.getArmyList().equals(armyList)) {
            if (ArmyCategory.COMMAND.equals(armyCategory)) {
                commandPoints += points;
            }
            else if (ArmyCategory.REGIMENT.equals(armyCategory)) {
                regimentPoints += points;
            }
            else if (ArmyCategory.WAR_MACHINE.equals(armyCategory)) {
                warMachinePoints += points;
            }
            else if (ArmyCategory.MONSTER.equals(armyCategory)) {
                monsterPoints += points;
            }
        }
        else {
            // A model from a different army list counts as ally points whatever its category, so a
            // 40-point command model from another list raises allyPoints by 40.
            allyPoints += points;
        }
    }

}
