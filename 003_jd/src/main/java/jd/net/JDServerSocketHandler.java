package jd.net;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Accepts players on its own thread, starts one thread per player handler and passes handler
 * events on to the registered listeners.
 */
public class JDServerSocketHandler implements
		JDStreamSocketListener, Runnable {
	/** Logger */
	private static final Logger LOG = Logger
			.getLogger(JDServerSocketHandler.class.getName());

	/** ServerSocket to listen on registered port */
	private ServerSocket myServerSocket;

	/** Registered listeners */
	private List<JDServerSocketListener> listeners = new ArrayList<JDServerSocketListener>();

	/** List to hold all socketHandlers in */
	private List<JDStreamSocketHandler> playerHandlers = new CopyOnWriteArrayList<JDStreamSocketHandler>();

	/** Variable to handle the interrupt */
	private boolean isListening;

	/** Constructor to create the socket */
	public JDServerSocketHandler(int port) {

		// Create a socket
		try {

			// Create the socket
			myServerSocket = new ServerSocket(port);
			// Set only after the port is bound. If binding fails, the thread started below sees
			// false and returns at once.
			isListening = true;

		} catch (Exception exception) {

			// Unable to open port/socket
			LOG.severe("*** Can't create server socket ***");
			LOG.log(Level.SEVERE, exception.getMessage(), exception);
		}

		// Start the thread
		new Thread(this).start();
	}

	/** Method to wait for clients trying to connect to the socket */
	public void run() {

		// Wait as long as not interrupted
		while (isListening) {

			// Wait for a connect
			try {
				// close() makes this throw a SocketException. isListening is already false by
				// then, so the loop ends after the warning.
				Socket playerSocket = myServerSocket.accept();
				JDStreamSocketHandler playerSocketHandler = new JDStreamSocketHandler(
						playerSocket);
				// Registered before the thread starts so no close or data event is missed.
				// Listeners may still get dataArrived before playerConnected.
				playerSocketHandler.addListener(this);

				// Save to the internal list
				playerHandlers.add(playerSocketHandler);

				// Start new thread for the created socket
				Thread socketThread = new Thread(playerSocketHandler);
				socketThread.start();
				firePlayerConnected(playerSocketHandler);

			} catch (SocketException socketException) {

				// If still listening, the loop retries accept immediately.
				LOG.warning("*** Can't accept connections ***");
				LOG.log(Level.WARNING, socketException.getMessage(),
						socketException);

			} catch (IOException ioException) {

				// Unable to open/create the stream for the player socket, so
				// disconnect the player
				LOG.severe("*** Can't create stream socket for player ***");
				LOG.log(Level.SEVERE, ioException.getMessage(), ioException);

			}
		}
	}

	/**
	 * Register a listener to be informed about server socket events
	 * 
	 * @param listener
	 *            the listener to add
	 */
	public void addListener(JDServerSocketListener listener) {
		listeners.add(listener);
	}

	/**
	 * Inform all listeners that the player specified by streamSocketHandler
	 * has connected
	 * 
	 * @param streamSocketHandler
	 */
	private void firePlayerConnected(JDStreamSocketHandler streamSocketHandler) {
		for (JDServerSocketListener listener : listeners) {
			listener.playerConnected(streamSocketHandler);
		}
	}

	/**
	 * Inform all listeners that the player specified by streamSocketHandler
	 * has disconnected
	 * 
	 * @param streamSocketHandler
	 */
	private void firePlayerDisconnected(JDStreamSocketHandler streamSocketHandler) {
		for (JDServerSocketListener listener : listeners) {
			listener.playerDisconnected(streamSocketHandler);
		}
	}

	/**
	 * Forward data received from the player specified by streamSocketHandler
	 * to all listeners
	 * 
	 * @param streamSocketHandler
	 */
	public void dataArrived(JDStreamSocketHandler streamSocketHandler,
			byte[] data, int length) {
		for (JDServerSocketListener listener : listeners) {
			listener.dataArrived(streamSocketHandler, data, length);
		}
	}

	/**
	 * Socket closed, so update all listeners
	 */
	public void socketClosed(JDStreamSocketHandler streamSocketHandler) {
		// Remove handler from list
		playerHandlers.remove(streamSocketHandler);
		// The handler is removed first, so a listener that broadcasts on this event does not reach
		// the closed player.
		firePlayerDisconnected(streamSocketHandler);
	}

	/** Send the given bytes "length" to every player */
	public void send(byte[] data, int length) {
		// The copy-on-write list lets sockets close during this loop. Iteration sees a snapshot.
		for (JDStreamSocketHandler handlers : playerHandlers) {
			handlers.send(data, length);
		}
	}

	/** Send the given bytes "length" to the given player */
	public void send(JDStreamSocketHandler streamSocketHandler, byte[] data,
			int length) {
		streamSocketHandler.send(data, length);
	}

	/** close the serverSocket */
	public void close() {
		// Close the socket if not already done so
		if (myServerSocket != null && !myServerSocket.isClosed()) {
			try {
				// Cleared before close so the accept loop exits instead of retrying. Nothing
				// happens if the socket was never created or is already closed.
				isListening = false;
				myServerSocket.close();

			} catch (IOException ioException) {
				LOG.warning("*** Can't close server socket ***");
				LOG.log(Level.WARNING, ioException.getMessage(), ioException);
			}
		}
	}
}
