/*
 * This test builds one deployment turn and four movement turns for two players and walks through
 * them in order. It checks that each turn starts with player index 0 and that raising the index to
 * 1 keeps that turn's phase. The first turn must be DEPLOYMENT and all the later ones MOVEMENT.
 * setUp starts the infrastructure from the logging configuration and testBeans.xml before each
 * test runs.
 */
package bao.game.boc.rule.model;

import bao.core.config.Configuration;
import bao.core.manager.InfrastructureManager;

import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

import junit.framework.TestCase;

/**
 * Test-Class for the Turn-Class.
 */
public class TurnTest extends TestCase {

    /** Logger. */
    private static final Logger LOGGER = Logger.getLogger(TurnTest.class.getName());

    /** id for TEST only. */
    private long PLAYER_ONE_ID = 1L;

    /** id for TEST only. */
    private long PLAYER_TWO_ID = 2L;

    /**
     * {@inheritDoc}
     *
     * @see junit.framework.TestCase#setUp()
     */
    @Override
    protected void setUp() throws Exception {
        // Infrastructure initialization runs before every test method, so each test starts from
        // freshly loaded configuration and beans.
        InfrastructureManager.initializeInfrastructure(Configuration.FILE_LOGGING_CONFIGURATION,
                "testBeans.xml");
    }

    /**
     * testTurnSequence2Players4Turns.
     */
    public void testTurnSequence2Players4Turns() {
        int maxNumberOfTurns = 4;

        List<Turn> turns = new LinkedList<Turn>();

        // All five turns are built from this single player list, which holds player one first and
        // player two second.
        List<Long> playerIds = new LinkedList<Long>();
        playerIds.add(PLAYER_ONE_ID);
        playerIds.add(PLAYER_TWO_ID);

        List<Phase> phases = new LinkedList<Phase>();
        phases.add(Phase.DEPLOYMENT);
        Turn deploymentTurn = new Turn(playerIds, phases);
        turns.add(deploymentTurn);

        // A new list is made for MOVEMENT so that adding to it cannot change the list already
        // handed to the deployment turn. The four movement turns then share this one list.
        phases = new LinkedList<Phase>();
        phases.add(Phase.MOVEMENT);
        for (int numberOfTurn = 0; numberOfTurn < maxNumberOfTurns; numberOfTurn++) {
            turns.add(new Turn(playerIds, phases));
        }

        LOGGER.fine(new StringBuilder("turns: ").append(turns).toString());
        // With four movement turns plus the one deployment turn, the list must hold 5 turns.
        assertEquals(maxNumberOfTurns + 1, turns.size());

        int turnNumber = 0;
        for (Turn turn : turns) {
            LOGGER.fine(new StringBuilder("[ ").append(turnNumber)
                    .append(" / ").append(turn.getPlayerIndex())
                    .append(" ]: Player ONE - ")
                    .append(turn.getPhase().getName()).toString());
            // Each turn is expected to start with the first player, at index 0.
            assertEquals(0, turn.getPlayerIndex());
            // The counter, not the turn, decides which phase is expected: 0 means DEPLOYMENT and
            // anything higher means MOVEMENT.
            if (turnNumber == 0) {
                assertEquals(Phase.DEPLOYMENT.getName(), turn.getPhase().getName());
            } else {
                assertEquals(Phase.MOVEMENT.getName(), turn.getPhase().getName());
            }

            // Moving the index forward by one should select the second player and leave the phase
            // as it was.
            turn.setPlayerIndex(turn.getPlayerIndex() + 1);
            LOGGER.fine(new StringBuilder("[ ").append(turnNumber)
                    .append(" / ").append(turn.getPlayerIndex())
                    .append(" ]: Player TWO - ")
                    .append(turn.getPhase().getName()).toString());
            assertEquals(1, turn.getPlayerIndex());
            if (turnNumber == 0) {
                assertEquals(Phase.DEPLOYMENT.getName(), turn.getPhase().getName());
            } else {
                assertEquals(Phase.MOVEMENT.getName(), turn.getPhase().getName());
            }
            // The index is raised to 2, equal to the number of players, and nothing is asserted
            // after that.
            turn.setPlayerIndex(turn.getPlayerIndex() + 1);

            // The counter moves in step with the iteration, so turns 1 to 4 are the ones checked
            // against MOVEMENT.
            turnNumber++;
        }
    }

}
