/*
 * Declares the host-side operations on one battle: building it from a battlefield, admitting and
 * removing players with their armies, starting it with a turn limit, applying protocol entries to
 * its objects, and stepping players through phases and turns until it is over. Most of the
 * remaining methods are read-only views of the players, the deployment areas, the timing and the
 * turn state.
 */
package bao.host.service;

import bao.game.boc.model.battle.Army;
import bao.game.boc.model.battle.ProtocolEntry;
import bao.game.boc.model.battle.battlefield.Battlefield;
import bao.game.boc.rule.model.Turn;

import java.util.List;
import java.util.Map;

public interface BattleService
{
    Battlefield getBattlefield();

    long getBattleStartTime();

    Army getArmy(Long playerId);

    Byte getDeploymentAreaId(Long playerId);

    void createBattle(Battlefield battlefield);

    boolean addPlayer(Long playerId, String playerName, Army army);

    void removePlayer(Long playerId);

    /**
     * A negative numberOfTurns is given a meaning by the implementation; zero or more is taken as
     * the limit.
     */
    void startBattle(int numberOfTurns);

    Map<Long, Army> getArmies();
    
    Map<Long, Byte> getDeploymentAreas();
    
    List<Long> getPlayerIds();
    
    Map<Long, String> getPlayerNames();

    List<String> getOrderedPlayerNames();

    void updateBattle(List<ProtocolEntry> protocol);

    int getMaxNumberOfTurns();

    long getPassedTime();

    String getPlayerName(Long playerId);

    int getNumberOfPlayers();

    List<Long> getOrderOfPlayers();

    int getTurnNumber();

    int getHalfTurnNumber();

    int getPhaseId(Long playerId);

    Turn getTurn();

    void nextPlayer();

    boolean isBattleOver();

    List<Turn> getTurns();
}
