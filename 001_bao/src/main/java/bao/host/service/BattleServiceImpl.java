/*
 * Keeps a single Battle in a lazily created singleton and drives it through setup, start, protocol
 * replay and turn stepping. createBattle must run first, and addPlayer and removePlayer then build
 * the player list. startBattle numbers every army, unit, composite model and single model, resets
 * hit points, fixes the turn limit, pairs players with deployment areas and builds the turn
 * sequence. updateBattle later uses those numbers to find the objects that protocol entries change
 * by reflection. nextPlayer and isBattleOver read and advance the turn state that startBattle set
 * up.
 */
package bao.host.service;

import bao.core.manager.ServiceLocator;
import bao.game.boc.model.armylist.CompositeModel;
import bao.game.boc.model.armylist.SingleModel;
import bao.game.boc.model.battle.Army;
import bao.game.boc.model.battle.ProtocolEntry;
import bao.game.boc.model.battle.Unit;
import bao.game.boc.model.battle.battlefield.Battlefield;
import bao.game.boc.model.battle.battlefield.DeploymentArea;
import bao.game.boc.rule.model.Battle;
import bao.game.boc.rule.model.Phase;
import bao.game.boc.rule.model.Turn;
import bao.game.manager.UnitManager;
import bao.game.service.DiceService;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BattleServiceImpl implements BattleService
{
    private static final Logger LOGGER = Logger.getLogger(BattleServiceImpl.class.getName());
    /**
     * Holds only the applied protocol entries, one INFO record per entry, apart from the
     * diagnostic logger.
     */
    private static final Logger PROTOCOL = Logger.getLogger("bao.battle.protocol");
    private static BattleService singleton;
    /**
     * Replaced on each createBattle and null before the first one, so createBattle must precede
     * every call that reads it.
     */
    private Battle battle;
    /**
     * Player id to deployment area id, built by startBattle; null until then, which
     * getDeploymentAreaId and getDeploymentAreas rely on.
     */
    private Map<Long, Byte> playerDeploymentAreas;
    /**
     * Battle id to army, unit, composite model or single model. Filled by startBattle and read by
     * updateBattle to resolve entry ids.
     */
    private Map<Integer, Object> protocolables;

    private BattleServiceImpl() {}

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized BattleService getInstance()
    {
        if (singleton == null)
        {
            singleton = new BattleServiceImpl();
        }
        return singleton;
    }

    /**
     * Drops the previous battle together with its players and turn state.
     */
    public void createBattle(Battlefield battlefield)
    {
        battle = new Battle();
        battle.setBattlefield(battlefield);
    }

    public synchronized void startBattle(int numberOfTurns)
    {
        LOGGER.fine("startBattle"); // FINE
        int numberOfPlayers = battle.getNumberOfPlayers();
        LOGGER.finer("numberOfPlayers: " + numberOfPlayers); // FINER

        // Each player needs its own deployment area below, so the player count must lie between
        // one and the number of areas.
        if (numberOfPlayers == 0 || numberOfPlayers > battle.getBattlefield().getNumberOfDeploymentAreas())
        {
            throw new IllegalStateException("number of players to small or to large");
        }

        // Ids run depth first and without gaps from 0. For example, army 0 with one unit that
        // holds one composite model of two single models gives unit 1, composite 2 and singles 3
        // and 4, and the next army starts at 5. The army order is the iteration order of the
        // armies map.
        int id = 0;
        protocolables = new HashMap<Integer, Object>();
        for (Army army : battle.getArmies().values())
        {
            army.setBattleId(id);
            protocolables.put(army.getBattleId(), army);
            id++;

            for (Unit unit : army.getUnits())
            {
                unit.setBattleId(id);
                protocolables.put(unit.getBattleId(), unit);
                id++;

                for (CompositeModel compositeModel : unit.getCompositeModels())
                {
                    compositeModel.setBattleId(id);
                    protocolables.put(compositeModel.getBattleId(), compositeModel);
                    id++;

                    for (SingleModel singleModel : compositeModel.getSingleModels())
                    {
                        singleModel.setBattleId(id);
                        protocolables.put(singleModel.getBattleId(), singleModel);
                        id++;
                    }
                }
            }
        }

        // Every single model starts the battle with hit points equal to its profile's wounds.
        for (Army army : battle.getArmies().values())
        {
            for (Unit unit : army.getUnits())
            {
                List<SingleModel> singleModels = UnitManager.getSingleModels(unit);
                for (SingleModel singleModel : singleModels)
                {
                    singleModel.setHitPoints(singleModel.getProfile().getWounds());
                }
            }
        }

        battle.setMaxNumberOfTurns(determineMaxNumberOfTurns(numberOfTurns));

        // Areas are handed out in the battlefield's iteration order, one per player in player id
        // order; the count check above ensures it.next() has an element for each player.
        playerDeploymentAreas = new HashMap<Long, Byte>();
        Iterator<DeploymentArea> it = battle.getBattlefield().getDeploymentAreas().iterator();
        // The play order built up by addPlayer and removePlayer is replaced here by the order of
        // getPlayerIds.
        battle.getOrderOfPlayers().clear();
        for (Long playerId : battle.getPlayerIds())
        {
            DeploymentArea deploymentArea = it.next();
            playerDeploymentAreas.put(playerId, deploymentArea.getId());
            battle.getOrderOfPlayers().add(playerId);
        }

        // Runs after the turn limit and the play order are set, because the sequence is built from
        // both.
        battle.setTurns(createTurnSequence());
        battle.setBattleStartTime(System.currentTimeMillis());
    }

    /**
     * A negative value asks for a random limit of 3 plus diceService.roll(3); a roll of 2 gives 5.
     * Zero or a positive value is returned unchanged.
     */
    private int determineMaxNumberOfTurns(int numberOfTurns)
    {
        if (numberOfTurns < 0)
        {
            DiceService diceService = (DiceService) ServiceLocator.getService(DiceService.class);
            return 3 + diceService.roll(3);
        }
        return numberOfTurns;
    }

    /**
     * Builds one deployment turn, then maxNumberOfTurns + 1 regular turns of movement and
     * shooting, because the loop includes the limit itself. A limit of 4 gives 1 + 5 = 6 turns.
     * Every regular turn receives the same phases list object, and every turn receives the same
     * play order list object.
     */
    private List<Turn> createTurnSequence()
    {
        List<Turn> turns = new LinkedList<Turn>();

        List<Phase> phases = new LinkedList<Phase>();
        phases.add(Phase.DEPLOYMENT);
        Turn deploymentTurn = new Turn(battle.getOrderOfPlayers(), phases);
        turns.add(deploymentTurn);

        phases = new LinkedList<Phase>();
        phases.add(Phase.MOVEMENT);
        phases.add(Phase.SHOOTING);

        for (int i = 0; i <= battle.getMaxNumberOfTurns(); i++)
        {
            Turn regularTurn = new Turn(battle.getOrderOfPlayers(), phases);
            turns.add(regularTurn);
        }

        LOGGER.fine("turns: " + turns); // FINE

        return turns;
    }

    public synchronized boolean addPlayer(Long playerId, String playerName, Army army)
    {
        LOGGER.fine("addPlayer"); // FINE

        int maxNumberOfPlayers = this.battle.getBattlefield().getNumberOfDeploymentAreas();
        int currentNumberOfPlayers = this.battle.getNumberOfPlayers();

        // A full battle rejects the player by returning false, not by throwing.
        if (currentNumberOfPlayers >= maxNumberOfPlayers)
        {
            return false;
        }

        battle.addPlayer(playerId, playerName, army);
        // Appended, so the play order is the join order until startBattle rebuilds it.
        battle.getOrderOfPlayers().add(playerId);
        return true;
    }

    public synchronized void removePlayer(Long playerId)
    {
        LOGGER.fine("removePlayer"); // FINE

        battle.removePlayer(playerId);
        // A Long argument selects List.remove(Object), which removes the id itself and not the
        // element at an index.
        battle.getOrderOfPlayers().remove(playerId);
    }

    public Battlefield getBattlefield()
    {
        return battle.getBattlefield();
    }

    public Army getArmy(Long playerId)
    {
        LOGGER.fine("getArmy"); // FINE

        if (playerId == null)
        {
            throw new IllegalArgumentException("playerId is null");
        }
        LOGGER.finer("playerId: " + playerId); // FINER

        Army army = battle.getArmy(playerId);
        
        LOGGER.finer("army: " + army); // FINER

        return army;
    }

    public Byte getDeploymentAreaId(Long playerId)
    {
        return playerDeploymentAreas.get(playerId);
    }

    public Map<Long, Army> getArmies()
    {
        return battle.getArmies();
    }
    
    public Map<Long, Byte> getDeploymentAreas()
    {
        // Returns a copy, so callers cannot change the stored assignments.
        return new HashMap<Long, Byte>(playerDeploymentAreas);
    }

    public List<Long> getPlayerIds()
    {
        // Returns a copy of the play order, unlike getOrderOfPlayers, which returns the list that
        // is kept.
        return new LinkedList<Long>(battle.getOrderOfPlayers());
    }

    /**
     * Returns names in play order, one entry per id, so index i gives the name of the i-th player
     * to act.
     */
    public List<String> getOrderedPlayerNames()
    {
        List<String> playerNames = new LinkedList<String>();

        Iterator<Long> iter = battle.getOrderOfPlayers().iterator();
        while (iter.hasNext())
        {
            Long playerId = iter.next();
            String playerName = battle.getPlayerName(playerId);
            playerNames.add(playerName);
        }
        return playerNames;
    }

    public Map<Long, String> getPlayerNames()
    {
        return battle.getPlayerNames();
    }

    public int getMaxNumberOfTurns()
    {
        return battle.getMaxNumberOfTurns();
    }

    public long getPassedTime()
    {
        // Milliseconds since startBattle stamped the start time.
        return System.currentTimeMillis() - battle.getBattleStartTime();
    }

    public String getPlayerName(Long playerId)
    {
        return battle.getPlayerName(playerId);
    }

    /**
     * For each entry, the id selects an object numbered by startBattle, and the method name and
     * argument class select a public method. That method is then invoked with the entry's new
     * value. The id must be one that startBattle assigned. A reflection failure is logged and the
     * loop moves on to the next entry.
     */
    public synchronized void updateBattle(List<ProtocolEntry> protocol)
    {
        LOGGER.fine("updateBattle"); // FINE
        LOGGER.finer("protocol.size(): " + protocol.size()); // FINER

        for (ProtocolEntry entry : protocol)
        {
            Object protocolable = protocolables.get(entry.getId());
            LOGGER.finer("protocolable: " + protocolable); // FINER
            Class<?> clazz = protocolable.getClass();
            LOGGER.finer("clazz: " + clazz); // FINER
            Object[] argument = new Object[]{entry.getNewValue()};
            LOGGER.finer("argument[0]: " + argument[0]); // FINER
            Class<?>[] argumentClass = new Class<?>[]{entry.getArgumentClass()};
            LOGGER.finer("argumentClass[0]: " + argumentClass[0]); // FINER

            try
            {
                // getMethod matches parameter types exactly, so a method with an int parameter
                // needs int.class here and not Integer.class.
                Method method = clazz.getMethod(entry.getMethodName(), argumentClass);

                // Written after the lookup succeeds, so the protocol log records only entries
                // whose method was found, even if the invocation then fails.
                PROTOCOL.info(entry.toString());

                method.invoke(protocolable, argument);
            }
            catch (NoSuchMethodException nsme)
            {
                LOGGER.severe("*** Can't get method of class ***");
                LOGGER.log(Level.SEVERE, nsme.getMessage(), nsme);
            }
            catch (IllegalAccessException iae)
            {
                LOGGER.severe("*** Can't access method of class ***");
                LOGGER.log(Level.SEVERE, iae.getMessage(), iae);
            }
            catch (InvocationTargetException ite)
            {
                LOGGER.severe("*** Can't invocate method on instance ***");
                LOGGER.log(Level.SEVERE, ite.getMessage(), ite);
            }
        }
    }

    public int getNumberOfPlayers()
    {
        return battle.getNumberOfPlayers();
    }

    /**
     * Returns the kept list, so changes made through it alter the play order.
     */
    public List<Long> getOrderOfPlayers()
    {
        return battle.getOrderOfPlayers();
    }

    public int getTurnNumber()
    {
        return battle.getTurnNumber();
    }

    public int getHalfTurnNumber()
    {
        return battle.getHalfTurnNumber();
    }

    /**
     * Only the current player sees the real phase id; every other player gets the ordinal of
     * WAITING.
     */
    public int getPhaseId(Long playerId)
    {
        if (playerId.equals(battle.getCurrentPlayerId()))
        {
            return battle.getCurrentPhaseId();
        }
        return Phase.WAITING.ordinal();
    }

    public Turn getTurn()
    {
        return battle.getTurn();
    }

    /**
     * Moves to the next phase of the current turn. After the last phase, it moves to the next
     * player at phase 0, or, if isLastHalfTurn holds, it raises the battle's turn number instead.
     */
    public void nextPlayer()
    {
        Turn turn = battle.getTurn();
        if (turn.isLastPhase())
        {
            if (turn.isLastHalfTurn())
            {
                battle.setTurnNumber(battle.getTurnNumber() + 1);
            }
            else
            {
                turn.setPlayerIndex(turn.getPlayerIndex() + 1);
                turn.setPhaseIndex(0);
            }
        }
        else
        {
            turn.setPhaseIndex(turn.getPhaseIndex() + 1);
        }
    }

    public boolean isBattleOver()
    {
        LOGGER.fine("isBattleOver"); // FINE

        // The battle ends only once the turn number exceeds the limit, so a turn numbered equal to
        // the limit is still played.
        if (battle.getTurnNumber() > battle.getMaxNumberOfTurns())
        {
            return true;
        }
        return false;
    }

    public long getBattleStartTime()
    {
        return battle.getBattleStartTime();
    }

    public List<Turn> getTurns()
    {
        return battle.getTurns();
    }
}
