/*
 * Turns mouse input on the battle view into unit selection and rule calls. A left click selects
 * the first unit of the current army whose shape contains the converted point, or, with CTRL
 * alone, toggles it in the existing selection. A left press stores the anchor that mouseDragged
 * reads. Dragging spans a rectangle from that anchor and publishes it to RenderSettingModel, and
 * the release collects the units positioned inside it and clears the rectangle. A right press
 * stores the click position in PositionService and runs the current phase's button rule, if there
 * is one.
 */
package bao.client2d.gui.battlemask;

import bao.client.facade.GameMaster;
import bao.client.service.PositionService;
import bao.client.service.SelectionService;
import bao.client2d.gui.battlemask.model.RenderSettingModel;
import bao.core.manager.ServiceLocator;
import bao.game.boc.model.battle.Army;
import bao.game.boc.model.battle.Unit;
import bao.game.boc.rule.model.BattleMaster;
import bao.game.boc.rule.model.Modifier;
import bao.game.boc.rule.model.Phase;
import bao.game.boc.rule.model.Rule;
import bao.game.manager.UnitManager;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

public class SelectionMouseHandler extends AbstractMouseHandler {

   private static final Logger LOG = Logger.getLogger(SelectionMouseHandler.class.getName());

   /**
    * Anchor of a drag in converted coordinates, set on each left press and read by mouseDragged.
    */
   private Point point;
   /**
    * One Rectangle instance is reused for every drag and handed to the render model each time.
    */
   private Rectangle rectangle = new Rectangle();
   /**
    * Set by mouseDragged and cleared by mouseReleased, so a release without a drag changes no
    * selection.
    */
   private boolean dragging;

   /**
    * The user clicks on a trooper unit. This click may have several meanings: 1)
    * The trooper was not selected before and is now selected for activation or
    * for maneuvers 2) The trooper was selected and now the user wants to change
    * the position or the facing of the trooper unit 3) The CTRL key is pressed
    * and a trooper is added to or removed from the selection.
    */
   public void mouseClicked(final MouseEvent e) {
      LOG.finer("mouseClicked");
      
      if (e.getButton() == MouseEvent.BUTTON1) {
         
         Army army = getRuleMaster().getArmy();
         for (Unit unit : army.getUnits()) {
            if (unit.getPosition() == null) {
               continue;
            }
            if (UnitManager.contains(unit, convertMousePosition(e.getPoint()))) {
               SelectionService selectionService = (SelectionService) ServiceLocator
                     .getService(SelectionService.class);

               // This is an exact comparison: CTRL must be the only extended modifier, so
               // CTRL+SHIFT falls through to a plain single selection.
               if (e.getModifiersEx() == InputEvent.CTRL_DOWN_MASK) {
                  // The service's list is edited here and then handed back through selectUnits.
                  List<Unit> selectedUnits = selectionService.getSelectedUnits();
                  if (selectionService.isUnitSelected(unit)) {
                     selectedUnits.remove(unit);
                  }
                  else {
                     selectedUnits.add(unit);
                  }
                  selectionService.selectUnits(selectedUnits);
               }
               else {
                  selectionService.selectUnit(unit);
               }
               
               // Only the first unit hit is handled, so overlapping units resolve in army order.
               break;
            }
         }
      }
   }
   
   /**
    * Returns the first rule of the current phase whose modifier is BUTTON, or null when the phase
    * has none; each call scans the phase again.
    */
   private Rule getButtonRule() {

      Phase phase = GameMaster.getInstance().getPhase();
      for (Rule rule : phase.getRules()) {
         if (rule.getModifier() == Modifier.BUTTON) {
            return rule;
         }
      }
      return null;
   }

   public void mousePressed(MouseEvent e) {
      LOG.finer("mousePressed");
      
      if (e.getButton() == MouseEvent.BUTTON1) {
         point = convertMousePosition(e.getPoint());
      }
      else if (e.getButton() == MouseEvent.BUTTON3) {

         if (getButtonRule() != null) {
            PositionService delegateService = (PositionService) ServiceLocator
                  .getService(PositionService.class);
            // The click position is stored before execute so the rule can read it from
            // PositionService.
            delegateService.setClickPosition(convertMousePosition(e.getPoint()));

            getButtonRule().execute();
         }
      }
   }

   public void mouseReleased(final MouseEvent e) {
      LOG.finer("mouseReleased");
      LOG.finer("dragging: "+dragging);
      
      if (!dragging) {
         return;
      }
      dragging = false;

      Army army = getRuleMaster().getArmy();
      List<Unit> selectedUnits = new LinkedList<Unit>();
      for (Unit unit : army.getUnits()) {
         if (unit.getPosition() == null) {
            continue;
         }
         // Only the unit's position point is tested, so a unit whose body overlaps the rectangle
         // but whose position lies outside is not collected.
         if (rectangle.contains(unit.getPosition())) {
            selectedUnits.add(unit);
         }
      }
      SelectionService selectionService = (SelectionService) ServiceLocator
            .getService(SelectionService.class);
      // With SHIFT alone, the current selection is appended after the units found in the
      // rectangle.
      if (e.getModifiersEx() == InputEvent.SHIFT_DOWN_MASK) {
         selectedUnits.addAll(selectionService.getSelectedUnits());
      }
      
      // select items
      if (!selectedUnits.isEmpty()) {
         // Only the first collected unit reaches the service; with SHIFT and an empty rectangle,
         // that is the first previously selected unit.
         selectionService.selectUnit(selectedUnits.get(0));
      }
      
      // dismiss rectangle
      RenderSettingModel.getInstance().setSelectionRectangle(null);
   }

   public void mouseEntered(final MouseEvent e) {
      LOG.finest("mouseEntered");
   }

   public void mouseExited(final MouseEvent e) {
      LOG.finest("mouseExited");
   }

   /**
    * Draw the selection rectangle.
    */
   public void mouseDragged(final MouseEvent e) {
      LOG.finest("mouseDragged");
      
      // Right-button drags neither draw a rectangle nor set the dragging flag.
      if (e.getModifiers() == InputEvent.BUTTON3_MASK) {
         return;
      }

      this.dragging = true;
      
      Point p = convertMousePosition(e.getPoint());
      // Min and max normalize the corners for any drag direction: anchor (50,80) and pointer
      // (20,100) give x 20, y 80, width 30, height 20.
      int x1 = Math.min(point.x, p.x);
      int x2 = Math.max(point.x, p.x);
      int y1 = Math.min(point.y, p.y);
      int y2 = Math.max(point.y, p.y);
      rectangle.setLocation(x1, y1);
      rectangle.setSize(x2 - x1, y2 - y1);

      LOG.finer("rectangle: "+rectangle);
      
      RenderSettingModel.getInstance().setSelectionRectangle(rectangle);
   }

   public void mouseMoved(final MouseEvent e) {
      LOG.finest("mouseMoved");
   }

   private BattleMaster getRuleMaster() {
      return GameMaster.getInstance();
   }

}
