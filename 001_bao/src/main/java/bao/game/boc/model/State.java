/*
 * Fixed set of seven application states, each with a byte id, a name and a bit set of the actions
 * allowed in it. Callers test an action by passing one of the RIGHT_ constants to hasRight. The
 * constructor is private, so only the constants declared here exist, and each state's rights are
 * chosen from its name when the constant is built. Equality and hashing use the name alone, so ids
 * play no part in comparisons.
 */
package bao.game.boc.model;

import java.util.BitSet;

@SuppressWarnings("all")
public final class State {
    /**
     * Rights are bit indexes into each state's BitSet, so every constant must stay distinct and
     * non-negative.
     */
    public final static int RIGHT_FILE_EXIT = 0;
    public final static int RIGHT_LOBBY_LOGON = 1;
    public final static int RIGHT_LOBBY_LOGOFF = 2;
    public final static int RIGHT_LOBBY_NEW_ACCOUNT = 3;
    public final static int RIGHT_CLIENT_JOIN_GAME = 4;
    public final static int RIGHT_CLIENT_LEAVE_GAME = 5;
    public final static int RIGHT_PHASE = 6;
    public final static int RIGHT_BUILDER_OPEN = 7;
    public final static int RIGHT_HOST_OPEN = 8;
    public final static int RIGHT_HOST_CLOSE = 9;
    public final static int RIGHT_HOST_CREATE_GAME = 10;
    public final static int RIGHT_HOST_DESTORY_GAME = 11;
    public final static int RIGHT_HOST_START_BATTLE = 12;

    private final static String NAME_LOGOFF = "logoff";
    private final static String NAME_LOGON = "logon";
    private final static String NAME_JOIN = "join";
    private final static String NAME_BATTLE = "battle";
    private final static String NAME_SUMMARY = "summary";
    private final static String NAME_BUILDER = "builder";
    private final static String NAME_HOST = "host";
    
    /**
     * Ids run from 0 to 6 in declaration order and are not used by equals or hashCode.
     */
    public final static State LOGOFF = new State(new Byte((byte) 0), NAME_LOGOFF);
    public final static State LOGON = new State(new Byte((byte) 1), NAME_LOGON);
    public final static State JOIN = new State(new Byte((byte) 2), NAME_JOIN);
    public final static State BATTLE = new State(new Byte((byte) 3), NAME_BATTLE);
    public final static State SUMMARY = new State(new Byte((byte) 4), NAME_SUMMARY);
    public final static State BUILDER = new State(new Byte((byte) 5), NAME_BUILDER);
    public final static State HOST = new State(new Byte((byte) 6), NAME_HOST);

    private final Byte id;
    private final String name;
    private final BitSet rights;
    
    /**
     * Rights are picked by matching the name against the NAME_ strings. BUILDER matches no branch,
     * so it ends with an empty set and hasRight returns false for every right.
     */
    private State(Byte id, String name) {
        this.id = id;
        this.name = name;
        this.rights = new BitSet();
        if (NAME_LOGOFF.equals(name)) {
            rights.set(RIGHT_FILE_EXIT);
            rights.set(RIGHT_LOBBY_LOGON);
            rights.set(RIGHT_LOBBY_NEW_ACCOUNT);
        } else if (NAME_LOGON.equals(name)) {
            rights.set(RIGHT_LOBBY_LOGOFF);
            rights.set(RIGHT_CLIENT_JOIN_GAME);
            rights.set(RIGHT_BUILDER_OPEN);
            rights.set(RIGHT_HOST_OPEN);
        } else if (NAME_JOIN.equals(name)) {
            rights.set(RIGHT_CLIENT_LEAVE_GAME);
            rights.set(RIGHT_HOST_START_BATTLE);
            rights.set(RIGHT_HOST_DESTORY_GAME);
        } else if (NAME_BATTLE.equals(name)) {
            rights.set(RIGHT_PHASE);
            rights.set(RIGHT_CLIENT_LEAVE_GAME);
        } else if (NAME_SUMMARY.equals(name)) {
            rights.set(RIGHT_CLIENT_LEAVE_GAME);
        } else if (NAME_HOST.equals(name)) {
            rights.set(RIGHT_HOST_CREATE_GAME);
            rights.set(RIGHT_HOST_CLOSE);
        }
    }

    /**
     * BitSet.get returns false for an index never set and throws IndexOutOfBoundsException for a
     * negative one. For example, LOGON.hasRight(RIGHT_HOST_OPEN) is true and
     * LOGOFF.hasRight(RIGHT_PHASE) is false.
     */
    public boolean hasRight(final int right) {
        return rights.get(right);
    }

    public Byte getId() {
        return id;
    }
    
    public String getName() {
        return name;
    }
    
    @Override
    public String toString() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Because the class is final, passing this check means the object is exactly a State.
        if (!(o instanceof State)) {
            return false;
        }
        State state = (State) o;
        return this.name.equals(state.getName());
    }

    @Override
    public int hashCode() {
        // Hashes the same name field that equals compares, keeping the two consistent.
        return this.name.hashCode();
    }
    
}
