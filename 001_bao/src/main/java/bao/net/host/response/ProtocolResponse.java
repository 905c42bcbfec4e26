/*
 * Response carrying a list of ProtocolEntry objects. The list is stored by reference, so changes
 * the caller makes later show through getProtocol.
 */
package bao.net.host.response;

import bao.game.boc.model.battle.ProtocolEntry;
import bao.net.Response;

import java.util.List;

public class ProtocolResponse implements Response {
    
    private List<ProtocolEntry> protocol;
    
    public ProtocolResponse(List<ProtocolEntry> protocol) {
        this.protocol = protocol;
    }
    
    public List<ProtocolEntry> getProtocol() {
        return protocol;
    }
}
