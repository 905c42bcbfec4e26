/*
 * Response pairing a TurnInfo with a list of protocol entries, both kept by reference and returned
 * unchanged by the getters.
 */
package bao.net.host.response;

import bao.game.boc.model.battle.ProtocolEntry;
import bao.net.Response;
import bao.net.host.TurnInfo;

import java.util.List;

public class PlayerPhaseResponse implements Response {
    
    private TurnInfo turnInfo;
    
    private List<ProtocolEntry> protocol;
    
    /**
     * The argument order is TurnInfo first, then the protocol list.
     */
    public PlayerPhaseResponse(TurnInfo turnInfo, List<ProtocolEntry> protocol) {
        this.turnInfo = turnInfo;
        this.protocol = protocol;
    }
    
    public List<ProtocolEntry> getProtocol() {
        return protocol;
    }
    
    public TurnInfo getTurnInfo() {
        return turnInfo;
    }
    
}
