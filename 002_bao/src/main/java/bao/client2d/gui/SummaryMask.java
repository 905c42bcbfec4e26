/*
 * Shows an end-of-battle summary as text in a panel. applySummary writes one "key: value" line per
 * entry of a BattleSummary, followed by a play-time line measured from the GameMaster's battle
 * start time to the moment of the call. Text is appended, so clear must run between battles or
 * each new summary follows the old one.
 */
package bao.client2d.gui;

import bao.client.facade.GameMaster;
import bao.game.boc.model.battle.BattleSummary;

import java.awt.BorderLayout;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Mask showing the summary of the battle after it has finished.
 *
 */

@SuppressWarnings("serial")
public class SummaryMask
extends JPanel {

    private static final Logger LOGGER = Logger.getLogger(SummaryMask.class.getName());
    
    private JTextArea textArea;
    
    /**
     * Instantiate the mask.
     */
    public SummaryMask() {
        setLayout(new BorderLayout());
        JLabel labTitle = new JLabel("SummaryMask");
        add(labTitle, BorderLayout.NORTH);
        
        textArea = new JTextArea();
        add(textArea, BorderLayout.CENTER);
    }

    /**
     * Apply a battle summary to the panel.
     * 
     * @param battleSummary
     *          the summary for the battle
     */
    public void applySummary(BattleSummary battleSummary) {
        // Each value is printed with toString, so a null value for a key throws a
        // NullPointerException partway through the output.
        for (String key: battleSummary.getSummaries()) {
            Object summary = battleSummary.getSummary(key);
            textArea.append(key);
            textArea.append(": ");
            textArea.append(summary.toString());
            textArea.append("\n");
        }
        
        textArea.append("time: ");
        // No newline follows the duration, so text appended later without clear continues on this
        // line.
        textArea.append(getBattleDuration());
    }
    
    private String getBattleDuration() {
        LOGGER.fine("getBattleDuration");
        // Measured at call time, so calling applySummary later than the battle's end makes the
        // shown duration longer.
        long millis = System.currentTimeMillis() - GameMaster.getInstance().getBattleStartTime();
        // Example: 125000 ms gives 125 seconds in total, so seconds = 125 % 60 = 5 and minutes =
        // 2, shown as "2 min 5 sec". Minutes are not wrapped into hours.
        long seconds = millis / 1000 % 60;
        long minutes = (millis / 1000) / 60;
        
        LOGGER.finer("millis: " + millis);
        LOGGER.finer("seconds: " + seconds);
        LOGGER.finer("minutes: " + minutes);
        
        return minutes + " min " + seconds + " sec";
    }

    /**
     * Clears all data from the panel.
     */
    public void clear() {
        textArea.setText("");
    }

}
