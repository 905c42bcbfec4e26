package bao.game.boc.model.battle;

import java.util.Observable;
import java.util.Observer;

/**
 * ArmyObserver observes the Army and counts the updates it receives.
 */
public class ArmyObserver implements Observer
    {
    private int numberOfUpdates;

    /** Counts an update. */
    public void update(Observable aObservable, Object aParameter)
        {
        this.numberOfUpdates++;
        }

    /**
     * Liefert die Anzahl der Updates die der ArmyObserver erhalten hat.
     * 
     * @return Die Anzahl der Updates.
     */
    public int getNumberOfUpdates()
        {
        return numberOfUpdates;
        }

    /**
     * Set the number of Updates for the ArmyObserver.
     * 
     * @param numberOfUpdates
     *            Die neue Anzahl der Updates.
     */
    public void setNumberOfUpdates(int numberOfUpdates)
        {
        this.numberOfUpdates = numberOfUpdates;
        }
    }

// end class
