package jd.net;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Thread class to send and receive messages over a stream socket. Every
 * message is framed as its length (4 bytes, big-endian) followed by its bytes,
 * so one {@link #send(byte[], int)} arrives as exactly one
 * {@link JDStreamSocketListener#dataArrived(JDStreamSocketHandler, byte[], int)}
 * on the other side, in an array holding just that message.
 */
public class JDStreamSocketHandler implements Runnable {

	/** Logger */
	private static final Logger LOG = Logger
			.getLogger(JDStreamSocketHandler.class.getName());

	/** Socket to read from and write to */
	private Socket socket;

	/** Stream to read the incoming messages */
	private DataInputStream input;

	/** Stream to write the outgoing messages */
	private DataOutputStream output;

	/** Registered listeners */
	private List<JDStreamSocketListener> listeners = new CopyOnWriteArrayList<JDStreamSocketListener>();

	/** Variable to handle the interrupt */
	private volatile boolean isRunning = true;

	/**
	 * Constructor to create the streams of the socket
	 * 
	 * @param socket
	 *            connected socket
	 * @throws IOException
	 *             if the streams of the socket can't be created
	 */
	public JDStreamSocketHandler(Socket socket) throws IOException {
		this.socket = socket;
		input = new DataInputStream(new BufferedInputStream(socket
				.getInputStream()));
		output = new DataOutputStream(new BufferedOutputStream(socket
				.getOutputStream()));
	}

	/**
	 * Add a new listener to be informed about arriving data and the end of the
	 * socket
	 * 
	 * @param listener
	 *            the listener to add
	 */
	public void addListener(JDStreamSocketListener listener) {
		listeners.add(listener);
	}

	/** Read messages until the socket ends, then inform the listeners once */
	public void run() {

		try {
			while (isRunning) {

				// Read length and message
				int length = input.readInt();
				// A negative length can only come from a corrupt or foreign stream and would fail
				// in the array allocation. It ends the connection like any other read error.
				if (length < 0) {
					throw new IOException("Invalid message length: " + length);
				}
				byte[] data = readMessage(length);

				// Fire data arrived to listeners
				for (JDStreamSocketListener listener : listeners) {
					listener.dataArrived(this, data, length);
				}
			}

		} catch (EOFException eofException) {
			LOG.fine("*** connection ended by peer ***");

		} catch (IOException ioException) {
			// After stop() or close(), the blocked read fails because the socket was closed. That
			// is the normal way out, so it is not logged.
			if (isRunning && !socket.isClosed()) {
				LOG.warning("*** connection ended ***");
				LOG.log(Level.WARNING, ioException.getMessage(), ioException);
			}

		} finally {
			// Whatever ended the loop, the socket is closed and every listener gets socketClosed
			// exactly once per run.
			close();

			// Socket closed, so update all listeners
			for (JDStreamSocketListener listener : listeners) {
				listener.socketClosed(this);
			}
		}
	}

	/**
	 * Read one message of the given length, growing the buffer only as the
	 * bytes actually arrive
	 * 
	 * @param length
	 *            number of bytes of the message
	 * @return array holding just the message
	 * @throws IOException
	 *             if the stream ends early or can't be read
	 */
	private byte[] readMessage(int length) throws IOException {
		// Memory grows only as bytes arrive, so a huge announced length can't allocate everything
		// up front. For 20000 bytes the buffer goes 8192, 16384, 20000. 2L keeps the doubling from
		// overflowing int. A length of 0 gives an empty array without reading.
		byte[] data = new byte[Math.min(length, 8192)];
		int read = 0;
		while (read < length) {
			if (read == data.length) {
				data = Arrays.copyOf(data, (int) Math.min(length, 2L * data.length));
			}
			int count = input.read(data, read, data.length - read);
			if (count < 0) {
				throw new EOFException();
			}
			read += count;
		}
		return data;
	}

	/**
	 * Send the given bytes "length" as one message
	 * 
	 * @param data
	 *            the data to send
	 * @param length
	 *            number of bytes of data to send
	 */
	public synchronized void send(byte[] data, int length) {
		// Synchronized so the length and bytes of two senders never interleave, which would break
		// the framing for the reader. Errors are only logged; the caller is not told.
		try {
			output.writeInt(length);
			output.write(data, 0, length);
			output.flush();

		} catch (IOException ioException) {
			LOG.warning("*** Can't send data ***");
			LOG.log(Level.WARNING, ioException.getMessage(), ioException);
		}
	}

	/** Close the socket, this ends the reading thread */
	public void close() {
		// Close the socket if not already done so
		if (!socket.isClosed()) {
			try {
				socket.close();

			} catch (IOException ioException) {
				LOG.warning("*** Can't close socket ***");
				LOG.log(Level.WARNING, ioException.getMessage(), ioException);
			}
		}
	}

	/** Stop reading and close the socket */
	public void stop() {
		// The flag is cleared before closing, so the read error the close causes is not reported
		// as a failure.
		isRunning = false;
		close();
	}
}
