/*
 * Response holding a list of PlayerInfo objects, stored by reference and readable through a getter
 * and through toString.
 */
package bao.net.host.response;

import bao.net.Response;
import bao.net.host.PlayerInfo;

import java.util.List;

public class PlayerInfoResponse implements Response {
    
    private List<PlayerInfo> players;
    
    public PlayerInfoResponse(List<PlayerInfo> players) {
        this.players = players;
    }
    
    public List<PlayerInfo> getPlayerInfos() {
        return players;
    }
    
    @Override
    public String toString() {
        // Prints "players: " followed by the list's own toString; a null list prints as "null".
        return new StringBuilder().append("players: ").append(getPlayerInfos()).toString();
    }
    
}
