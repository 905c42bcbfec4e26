/*
 * Base for actions that run slow work on the caller's thread: showWaitCursor swaps in the wait
 * cursor and keeps the one DialogHelper returns, and hideWaitCursor puts that cursor back, so the
 * calls must come in that order.
 */
package bao.client2d.gui.buildermask.action;

import bao.client2d.gui.buildermask.view.util.DialogHelper;

import java.awt.Cursor;

import javax.swing.AbstractAction;

public abstract class LongRunningAction extends AbstractAction {
   /**
    * Cursor to restore; null until showWaitCursor first runs.
    */
   private Cursor oldCursor;
   
   protected void showWaitCursor() {
      this.oldCursor = DialogHelper.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
   }
   
   protected void hideWaitCursor() {
      DialogHelper.setCursor(this.oldCursor);
   }
}
