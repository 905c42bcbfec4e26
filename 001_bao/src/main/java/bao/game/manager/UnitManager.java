/*
 * Static queries and plane geometry over a Unit, its composite models and their single models; the
 * only shared state is the logger. Classification (character, war machine, monster, trooper) rests
 * on isSingleModel plus the army category of the sole composite model. For geometry, getCorner
 * places a corner of the unit's size rectangle around its centre, rotates it by the facing and
 * moves it by the position. Both contains overloads for positionables build on getCorner.
 * getDistinctCompositeModels produces the list that getNumberOfCompositeModels expects as its
 * first argument, so the two are used in that order.
 */
package bao.game.manager;

import bao.game.boc.model.armylist.ArmyCategory;
import bao.game.boc.model.armylist.CompositeModel;
import bao.game.boc.model.armylist.SingleModel;
import bao.game.boc.model.armylist.clazz.Character;
import bao.game.boc.model.armylist.clazz.Trooper;
import bao.game.boc.model.battle.Corner;
import bao.game.boc.model.battle.Positionable;
import bao.game.boc.model.battle.Unit;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UnitManager {

   private static final Logger LOGGER = Logger.getLogger(UnitManager.class.getName());

   /**
    * Builds a new list in the unit's order and leaves the unit's own list untouched. Throws
    * IllegalArgumentException for a null unit and IllegalStateException when the unit has no list.
    * Matching uses equals on the category, so a null armyCategory yields an empty list.
    */
   public static List<CompositeModel> getCompositeModelsOfCategory(final Unit unit, final ArmyCategory armyCategory) {
      if (unit == null) {
         throw new IllegalArgumentException("unit is null");
      }
      final List<CompositeModel> compositeModels = unit.getCompositeModels();
      if (compositeModels == null) {
         throw new IllegalStateException("compositeModels is null");
      }
      final List<CompositeModel> troopers = new LinkedList<>();
      for (final CompositeModel compositeModel : compositeModels) {
         if (compositeModel.getArmyCategory().equals(armyCategory)) {
            troopers.add(compositeModel);
         }
      }
      return troopers;
   }

   public static void arrangeUnit(final Unit unit) {
      if (unit == null) {
         throw new IllegalArgumentException("unit is null");
      }
   }

   /**
    * Returns the smallest movement among the composite models, so the slowest one sets the pace;
    * for example, movements 4, 5 and 6 give 4. A unit without composite models returns
    * Integer.MAX_VALUE.
    */
   public static int getMovement(final Unit unit) {
      int movement = Integer.MAX_VALUE;
      for (final CompositeModel compositeModel: unit.getCompositeModels()) {
         final int modelMovement = compositeModel.getMovement();
         if (modelMovement < movement) {
            movement = modelMovement;
         }
      }
      return movement;
   }

   /**
    * Exactly one composite model gives true; zero or two or more give false.
    */
   public static boolean isSingleModel(final Unit unit) {
      if (unit.getNumberOfCompositeModels() == 1) {
         return true;
      }
      return false;
   }

   /**
    * Flattens the single models of every composite model, in composite-model order, into one new
    * list.
    */
   public static List<SingleModel> getSingleModels(final Unit unit) {
      final List<SingleModel> singleModels = new LinkedList<>();
      for (final CompositeModel compositeModel: unit.getCompositeModels()) {
         singleModels.addAll(compositeModel.getSingleModels());
      }
      return singleModels;
   }

   /**
    * The unit's position is treated as the rectangle's centre, and upper corners take negative y.
    * Example: size 20x10 gives an upper-left local corner of (-10,-5). Facing π/2 rotates it to
    * (5,-10), position (100,50) moves it to (105,40), and the result is rounded to int.
    */
   public static Point getCorner(final Positionable unit, final Corner cornerType) {
      LOGGER.fine("getCorner");
      LOGGER.finer("unit: " + unit);
      LOGGER.finer("cornerType: " + cornerType);
      Point2D corner = null;
      final Dimension size = unit.getSize();
      switch(cornerType) {
      case UPPER_LEFT_CORNER:
         corner = new Point2D.Double(-size.width / 2., -size.height / 2.);
         break;
      case UPPER_RIGHT_CORNER:
         corner = new Point2D.Double(size.width / 2., -size.height / 2.);
         break;
      case LOWER_LEFT_CORNER:
         corner = new Point2D.Double(-size.width / 2., size.height / 2.);
         break;
      case LOWER_RIGHT_CORNER:
         corner = new Point2D.Double(size.width / 2., size.height / 2.);
         break;
      default:
         break;
      }
      LOGGER.finer("local corner: " + corner);
      // rotation
      final float facing = unit.getFacing();
      // Standard 2D rotation matrix; Math.cos and Math.sin take the facing in radians.
      corner = new Point2D.Double(
         Math.cos(facing) * corner.getX() + -Math.sin(facing) * corner.getY(),
         Math.sin(facing) * corner.getX() + Math.cos(facing) * corner.getY()
      );
      LOGGER.finer("rotated corner: " + corner);
      // translation
      final Point2D position = unit.getPosition();
      corner.setLocation(corner.getX() + position.getX(), corner.getY() + position.getY());
      LOGGER.finer("translated corner: " + corner);
      // conversion to int
      return(new Point((int)Math.round(corner.getX()), (int)Math.round(corner.getY())));
   }

   /**
    * The test uses the axis-aligned bounding box of the four rounded corners, inclusive on every
    * edge. For a rotated unit, this box is larger than the rectangle itself, so points just
    * outside the rotated edges still count as contained.
    */
   public static boolean contains(final Positionable unit, final Point2D point) {
      LOGGER.fine("contains(Unit, Point)");
      LOGGER.finer("point: " + point);
      final Point upperLeftCorner = getCorner(unit, Corner.UPPER_LEFT_CORNER);
      int minX = upperLeftCorner.x;
      int maxX = upperLeftCorner.x;
      int minY = upperLeftCorner.y;
      int maxY = upperLeftCorner.y;
      final List<Point> corners = new LinkedList<>();
      corners.add(getCorner(unit, Corner.UPPER_RIGHT_CORNER));
      corners.add(getCorner(unit, Corner.LOWER_LEFT_CORNER));
      corners.add(getCorner(unit, Corner.LOWER_RIGHT_CORNER));
      for (final Point corner: corners) {
         if (corner.x < minX) {
            minX = corner.x;
         }
         if (corner.x > maxX) {
            maxX = corner.x;
         }
         if (corner.y < minY) {
            minY = corner.y;
         }
         if (corner.y > maxY) {
            maxY = corner.y;
         }
      }
      boolean contains = false;
      if (point.getX() >= minX && point.getX() <= maxX && point.getY() >= minY && point.getY() <= maxY) {
         contains = true;
      }
      LOGGER.finer("contains: " + contains);
      return contains;
   }

   /**
    * Only checks whether a corner of unit1 lies in unit2's bounding box, and stops at the first
    * hit. The result is not symmetric: if unit1 fully encloses unit2, none of unit1's corners fall
    * in unit2's box and false is returned.
    */
   public static boolean contains(final Positionable unit1, final Positionable unit2) {
      boolean contains = false;
      LOGGER.fine("contains(Unit, Unit)");
      for (final Corner enumCorner: Corner.values()) {
         LOGGER.finer("enumCorner: " + enumCorner);
         final Point corner = getCorner(unit1, enumCorner);
         LOGGER.finer("corner: " + corner);
         if (contains(unit2, corner)) {
            contains = true;
            break;
         }
      }
      return contains;
   }

   /**
    * true only if the unit has only one composite model of category {@link
    * ArmyCategory#COMMAND}.
    */
   public static boolean isCharacterUnit(final Unit unit) {
      if (isSingleModel(unit)) {
         // isSingleModel checks getNumberOfCompositeModels, so reading index 0 relies on that
         // count matching the list size.
         final CompositeModel compositeModel = unit.getCompositeModels().get(0);
         if (compositeModel.getArmyCategory().equals(ArmyCategory.COMMAND)) {
            return true;
         }
      }
      return false;
   }

   /**
    * true only if the unit has only one composite model of category {@link
    * ArmyCategory#WAR_MACHINE}.
    */
   public static boolean isWarMachineUnit(final Unit unit) {
      if (isSingleModel(unit)) {
         final CompositeModel compositeModel = unit.getCompositeModels().get(0);
         if (compositeModel.getArmyCategory().equals(ArmyCategory.WAR_MACHINE)) {
            return true;
         }
      }
      return false;
   }

   /**
    * true only if the unit has only one composite model of category {@link
    * ArmyCategory#MONSTER}
    */
   public static boolean isMonsterUnit(final Unit unit) {
      if (isSingleModel(unit)) {
         final CompositeModel compositeModel = unit.getCompositeModels().get(0);
         if (compositeModel.getArmyCategory().equals(ArmyCategory.MONSTER)) {
            return true;
         }
      }
      return false;
   }

   /**
    * true if the unit is neither a character, a war machine nor a monster unit.
    */
   public static boolean isTrooperUnit(final Unit unit) {
      // A unit with zero composite models also counts as a trooper unit, as does any unit with two
      // or more, whatever their categories.
      if (!isCharacterUnit(unit) && !isWarMachineUnit(unit) && !isMonsterUnit(unit)) {
         return true;
      }
      return false;
   }

   /**
    * Character here is the imported army-list class, which shadows java.lang.Character; only
    * single models of that type are collected.
    */
   public static Collection<Character> getCharacters(final Unit unit) {
      if (unit == null) {
         throw new IllegalArgumentException("*** unit is null ***");
      }
      final Collection<Character> characters = new LinkedList<>();
      for (final SingleModel singleModel: getSingleModels(unit)) {
         if (singleModel instanceof Character) {
            final Character character = (Character)singleModel;
            characters.add(character);
         }
      }
      return characters;
   }

   /**
    * Returns true at the first single model that SingleModelManager reports as shooting; an empty
    * unit gives false.
    */
   public static boolean isShooting(final Unit unit) {
      if (unit == null) {
         throw new IllegalArgumentException("*** unit is null ***");
      }
      for (final SingleModel singleModel: getSingleModels(unit)) {
         if (SingleModelManager.isShooting(singleModel)) {
            return true;
         }
      }
      return false;
   }

   /**
    * Needs both a shooting model and a non-null shooting target id; either one alone gives false.
    */
   public static boolean isShootingOnTarget(final Unit unit) {
      if (unit == null) {
         throw new IllegalArgumentException("*** unit is null ***");
      }
      if (isShooting(unit) && unit.getShootingTargetId() != null) {
         return true;
      }
      return false;
   }

   /**
    * Same filtering as getCharacters, keeping single models of type Trooper in composite-model
    * order.
    */
   public static List<Trooper> getTroopers(final Unit unit) {
      if (unit == null) {
         throw new IllegalArgumentException("*** unit is null ***");
      }
      final List<Trooper> troopers = new LinkedList<>();
      for (final SingleModel singleModel: getSingleModels(unit)) {
         if (singleModel instanceof Trooper) {
            final Trooper trooper = (Trooper)singleModel;
            troopers.add(trooper);
         }
      }
      return troopers;
   }

   /**
    * The first row is taken as the first getNumberOfColumns() composite models of the list, so the
    * list must be ordered row by row. More columns than composite models throws
    * IndexOutOfBoundsException from get.
    */
   public static List<SingleModel> getSingleModelsOfFirstRow(final Unit unit) {
      if (LOGGER.isLoggable(Level.FINE)) {
         LOGGER.fine("getSingleModelsOfFirstRow");
      }
      if (LOGGER.isLoggable(Level.FINER)) {
         LOGGER.finer("unit: " + unit);
         LOGGER.finer("unit.getNumberOfColumns(): " + unit.getNumberOfColumns());
      }
      if (unit == null) {
         throw new IllegalArgumentException("*** unit is null ***");
      }
      final List<SingleModel> singleModelsOfFirstRow = new LinkedList<>();
      for (int i = 0; i < unit.getNumberOfColumns(); i++) {
         final CompositeModel compositeModel = unit.getCompositeModels().get(i);
         singleModelsOfFirstRow.addAll(compositeModel.getSingleModels());
      }
      if (LOGGER.isLoggable(Level.FINER)) {
         LOGGER.finer("singleModelsOfFirstRow: " + singleModelsOfFirstRow);
      }
      return singleModelsOfFirstRow;
   }

   /**
    * Collects the casualties before removing any, so the for-each loop over getCompositeModels
    * never sees the list change beneath it.
    */
   public static void removeCasualty(final Unit unit) {
      final List<CompositeModel> casualties = new LinkedList<>();
      for (final CompositeModel compositeModel: unit.getCompositeModels()) {
         if (CompositeModelManager.isDead(compositeModel)) {
            casualties.add(compositeModel);
         }
      }
      for (final CompositeModel compositeModel: casualties) {
         for (final SingleModel singleModel: compositeModel.getSingleModels()) {
            // Single models still alive in a removed composite model have their hit points set to
            // 0, so none leaves the unit with hit points above 0.
            if (!SingleModelManager.isDead(singleModel)) {
               singleModel.setHitPoints(0);
            }
         }
         unit.removeCompositeModel(compositeModel);
      }
   }

   /**
    * Destroyed means no composite models remain, which removeCasualty brings about by removing
    * dead ones.
    */
   public static boolean isDestoryed(final Unit unit) {
      if (unit.getCompositeModels().size() == 0) {
         return true;
      }
      return false;
   }

   /**
    * Returns the composite models of this unit, where regiment models with the
    * same army list id occur only once.
    */
   public static List<CompositeModel> getDistinctCompositeModels(final Unit unit) {
      // Keeps the first occurrence of each regiment army list id and preserves order. Example:
      // regiment id 3, command id 5, regiment id 3, regiment id 4 gives regiment 3, command 5,
      // regiment 4.
      final List<CompositeModel> distinctCompositeModels = new LinkedList<>();
      for (final CompositeModel compositeModel: unit.getCompositeModels()) {
         // non-regiment models are always added
         if (!compositeModel.getArmyCategory().equals(ArmyCategory.REGIMENT)) {
            distinctCompositeModels.add(compositeModel);
         } else {
            // check if the composite model already occures
            if (!contains(distinctCompositeModels, compositeModel)) {
               distinctCompositeModels.add(compositeModel);
            }
         }
      }
      if (LOGGER.isLoggable(Level.FINER)) {
         LOGGER.finer("distinctCompositeModels: " + distinctCompositeModels);
      }
      return distinctCompositeModels;
   }

   /**
    * Linear scan by equals on getArmyListId over every entry, including non-regiment ones. A
    * regiment whose id matches an earlier non-regiment model is therefore treated as already
    * present.
    */
   public static boolean contains(final List<CompositeModel> distinctCompositeModels, final CompositeModel compositeModel) {
      boolean contains = false;
      for (final CompositeModel tmpCompositeModel: distinctCompositeModels) {
         if (tmpCompositeModel.getArmyListId().equals(compositeModel.getArmyListId())) {
            contains = true;
            break;
         }
      }
      return contains;
   }

   /**
    * Maps each army list id to a count: regiment ids count every composite model in the unit with
    * that id, and other categories count 1. Continuing the example above gives {3=2, 5=1, 4=1}.
    * Duplicate keys overwrite earlier entries, and the HashMap keeps no insertion order.
    */
   public static Map<Integer, Integer> getNumberOfCompositeModels(final List<CompositeModel> distinctCompositeModels, final Unit unit) {
      final Map<Integer, Integer> numberOfCompositeModels = new HashMap<>();
      for (final CompositeModel distinctCompositeModel: distinctCompositeModels) {
         final Integer compositeModelId = distinctCompositeModel.getArmyListId();
         int count = 0;
         if (distinctCompositeModel.getArmyCategory().equals(ArmyCategory.REGIMENT)) {
            for (final CompositeModel compositeModel: unit.getCompositeModels()) {
               if (compositeModelId.equals(compositeModel.getArmyListId())) {
                  ++count;
               }
            }
         } else {
            count = 1;
         }
         numberOfCompositeModels.put(compositeModelId, count);
      }
      if (LOGGER.isLoggable(Level.FINER)) {
         LOGGER.finer("numberOfCompositeModels: " + numberOfCompositeModels);
      }
      return numberOfCompositeModels;
   }
}
