package jd.net;

public interface JDStreamSocketListener {

	/**
	 * Allow media and client to react on the read information
	 * 
	 * @param socketHandler
	 *            that has recieved the data
	 * @param receivedData
	 *            to process
	 * @param length
	 *            of the received data
	 */
	public void dataArrived(JDStreamSocketHandler socketHandler,
			byte[] receivedData, int length);

	/**
	 * Socket closed for a player
	 * 
	 * @param streamSocketHandler
	 *            which has been closed
	 */
	public void socketClosed(JDStreamSocketHandler streamSocketHandler);
}
