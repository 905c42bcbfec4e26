package bao.client2d.gui.battlemask.controller;

import java.util.Observer;

public interface TurnController {
   
   /** Return the current turn number. */
   int getTurnNumber();
   
   /** Return the maximum number of turns. */
   int getMaxNumberOfTurns();
   
   /** Return the name of the current player. */
   String getPlayerName();
   
   /** Return the name of the current phase. */
   String getPhaseName();
   
   /** Register an observer to get changes. */
   void addObserver(Observer o);
}
