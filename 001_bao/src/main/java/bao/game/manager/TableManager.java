/*
 * Static arithmetic helpers. getToHurt returns 4 minus the strength–toughness difference, but
 * never less than 2. getBallisticToHit returns 7 minus skill, and getStrengthModification returns
 * how far strength exceeds 3, floored at 0.
 */
package bao.game.manager;

public class TableManager {

   public static int getToHurt(final int strength,
   final int toughness) {
      return Math.max(2, 4 - (strength - toughness));
   }

   public static int getBallisticToHit(final int ballisticSkill) {
      return 7 - ballisticSkill;
   }

   public static int getStrengthModification(final int strength) {
      return Math.max(0, strength - 3);
   }
}
