/*
 * Callbacks for lobby server results: logon with account id and collections as bytes, account
 * creation and new games.
 */
package bao.client.net;

public interface GameLobbyConnectionListener {

    public abstract void serverLogon(boolean isLogon, Long accountId, byte[] miniatureCollection, byte[] itemCollection);

    public abstract void serverLogoff();

    public abstract void serverNewAccount(boolean isCreate);

    public abstract void serverNewGame(Long id);
}
