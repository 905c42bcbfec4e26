/*
 * Carries the joining player's PlayerInfo to the host as a Request; the host's answer is a
 * GameJoinResponse.
 */
package bao.net.host.request;

import bao.net.Request;
import bao.net.host.PlayerInfo;

/**
 *         Join new or existing game.
 */
public class GameJoinRequest implements Request {
    
    private PlayerInfo playerInfo;
    
    public GameJoinRequest(PlayerInfo playerInfo) {
        this.playerInfo = playerInfo;
    }
    
    public PlayerInfo getPlayerInfo() {
        return playerInfo;
    }
    
}
