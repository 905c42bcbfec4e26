/*
 * Bundles whether the join succeeded with the game's GameInfo and the list of players. All three
 * values are set once in the constructor and only read afterwards.
 */
package bao.net.host.response;

import bao.net.Response;
import bao.net.host.GameInfo;
import bao.net.host.PlayerInfo;

import java.util.List;

/**
 * {@link Response} to {@link bao.net.host.request.GameJoinRequest}.
 */
public class GameJoinResponse implements Response {
    
    /**
     * Read through isJoinedGame; gameInfo and players are stored whatever this flag's value.
     */
    private boolean joinedGame;
    
    private GameInfo gameInfo;
    
    private List<PlayerInfo> players;
    
    public GameJoinResponse(boolean joinedGame, GameInfo gameInfo, List<PlayerInfo> players) {
        this.joinedGame = joinedGame;
        this.gameInfo = gameInfo;
        this.players = players;
    }
    
    public boolean isJoinedGame() {
        return joinedGame;
    }
    
    public GameInfo getGameInfo() {
        return gameInfo;
    }
    
    /**
     * The getter name differs from the field it returns, players.
     */
    public List<PlayerInfo> getPlayerInfos() {
        return players;
    }
    
}
