/*
 * Holds a list of protocol entries as a Request. The list is stored by reference and handed back
 * unchanged by its only getter.
 */
package bao.net.host.request;

import bao.game.boc.model.battle.ProtocolEntry;
import bao.net.Request;

import java.util.List;

/**
 * Request the whole protocol.
 */
public class ProtocolRequest implements Request {
    
    private List<ProtocolEntry> protocol;
    
    public ProtocolRequest(List<ProtocolEntry> protocol) {
        this.protocol = protocol;
    }
    
    public List<ProtocolEntry> getProtocol() {
        return protocol;
    }
    
}
