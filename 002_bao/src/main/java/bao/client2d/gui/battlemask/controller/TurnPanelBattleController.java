/*
 * Forwards every Battle notification to its own observers and serves the turn panel's values, all
 * read live from the battle: turn number, turn limit, current player name and phase name.
 */
package bao.client2d.gui.battlemask.controller;

import bao.client.facade.GameMaster;
import bao.game.boc.rule.model.Battle;
import bao.game.boc.rule.model.Phase;

import java.util.Observable;
import java.util.Observer;
import java.util.logging.Logger;

public class TurnPanelBattleController extends Observable implements Observer, TurnController {
   
   private static final Logger LOGGER = Logger.getLogger(TurnPanelBattleController.class.getName());

   private Battle battle;
   
   public TurnPanelBattleController(Battle battle) {
      this.battle = battle;
      battle.addObserver(this);
   }

   public void update(Observable o, Object arg) {
      LOGGER.fine("update");
      fireEvent();
   }

   public int getTurnNumber() {
      return battle.getTurnNumber();
   }

   public int getMaxNumberOfTurns() {
      return battle.getMaxNumberOfTurns();
   }
   
   public String getPlayerName() {
      // The name comes from GameMaster's battle, looked up with the current player id of the
      // battle held here.
      return GameMaster.getInstance().getBattle().getPlayerName(battle.getCurrentPlayerId());
   }
   
   public String getPhaseName() {
      return Phase.getById(battle.getCurrentPhaseId()).getName();
   }

   private void fireEvent() {
      // Observable ignores notifyObservers unless setChanged was called first.
      setChanged();
      notifyObservers();
   }
}
