/*
 * Request pairing a player id with a list of protocol entries. Both values are kept exactly as
 * passed to the constructor and returned unchanged by the getters.
 */
package bao.net.host.request;

import bao.game.boc.model.battle.ProtocolEntry;
import bao.net.Request;

import java.util.List;

public class PlayerNextRequest implements Request {
    
    private Long playerId;
    
    private List<ProtocolEntry> protocol;
    
    public PlayerNextRequest(Long playerId, List<ProtocolEntry> protocol) {
        this.playerId = playerId;
        this.protocol = protocol;
    }
    
    public Long getPlayerId() {
        return playerId;
    }
    
    public List<ProtocolEntry> getProtocol() {
        return protocol;
    }
    
}
