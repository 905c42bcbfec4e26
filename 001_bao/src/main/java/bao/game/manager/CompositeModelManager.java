/*
 * Static predicates and lookups over one composite model. The category tests compare only the
 * model's army category, while the structural tests look at the single models it contains;
 * isMounted and isCharacterOnMonster accept only exactly two of them. isDead combines these: a
 * mounted model's status comes from its non-mount member, a chariot's from isDeadChariot, and any
 * other model is dead only when all its members are. Checks on each member are delegated to
 * SingleModelManager.
 */
package bao.game.manager;

import bao.game.boc.model.armylist.ArmyCategory;
import bao.game.boc.model.armylist.CompositeModel;
import bao.game.boc.model.armylist.SingleModel;
import bao.game.boc.model.armylist.Slot;
import bao.game.boc.model.armylist.SlotProfile;
import bao.game.boc.model.armylist.clazz.Character;
import bao.game.boc.model.armylist.clazz.Chariot;
import bao.game.boc.model.armylist.clazz.Monster;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * helper methods for composite models
 */
public class CompositeModelManager {

    private static final Logger LOGGER = Logger
            .getLogger(CompositeModelManager.class.getName());

    /**
     * True only for the COMMAND category; the answer rests on the category alone, not on whether a
     * Character instance is present.
     */
    public static boolean isCharacter(CompositeModel compositeModel) {
        LOGGER.fine("isCharacter");

        if (compositeModel.getArmyCategory().equals(ArmyCategory.COMMAND)) {
            return true;
        }
        return false;
    }

    public static boolean isTrooper(CompositeModel compositeModel) {
        if (compositeModel.getArmyCategory().equals(ArmyCategory.REGIMENT)) {
            return true;
        }
        return false;
    }

    public static boolean isWarMachine(CompositeModel compositeModel) {
        if (compositeModel.getArmyCategory()
                .equals(ArmyCategory.WAR_MACHINE)) {
            return true;
        }
        return false;
    }

    public static boolean isMonster(CompositeModel compositeModel) {
        if (compositeModel.getArmyCategory().equals(ArmyCategory.MONSTER)) {
            return true;
        }
        return false;
    }

    /**
     * Editable as soon as any slot of any member is editable; a composite without members, or
     * whose members have no slots, is not editable.
     */
    public static boolean isEditable(CompositeModel compositeModel) {
        for (SingleModel singleModel : compositeModel.getSingleModels()) {
            if (isEditable(singleModel.getSlotProfile())) {
                return true;
            }
        }
        return false;
    }

    private static boolean isEditable(SlotProfile slotProfile) {
        for (Slot slot : slotProfile.getSlots()) {
            if (slot.isEditable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Needs both the WAR_MACHINE category and at least one member that is a Chariot, so other war
     * machines return false.
     */
    public static boolean isChariot(CompositeModel compositeModel) {
        if (!compositeModel.getArmyCategory().equals(ArmyCategory.WAR_MACHINE)) {
            return false;
        }
        for (SingleModel singleModel : compositeModel.getSingleModels()) {
            if (singleModel instanceof Chariot) {
                return true;
            }
        }
        return false;
    }

    public static boolean isCharacterOnMonster(CompositeModel compositeModel) {
        // Only pairs qualify; any other member count returns false at once.
        if (compositeModel.getSingleModels().size() != 2) {
            return false;
        }
        boolean isCharacter = false;
        boolean isMonster = false;
        for (SingleModel singleModel : compositeModel.getSingleModels()) {
            if (singleModel instanceof Character) {
                isCharacter = true;
            }
            else
                if (singleModel instanceof Monster
                        && !SingleModelManager.isMount(singleModel)) {
                    isMonster = true;
                }
        }
        if (isCharacter && isMonster) {
            return true;
        }
        return false;
    }

    /**
     * True for two members when at least one of them is a mount according to SingleModelManager.
     */
    public static boolean isMounted(CompositeModel compositeModel) {
        if (compositeModel.getSingleModels().size() != 2) {
            return false;
        }
        for (SingleModel singleModel : compositeModel.getSingleModels()) {
            if (SingleModelManager.isMount(singleModel)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isDead(CompositeModel compositeModel) {
        // For a mounted model only the rider matters: the status of the first non-mount member is
        // returned and the mount's is ignored. If both members are mounts, no rider is found and
        // the checks below decide.
        if (isMounted(compositeModel)) {
            for (SingleModel singleModel : compositeModel.getSingleModels()) {
                if (!SingleModelManager.isMount(singleModel)) {
                    return SingleModelManager.isDead(singleModel);
                }
            }
        }
        if (isChariot(compositeModel)) {
            return isDeadChariot(compositeModel);
        }
        // Fallback: dead only when every member is dead; a composite without members counts as
        // dead because the loop never runs.
        for (SingleModel singleModel : compositeModel.getSingleModels()) {
            if (!SingleModelManager.isDead(singleModel)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sorts the members into Monster draft animals, the Chariot itself (the last one found if
     * there are several) and all the rest. A dead chariot is enough; otherwise every draft animal
     * must be dead. Example: a live chariot pulled by two draft animals, one of them dead, gives
     * false.
     */
    private static boolean isDeadChariot(CompositeModel compositeModel) {
        List<SingleModel> draftAnimals = new ArrayList<SingleModel>();
        List<SingleModel> charioteers = new ArrayList<SingleModel>();
        SingleModel chariot = null;
        for (SingleModel singleModel : compositeModel.getSingleModels()) {
            if (singleModel instanceof Monster) {
                draftAnimals.add(singleModel);
            }
            else
                if (singleModel instanceof Chariot) {
                    chariot = singleModel;
                }
                else {
                    charioteers.add(singleModel);
                }
        }
        // The chariot is non-null here because isDead calls this only after isChariot has found a
        // Chariot member.
        if (SingleModelManager.isDead(chariot)) {
            return true;
        }
        for (SingleModel singleModel : draftAnimals) {
            if (!SingleModelManager.isDead(singleModel)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the first member whose army list id equals the given id, or null when none matches.
     */
    public static SingleModel getSingleModelById(
            CompositeModel compositeModel, int singleModelId) {
        for (SingleModel singleModel : compositeModel.getSingleModels()) {
            if (singleModel.getArmyListId().equals(singleModelId)) {
                return singleModel;
            }
        }
        return null;
    }

    /**
     * The name match is case-sensitive; the first match wins, and null comes back when there is
     * none.
     */
    public static SingleModel getSingleModelByName(
            CompositeModel compositeModel, String name) {
        for (SingleModel singleModel : compositeModel.getSingleModels()) {
            if (singleModel.getName().equals(name)) {
                return singleModel;
            }
        }
        return null;
    }
}
