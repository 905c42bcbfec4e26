/*
 * Response carrying a BattleSummary. The summary is stored as passed to the constructor and
 * returned unchanged through its only getter.
 */
package bao.net.host.response;

import bao.game.boc.model.battle.BattleSummary;
import bao.net.Response;

public class BattleStopResponse implements Response {
    
    private BattleSummary battleSummary;
    
    public BattleStopResponse(BattleSummary battleSummary) {
        this.battleSummary = battleSummary;
    }
    
    public BattleSummary getBattleSummary() {
        return battleSummary;
    }
    
}
