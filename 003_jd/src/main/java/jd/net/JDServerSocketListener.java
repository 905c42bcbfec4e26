package jd.net;

/**
 * Listener to spread the arrival of a connection to players via the ServerSocket
 * 
 * 
 */
public interface JDServerSocketListener {

	/**
	 * New player is connected
	 * 
	 * @param streamSocketHandler to handle this new player
	 */
	public void playerConnected(JDStreamSocketHandler streamSocketHandler);

	/**
	 * A player is no longer connected
	 * 
	 * @param streamSocketHandler which has been disconnected
	 */
	public void playerDisconnected(JDStreamSocketHandler streamSocketHandler);

	/**
	 * Data arrived from player
	 * 
	 * @param streamSocketHandler that has recieved the data
	 * @param data The received data
	 * @param length The length of data to process
	 */
	public void dataArrived(JDStreamSocketHandler streamSocketHandler,
			byte[] data, int length);

	/**
	 * the ServerSocket is closed
	 */
	public void serverSocketClosed();
}
