/*
 * Holds the current list of players and notifies its observers whenever the whole list is
 * replaced. Reads go straight to the held list.
 */
package bao.client2d.gui.gamemask.model;

import bao.net.host.PlayerInfo;

import java.util.LinkedList;
import java.util.List;
import java.util.Observable;

public class PlayerModel extends Observable {

    private List<PlayerInfo> playerInfos;

    public PlayerModel() {
        playerInfos = new LinkedList<PlayerInfo>();
    }

    public int getNumberOfPlayers() {
        return playerInfos.size();
    }

    public PlayerInfo getPlayerInfo(int index) {
        return playerInfos.get(index);
    }

    public void setPlayerInfo(List<PlayerInfo> playerInfos) {
        // The caller's list reference is stored directly, so later edits to it show up in reads
        // without any notification.
        this.playerInfos = playerInfos;
        fireEvent();
    }

    private void fireEvent() {
        // setChanged must come first, or notifyObservers does nothing.
        setChanged();
        notifyObservers();
    }
}
