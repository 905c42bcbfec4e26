package jd.engine.texture.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.GZIPInputStream;

/**
 * Texture loader that reads the image from a stream: files (gzipped if
 * their name ends with .gz) and URLs are opened here, the image format
 * is read by the subclass.
 */
public abstract class JDIOTextureLoader extends JDTextureLoader {

	private static Logger LOG = Logger.getLogger(JDIOTextureLoader.class.getName());

	/**
	 * @see jd.engine.texture.util.JDTextureLoader#readTexture(java.lang.String)
	 */
	@Override
	public boolean readTexture(final String fileName) {
		try {
			InputStream inputStream = new FileInputStream(fileName);
			if (fileName.endsWith(".gz")) {
				inputStream = new GZIPInputStream(inputStream);
			}
			return readAndClose(inputStream);
		} catch (final IOException exception) {
			LOG.log(Level.SEVERE, "*** Can't open texture " + fileName + " ***", exception);
			this.error = true;
			return false;
		}
	}

	/**
	 * @see jd.engine.texture.util.JDTextureLoader#readTexture(java.net.URL, java.lang.String)
	 */
	@Override
	public boolean readTexture(final URL base, final String fileName) {
		try {
			return readAndClose(new URL(base, fileName).openStream());
		} catch (final IOException exception) {
			LOG.log(Level.SEVERE, "*** Can't open texture " + fileName + " ***", exception);
			this.error = true;
			return false;
		}
	}

	/**
	 * Read the texture from the stream and close it.
	 */
	private boolean readAndClose(final InputStream inputStream) throws IOException {
		try {
			return readTexture(inputStream);
		} finally {
			inputStream.close();
		}
	}

	/**
	 * Read the image from the stream into imageWidth, imageHeight and pixel.
	 * @return false (and error set) if the image could not be read
	 */
	protected abstract boolean readTexture(InputStream inputStream);
}
