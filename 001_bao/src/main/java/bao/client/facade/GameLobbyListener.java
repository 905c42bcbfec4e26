/*
 * Callbacks that GameLobby fires for each lobby server response.
 */
package bao.client.facade;

public interface GameLobbyListener {

	public void logon(boolean isLoggedOn);

	public void logoff();

	public void newAccount(boolean isCreated);

	public void newBattle(Long id);
}
