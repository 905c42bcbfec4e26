/*
 * Checks equals and hashCode on several model classes through GSBase EqualsTester. Each call gets
 * two instances built with the same key values, one with a different key, and null for the
 * optional subclass instance. Players share a name and UUID, units share a battle id, and profiles
 * share an id. A last test checks by hand that a copy given a collected id no longer equals its
 * source, in either direction.
 */
package bao.game.boc.model;

import bao.client.facade.Player;
import bao.game.boc.model.armylist.CompositeModel;
import bao.game.boc.model.armylist.Item;
import bao.game.boc.model.armylist.Profile;
import bao.game.boc.model.armylist.ProfileImpl;
import bao.game.boc.model.battle.Unit;

import com.gargoylesoftware.base.testing.EqualsTester;

import java.util.UUID;

import junit.framework.TestCase;

/**
 * Tests the implementation of equals and hashCode contracts.
 */
public class EqualsTestCase extends TestCase {
    
    public void testPlayerEquals() {
        // The first two players share this UUID so they should be equal; the third differs in both
        // name and UUID.
        UUID uuid = UUID.randomUUID();

        Player player1 = Player.newInstance();
        player1.setName("max");
        player1.setUUID(uuid);

        Player player2 = Player.newInstance();
        player2.setName("max");
        player2.setUUID(uuid);

        Player player3 = Player.newInstance();
        player3.setName("dieter");
        player3.setUUID(UUID.randomUUID());

        new EqualsTester(player1, player2, player3, null);
    }

    public void testUnitImplEquals() {
        Unit unit1 = new Unit();
        unit1.setBattleId(0);

        Unit unit2 = new Unit();
        unit2.setBattleId(0);

        Unit unit3 = new Unit();
        unit3.setBattleId(1);

        Object object = null;
        
        new EqualsTester(unit1, unit2, unit3, object);
    }

    public void testProfileImplEquals() {
        Profile profile1 = new ProfileImpl();
        profile1.setId(0);

        Profile profile2 = new ProfileImpl();
        profile2.setId(0);

        Profile profile3 = new ProfileImpl();
        profile3.setId(1);

        new EqualsTester(profile1, profile2, profile3, null);
    }

    /** A model or item without a collected id differs from a collected one of the same id, either way round. */
    public void testUncollectedDiffersFromCollected() {
        CompositeModel model = new CompositeModel();
        model.setArmyListId(7);
        // The copy keeps army list id 7, so only the collected miniature id set next separates it
        // from the original.
        CompositeModel collectedModel = model.copy();
        collectedModel.setCollectedMiniatureId(1);
        assertFalse(model.equals(collectedModel));
        assertFalse(collectedModel.equals(model));

        Item item = new Item();
        item.setId(7);
        Item collectedItem = item.copy();
        collectedItem.setCollectedItemId(1);
        assertFalse(item.equals(collectedItem));
        assertFalse(collectedItem.equals(item));
    }
}
