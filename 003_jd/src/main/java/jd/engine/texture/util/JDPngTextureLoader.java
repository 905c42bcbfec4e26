/*
 * Decodes an image stream with ImageIO and repacks its pixels into the inherited pixel buffer as
 * four bytes per pixel in red, green, blue, alpha order, setting the inherited width and height
 * along the way. Any exception while reading marks the loader as failed and returns false.
 */
package jd.engine.texture.util;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

/**
 * Provides a texture loader for PNG images using the Java ImageIO class.
 */
public class JDPngTextureLoader extends JDIOTextureLoader {

	protected boolean grayToAlpha = false;

	private static Logger LOG = Logger.getLogger(JDPngTextureLoader.class.getName());

	public void setGrayToAlpha(final boolean grayToAlpha) {
		this.grayToAlpha = grayToAlpha;
	}

	/**
	 * @see jd.engine.texture.util.JDIOTextureLoader#readTexture(java.io.InputStream)
	 */
	@Override
	protected boolean readTexture(final InputStream inputStream) {

		try {
			final BufferedImage png = ImageIO.read(inputStream);

			// ImageIO.read returns null when no reader accepts the stream, so this call throws and
			// control goes to the catch.
			imageWidth = png.getWidth();
			imageHeight = png.getHeight();
			// getRGB fills this array row by row in default ARGB form, one int per pixel, with
			// imageWidth as the stride.
			final int[] iPixels = new int[imageWidth * imageHeight];
			png.getRGB(0, 0, imageWidth, imageHeight, iPixels, 0, imageWidth);

			final ByteBuffer tmpBuffer = ByteBuffer.allocateDirect(imageWidth * imageHeight * 4);
			pixel = tmpBuffer.order(ByteOrder.nativeOrder());
			for (int i = 0; i < iPixels.length; i++) {
				final int aPixel = iPixels[i];
				// The unsigned shift keeps alpha in the low byte, so 0x80FF0000 gives alpha 0x80
				// and red 0xFF.
				final byte alpha = (byte) ((aPixel & 0xFF000000) >>> 24);
				final byte red = (byte) ((aPixel & 0x00FF0000) >> 16);
				final byte green = (byte) ((aPixel & 0x0000FF00) >> 8);
				final byte blue = (byte) (aPixel & 0x000000FF);

				// Absolute puts leave the buffer position at zero, so the buffer needs no flip
				// before it is read.
				pixel.put(i * 4 + 0, red);
				pixel.put(i * 4 + 1, green);
				pixel.put(i * 4 + 2, blue);
				pixel.put(i * 4 + 3, alpha);
			}
		} catch (final Exception exception) {
			LOG.severe("*** Can't load png texture ***");
			LOG.log(Level.SEVERE, exception.getMessage(), exception);
			this.error = true;
			return false;
		}

		return true;
	}

}
