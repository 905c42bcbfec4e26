package jd.util;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the little-endian (windows) data types of binary files
 * like IWF levels and models.
 */
public class JDWinDataInputStream extends DataInputStream {

	/** Buffer for one little-endian value. */
	private byte[] buffer = new byte[4];

	public JDWinDataInputStream(InputStream in) {
		super(in);
	}

	/**
	 * Read a string of fixed length, zero bytes are dropped.
	 * @param numberOfChars the number of bytes to read
	 * @return the trimmed string
	 */
	public String readString(int numberOfChars) throws IOException {
		byte[] bytes = new byte[numberOfChars];
		readFully(bytes);
		StringBuffer string = new StringBuffer(numberOfChars);
		for(int i = 0; i < numberOfChars; i++) {
			if(bytes[i] != 0) {
				string.append((char)(bytes[i] & 0xFF));
			}
		}
		return string.toString().trim();
	}

	/**
	 * Read a little-endian 32 bit integer.
	 */
	public int readWinInt() throws IOException {
		readFully(buffer, 0, 4);
		return (buffer[0] & 0xFF) | (buffer[1] & 0xFF) << 8
				| (buffer[2] & 0xFF) << 16 | (buffer[3] & 0xFF) << 24;
	}

	/**
	 * Read a little-endian 32 bit IEEE float.
	 */
	public float readWinFloat() throws IOException {
		return Float.intBitsToFloat(readWinInt());
	}

	/**
	 * Read a little-endian unsigned 16 bit value.
	 */
	public int readWinUnsignedShort() throws IOException {
		readFully(buffer, 0, 2);
		return (buffer[0] & 0xFF) | (buffer[1] & 0xFF) << 8;
	}
}
