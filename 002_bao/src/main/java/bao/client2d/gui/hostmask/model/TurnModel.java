package bao.client2d.gui.hostmask.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The turn model is a simple container class for all the available turns and the current selected turn. The combo box
 * needs this model to administer the possible turns.
 * <p/>
 * The TurnModel is used to update views like the game panels turn combo box.
 */
public class TurnModel {

    // the possible turn options
    private List<TurnOption> turnOptions = new ArrayList<TurnOption>(5);

    // the selected index
    private int selectedIndex = 0;

    // the singleton instance
    private static TurnModel singleton;

    /**
     * Retrieves the singleton instance.
     * <p/>
     * @return the singleton instance of the turn model.
     */
    public synchronized static TurnModel getInstance() {
        if (singleton == null) {
            singleton = new TurnModel();
        }
        return singleton;
    }

    /**
     * Constructor.
     */
    private TurnModel() {
        // -1 means random number of turns
        turnOptions.add(new TurnOption("Random", -1));
        turnOptions.add(new TurnOption("4", 4));
        turnOptions.add(new TurnOption("5", 5));
        turnOptions.add(new TurnOption("6", 6));
    }

    /**
     * Default turn option so the model can select a default option for an item.
     */
    private static class TurnOption {

        // the label which is seen in the combo box
        private String label;

        // the label is seen as a number of turns
        private int numberOfTurns;

        /**
         * Constructor.
         * <p/>
         * @param label the label of the turn
         * @param numberOfTurns the number of turns
         */
        public TurnOption(String label, int numberOfTurns) {
            this.label = label;
            this.numberOfTurns = numberOfTurns;
        }

        /**
         * Retrieves the label of the turn.
         * <p/>
         * @return label of the turn
         */
        public String getLabel() {
            return label;
        }

        /**
         * Retrives the number of turns for this turn option.
         * <p/>
         * @return the numbr of turns for this option
         */
        public int getNumberOfTurns() {
            return numberOfTurns;
        }
    }

    /**
     * Sets the currents selected turn option to the given label.
     * <p/>
     * @param label the new selected turn option
     */
    public void setTurnOptionByLabel(String label) {
        int i = 0;
        // find the index of the turn option
        for (TurnOption b : turnOptions) {
            if (label.equals(b.getLabel())) {
                selectedIndex = i;
                break;
            } else {
                i++;
            }
        }
    }

    /**
     * Retrieves the number of possible options
     * <p/>
     * @return the number of available options
     */
    public int getNumberOfOptions() {
        return turnOptions.size();
    }

    /**
     * Returns the currently selected label of the model.
     * <p/>
     * @return the currently selected label
     */
    public String getLabel() {
        return turnOptions.get(selectedIndex).getLabel();
    }

    /**
     * Retrieves the label for a given index.
     * <p/>
     * @param index the given index
     * <p/>
     * @return the label for the given index
     */
    public String getLabel(int index) {
        return turnOptions.get(index).getLabel();
    }

    /**
     * Returns the corresponding label for a given number of turns. If there is no Label with these number of turns 
     * available, null is returned.
     * <p/>
     * @param numberOfTurns the number of turns
     * <p/>
     * @return the label with these number of turns or null, if there is no label.
     */
    public String getLabelByNumberOfTurns(int numberOfTurns) {
        String label = null;
        for (TurnOption turnOption : turnOptions) {
            if (turnOption.getNumberOfTurns() == numberOfTurns) {
                label = turnOption.getLabel();
                break;
            }
        }
        return label;
    }

    /**
     * Retrives the number of turns for the chosen option.
     * <p/>
     * @return the number of turns.
     */
    public int getNumberOfTurns() {
        return turnOptions.get(selectedIndex).getNumberOfTurns();
    }

    /**
     * Retrives the number of turns for the chosen option.
     * <p/>
     * @param index the index of the turn option
     * <p/>
     * @return the number of turns.
     */
    public int getNumberOfTurns(int index) {
        return turnOptions.get(index).getNumberOfTurns();
    }
}
