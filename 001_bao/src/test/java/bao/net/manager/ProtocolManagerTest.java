/*
 * Checks the wire encoding of ProtocolManager. A join response carrying a HostInfo and a player's
 * army is encoded to bytes and decoded back, and a request holding a class outside the accepted
 * set must be refused on decoding. encodePackage and decodePackage are static and paired, so each
 * test goes through both.
 */
package bao.net.manager;

import bao.game.boc.model.armylist.ArmyList;
import bao.game.boc.model.armylist.Base;
import bao.game.boc.model.armylist.CompositeModel;
import bao.game.boc.model.armylist.Profile;
import bao.game.boc.model.armylist.ProfileImpl;
import bao.game.boc.model.armylist.SlotProfile;
import bao.game.boc.model.armylist.clazz.Trooper;
import bao.game.boc.model.battle.Army;
import bao.game.boc.model.battle.ProtocolEntry;
import bao.game.boc.model.battle.Unit;
import bao.net.host.HostInfo;
import bao.net.host.PlayerInfo;
import bao.net.host.request.ProtocolRequest;
import bao.net.host.response.GameJoinResponse;

import java.awt.Dimension;
import java.awt.Point;
import java.io.InvalidClassException;
import java.net.InetAddress;
import java.util.Collections;
import java.util.UUID;

import junit.framework.TestCase;

/**
 * Testcases for <code>ProtocolManager</code>.
 */
public class ProtocolManagerTest extends TestCase {

    /** The join answer carries the host's game and the players' armies with their bases. */
    public void testJoinResponseWithHostInfoAndArmyRoundTrips() throws Exception {
        // The address is set only to show that it does not survive the round trip, since the field
        // is transient.
        HostInfo hostInfo = new HostInfo();
        hostInfo.setUUID(UUID.randomUUID());
        hostInfo.setAddress(InetAddress.getByName("127.0.0.1"));
        hostInfo.setPort(4321);
        hostInfo.setGameName("game");
        hostInfo.setSize(new Dimension(1200, 800));

        // The smallest army built here is one unit with one composite model holding one trooper,
        // which has a profile with a base and an empty slot profile.
        Profile profile = new ProfileImpl();
        profile.setBase(new Base(20, 20));
        Trooper trooper = new Trooper();
        trooper.setBaseProfile(profile);
        trooper.setSlotProfile(new SlotProfile());
        CompositeModel compositeModel = new CompositeModel();
        compositeModel.setCompositeBase(new Base(20, 20));
        compositeModel.addSingleModel(trooper);
        compositeModel.setArmyList(ArmyList.HIGH_ELVES);
        Unit unit = new Unit();
        unit.addCompositeModel(compositeModel);
        Army army = new Army(ArmyList.HIGH_ELVES, "army");
        army.addUnit(unit);
        PlayerInfo playerInfo = new PlayerInfo();
        playerInfo.setId(1L);
        playerInfo.setName("player");
        playerInfo.setArmy(army);

        // Encoded to a byte array and decoded straight back; the cast expects the decoder to
        // return the same response type.
        GameJoinResponse response = (GameJoinResponse) ProtocolManager.decodePackage(ProtocolManager
                .encodePackage(new GameJoinResponse(true, hostInfo, Collections.singletonList(playerInfo))));

        HostInfo decodedHostInfo = (HostInfo) response.getGameInfo();
        // HostInfo equality compares only the UUID, so the other fields must be asserted one by
        // one.
        assertEquals(hostInfo, decodedHostInfo);
        assertEquals("game", decodedHostInfo.getGameName());
        assertEquals(new Dimension(1200, 800), decodedHostInfo.getSize());
        assertEquals(4321, decodedHostInfo.getPort());
        // the address is not sent, discovery sets it from the announcement's source
        assertNull(decodedHostInfo.getAddress());

        PlayerInfo decodedPlayerInfo = response.getPlayerInfos().get(0);
        assertEquals("player", decodedPlayerInfo.getName());
        Unit decodedUnit = decodedPlayerInfo.getArmy().getUnits().get(0);
        // The composite base must come back with its 20 × 20 size intact.
        assertEquals(new Dimension(20, 20), decodedUnit.getCompositeModels().get(0).getCompositeBase());
    }

    /** Other classes than the model's and java's basic ones stay refused. */
    public void testForeignClassIsRefused() throws Exception {
        ProtocolEntry protocolEntry = new ProtocolEntry();
        // The encoder accepts the Point; only decodePackage rejects it.
        protocolEntry.setNewValue(new Point(1, 2));
        byte[] data = ProtocolManager.encodePackage(new ProtocolRequest(Collections.singletonList(protocolEntry)));
        try {
            ProtocolManager.decodePackage(data);
            fail("java.awt.Point decoded");
        } catch (InvalidClassException expected) {
            // The classname field of the InvalidClassException names the class that was refused.
            assertEquals("java.awt.Point", expected.classname);
        }
    }
}
