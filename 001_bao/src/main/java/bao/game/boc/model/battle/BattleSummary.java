package bao.game.boc.model.battle;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * BattleSummary contains information about the state of the army changed by the actions of the user.
 * Unlike the protocol it contains whole objects and not only deltas.
 */
public class BattleSummary implements Serializable
    {
    /** Key for summary entry containing the winner. */
    public final static String SUMMARY_WIN = "win";
    
    /** Key for summary entry containing the current game turn. */
    public final static String SUMMARY_TURN = "turn";

    /** The summary entries. */
    private Map<String, Serializable> summaries;
    
    /** Creates a new BattleSummary. */
    public BattleSummary()
        {
        summaries = new HashMap<String, Serializable>();
        }

    /**
     * Put a Serializable into the battle summary with a certain key.
     * Will replace old values if the key already existed in the summary.
     * 
     * @param key The key.
     * @param serializable The Serializable.
     */
    public void putSummary(String key, Serializable serializable)
        {
        summaries.put(key, serializable);
        }

    /**
     * Returns the summary value to the given key.
     * 
     * @param key The key.
     * @return The summary value.
     */
    public Serializable getSummary(String key)
        {
        return summaries.get(key);
        }

    /**
     * Returns all summary keys.
     * 
     * @return All summary keys.
     */
    public Collection<String> getSummaries()
        {
        return summaries.keySet();
        }
    }

// end of class
