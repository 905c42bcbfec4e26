/*
 * Response handing a BattleInfo to its receiver. The object is kept as passed and returned by its
 * only getter.
 */
package bao.net.host.response;

import bao.net.Response;
import bao.net.host.BattleInfo;

public class BattleStartResponse implements Response {
    
    private BattleInfo battleInfo;
    
    public BattleStartResponse(BattleInfo battleInfo) {
        this.battleInfo = battleInfo;
    }
    
    public BattleInfo getBattleInfo() {
        return battleInfo;
    }
    
}
