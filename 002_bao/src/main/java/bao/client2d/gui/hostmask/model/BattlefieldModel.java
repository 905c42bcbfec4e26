package bao.client2d.gui.hostmask.model;

import bao.core.manager.ServiceLocator;
import bao.game.boc.model.battle.battlefield.Battlefield;
import bao.game.service.BattlefieldService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;

/**
 * The battlefield model is responsible for giving access to all available battlefields and therefore notify its 
 * observers about changes of the current battlefield.
 * <p/>
 * The BattlefieldModel is used to update views like the Battlefield2DViewer.
 */
public class BattlefieldModel extends Observable {

    // the available battlefields
    private List<Battlefield> battlefields = new ArrayList<Battlefield>();

    // the selected index which represents the current selected battlefield
    private int selectedIndex = 0;

    // the singleton instance
    private static BattlefieldModel singleton;

    /**
     * This method returns the singleton instance.
     * <p/>
     * @return the singleton instance
     */
    public synchronized static BattlefieldModel getInstance() {
        if (singleton == null) {
            singleton = new BattlefieldModel();
        }
        return singleton;
    }

    /**
     * Constructor.
     */
    private BattlefieldModel() {
        // obtain the battlefieldService
        BattlefieldService battlefieldService = (BattlefieldService) ServiceLocator.getService(BattlefieldService.class);

        // fill the battlefield list by sorted names
        List<String> battlefieldNames = new ArrayList<String>(battlefieldService.getBattlefieldNames());
        Collections.sort(battlefieldNames);
        for (String battlefieldName : battlefieldNames) {
            Battlefield battlefield = battlefieldService.getBattlefield(battlefieldName);
            battlefields.add(battlefield);
        }
        fireEvent();
    }

    /**
     * Fires a new event and makes sure, that all the registered observers are actually notified.
     */
    private void fireEvent() {
        setChanged();
        notifyObservers();
    }

    /**
     * Retrieves the current battlefield.
     * <p/>
     * @return the current battlefield
     */
    public Battlefield getBattlefield() {
        return battlefields.get(selectedIndex);
    }

    /**
     * Returns the battlefield with the given index
     * <p/>
     * @param index the index of the requested battlefield
     * <p/>
     * @return the battlefield with the given index
     */
    public Battlefield getBattlefield(int index) {
        return battlefields.get(index);
    }

    /**
     * Returns the number of available battlefields.
     * <p/>
     * @return number of in the battlefields
     */
    public int getNumberOfBattlefields() {
        return battlefields.size();
    }

    /**
     * Sets a battlefield named by its name. If the name is not known, the battlefield isnot modified.
     * <p/>
     * @param battlefieldName the name which is to be set
     */
    public void setBattlefieldByName(String battlefieldName) {
        int i = 0;
        // find the index of the battlefield
        for (Battlefield b : battlefields) {
            if (battlefieldName.equals(b.getName())) {
                selectedIndex = i;
                break;
            } else {
                i++;
            }
        }
        fireEvent();
    }
}
