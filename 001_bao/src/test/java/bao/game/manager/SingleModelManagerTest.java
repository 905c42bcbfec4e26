/*
 * Tests SingleModelManager.isShooting as a JUnit 3 TestCase by building a Trooper whose
 * SlotProfile holds one range-weapon slot. The paired cases differ only in whether that slot holds
 * a RangeWeapon, so the expected true and false results separate "has such a slot" from "has such
 * a weapon".
 */
package bao.game.manager;

import bao.game.boc.model.armylist.Slot;
import bao.game.boc.model.armylist.SlotProfile;
import bao.game.boc.model.armylist.SlotType;
import bao.game.boc.model.armylist.clazz.Trooper;
import bao.game.boc.model.armylist.item.RangeWeapon;

import junit.framework.TestCase;

public class SingleModelManagerTest
extends TestCase {

   @Override
protected void setUp()
   throws Exception {
      super.setUp();
   }

   public void testGetMagicItems() {

   }

   public void testGetItems() {

   }

   public void testGetModifiedProfile() {

   }

   public void testGetPoints() {

   }

   public void testIsChampion() {

   }

   public void testIsShootingTrue() {
      final Trooper trooper = new Trooper();
      final SlotProfile slotProfile = new SlotProfile();
      final Slot slot = new Slot();
      slot.setSlotType(SlotType.RANGE_WEAPON);
      slotProfile.addSlot(slot);
      trooper.setSlotProfile(slotProfile);
      final RangeWeapon longBow = new RangeWeapon();
      longBow.setName("Long Bow");
      longBow.setStrength(3);
      longBow.setRange(30);
      // The bow is attached after the slot was added to the profile, so a true result needs the
      // profile to see this same slot object.
      slot.setItem(longBow);
      final boolean isShooting = SingleModelManager.isShooting(trooper);
      assertTrue(isShooting);
   }

   public void testIsShootingFalse() {
      final Trooper trooper = new Trooper();
      final SlotProfile slotProfile = new SlotProfile();
      final Slot slot = new Slot();
      slot.setSlotType(SlotType.RANGE_WEAPON);
      slotProfile.addSlot(slot);
      trooper.setSlotProfile(slotProfile);
      // No item is set, so the RANGE_WEAPON slot type alone must not count as shooting.
      final boolean isShooting = SingleModelManager.isShooting(trooper);
      assertFalse(isShooting);
   }
}
