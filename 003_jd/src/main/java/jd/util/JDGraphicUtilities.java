package jd.util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.net.URL;
import java.util.logging.Logger;

import jd.engine.texture.util.JDGIFHeader;

public class JDGraphicUtilities {
	private static final Logger LOG = Logger
	.getLogger(JDGraphicUtilities.class.getName());
	
	/**
	 * MediaTracker needs a Component to construct, and Component is abstract, so an empty
	 * anonymous subclass serves as that placeholder.
	 */
	private static final Component sComponent = new Component() {
	};
	private static final MediaTracker sTracker = new MediaTracker(sComponent);
	/**
	 * Each waitForImage call takes the next value, so every image gets its own tracker ID.
	 */
	private static int sID = 0;
	
	/**
	 * Loads an image, but waits till it is loaded.
	 * 
	 * @param path
	 *            to image file
	 * @return loaded image
	 */
	public static Image blockingLoad(File path) {
		Image image = Toolkit.getDefaultToolkit().getImage(path.getAbsolutePath());
		if (!waitForImage(image)) {
			return null;
		}
		return image;
	}
	
	/**
	 * Loads an image, but waits till it is loaded.
	 * 
	 * @param path
	 *            to image file
	 * @return loaded image
	 */
	public static Image blockingLoad(String path) {
		Image image = Toolkit.getDefaultToolkit().getImage(path);
		if (!waitForImage(image)) {
			return null;
		}
		return image;
	}
	
	/**
	 * Loads an image, but waits till it is loaded.
	 * 
	 * @param path
	 *            to image file
	 * @return loaded image
	 */
	public static Image blockingLoad(URL path) {
		Image image = Toolkit.getDefaultToolkit().getImage(path);
		if (!waitForImage(image)) {
			return null;
		}
		return image;
	}
	
	/**
	 * Centers the given frame on the primary screen
	 * 
	 * @param frame
	 *            to center
	 */
	public static void centerFrame(Frame frame) {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension d = frame.getSize();
		// The result is negative if the frame is larger than the screen. A 1920x1080 screen with
		// an 800x600 frame gives (560, 240).
		int x = (screen.width - d.width) / 2;
		int y = (screen.height - d.height) / 2;
		frame.setLocation(x, y);
	}
	
	/**
	 * Creats a container which does not perform background clearing. Useful if
	 * the specified component is opaque, in which case unnecessary clearing may
	 * cause distracting flicker.
	 * 
	 * @param name
	 *            of the frame
	 * @param component
	 *            specified component
	 * @return the frame
	 */
	public static Frame getNonClearingFrame(String name, Component component) {
		// Make a frame whose update() method does not clear the background
		final Frame f = new Frame(name) {
			// Painting directly skips the background clear done by the default update().
			public void update(Graphics g) {
				paint(g);
			}
		};
		
		// Sizing must come before centering, because centerFrame uses the current size.
		sizeContainerToComponent(f, component);
		centerFrame(f);
		f.setLayout(new BorderLayout());
		f.add(component, BorderLayout.CENTER);
		f.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Disposing on close releases the window's native resources.
				f.dispose();
			}
		});
		return f;
	}
	
	/**
	 * Converts ImageGIFArray to RGB and flips image for OpenGL needs.
	 * 
	 * @param imageGIFArray
	 *            gif array
	 * @param width
	 *            width
	 * @param height
	 *            height
	 * @return RGB byte array
	 */
	public static byte[] GIF2RGB(int[] imageGIFArray, int width, int height) {
		byte[] outArray = new byte[imageGIFArray.length * 3];
		byte[] tempArray = new byte[3];
		// This is the row stride in bytes. A width of 4 gives 12.
		int outArrayWidth = width * 3;
		
		// GIF array conversion to RGB array.
		for (int i = 0; i < imageGIFArray.length; i++) {
			// Pixels arrive as packed 0xAARRGGBB ints, and the byte cast keeps the low 8 bits. For
			// example, 0x80FF4020 gives R=0xFF, G=0x40, B=0x20.
			outArray[i * 3] = (byte) (imageGIFArray[i] >> 16);
			outArray[i * 3 + 1] = (byte) (imageGIFArray[i] >> 8);
			outArray[i * 3 + 2] = (byte) imageGIFArray[i];
		}
		
		// Flipping vertical.
		for (int y = 0; y < height / 2; y++) {
			for (int x = 0; x < outArrayWidth; x += 3) {
				// Row y swaps with row height-1-y. With height 5, rows 0 and 4 swap, rows 1 and 3
				// swap, and row 2 stays. The array must hold width*height pixels.
				tempArray[0] = outArray[(y * outArrayWidth) + x];
				tempArray[1] = outArray[(y * outArrayWidth) + x + 1];
				tempArray[2] = outArray[(y * outArrayWidth) + x + 2];
				
				outArray[(y * outArrayWidth) + x] = outArray[((height - 1 - y) * outArrayWidth)
				                                             + x];
				outArray[(y * outArrayWidth) + x + 1] = outArray[((height - 1 - y) * outArrayWidth)
				                                                 + x + 1];
				outArray[(y * outArrayWidth) + x + 2] = outArray[((height - 1 - y) * outArrayWidth)
				                                                 + x + 2];
				
				outArray[((height - 1 - y) * outArrayWidth) + x] = tempArray[0];
				outArray[((height - 1 - y) * outArrayWidth) + x + 1] = tempArray[1];
				outArray[((height - 1 - y) * outArrayWidth) + x + 2] = tempArray[2];
			}
		}
		
		return outArray;
	}
	
	/**
	 * Converts ImageGIFArray to RGBA and flips image for OpenGL needs.
	 * 
	 * @param imageGIFArray
	 *            gif array
	 * @param width
	 *            width
	 * @param height
	 *            height
	 * @return RGBA byte array
	 */
	public static byte[] GIF2RGBA(int[] imageGIFArray, int width, int height) {
		byte[] outArray = new byte[imageGIFArray.length * 4];
		byte[] tempArray = new byte[4];
		int outArrayWidth = width * 4;
		
		// GIF array conversion to RGBA array.
		for (int i = 0; i < imageGIFArray.length; i++) {
			outArray[i * 4] = (byte) (imageGIFArray[i] >> 16);
			outArray[i * 4 + 1] = (byte) (imageGIFArray[i] >> 8);
			outArray[i * 4 + 2] = (byte) imageGIFArray[i];
			// Alpha comes from the top byte and goes last. 0x80FF4020 gives A=0x80.
			outArray[i * 4 + 3] = (byte) (imageGIFArray[i] >> 24);
		}
		
		// Flipping vertical.
		for (int y = 0; y < height / 2; y++) {
			for (int x = 0; x < outArrayWidth; x += 4) {
				tempArray[0] = outArray[(y * outArrayWidth) + x];
				tempArray[1] = outArray[(y * outArrayWidth) + x + 1];
				tempArray[2] = outArray[(y * outArrayWidth) + x + 2];
				tempArray[3] = outArray[(y * outArrayWidth) + x + 3];
				
				outArray[(y * outArrayWidth) + x] = outArray[((height - 1 - y) * outArrayWidth)
				                                             + x];
				outArray[(y * outArrayWidth) + x + 1] = outArray[((height - 1 - y) * outArrayWidth)
				                                                 + x + 1];
				outArray[(y * outArrayWidth) + x + 2] = outArray[((height - 1 - y) * outArrayWidth)
				                                                 + x + 2];
				outArray[(y * outArrayWidth) + x + 3] = outArray[((height - 1 - y) * outArrayWidth)
				                                                 + x + 3];
				
				outArray[((height - 1 - y) * outArrayWidth) + x] = tempArray[0];
				outArray[((height - 1 - y) * outArrayWidth) + x + 1] = tempArray[1];
				outArray[((height - 1 - y) * outArrayWidth) + x + 2] = tempArray[2];
				outArray[((height - 1 - y) * outArrayWidth) + x + 3] = tempArray[3];
			}
		}
		
		return outArray;
	}
	
	public static void grabPixels(Image image, int[] colors) {
		// A scansize equal to width stores pixels row-major. colors must hold at least
		// width*height entries.
		PixelGrabber pg = new PixelGrabber(image, 0, 0,
				image.getWidth(null), image.getHeight(null), colors, 0,
				image.getWidth(null));
		try {
			pg.grabPixels();
		} catch (InterruptedException e) {
			// An interrupt is only logged, and colors may be partly filled.
			LOG.severe(e.getMessage());
		}
	}
	
	public static int[] loadGIF(File filename, JDGIFHeader gifHeader) {
		Image imageGIF = blockingLoad(filename);
		if (imageGIF == null) {
			LOG.severe("Could not load image " + filename);
			return null;
		}
		gifHeader.setWidth(imageGIF.getWidth(null));
		gifHeader.setHeight(imageGIF.getHeight(null));
		// The width and height are already known here because blockingLoad waited for the image.
		int[] imageGIFArray = new int[imageGIF.getWidth(null) * imageGIF.getHeight(null)];
		grabPixels(imageGIF, imageGIFArray);
		return imageGIFArray;
	}
	
	/**
	 * Makes a BufferedImage from an Image. See makeBufferedImage(Image,
	 * imageType) for more description.
	 * 
	 * @param image
	 * @return null, if the image can not be fetched
	 */
	public static BufferedImage makeBufferedImage(Image image) {
		return makeBufferedImage(image, BufferedImage.TYPE_INT_RGB);
	}
	
	/**
	 * Makes a BufferedImage of the given type from an Image.
	 * 
	 * @param image
	 * @param imageType -
	 *            the type of the created image (see the
	 *            <code>BufferedImage</code> TYPE_ fields)
	 * @return the BufferedImage
	 * @return null, if the image can not be fetched
	 */
	public static BufferedImage makeBufferedImage(Image image,
			int imageType) {
		// Waiting first ensures getWidth and getHeight report the real size.
		if (!waitForImage(image)) {
			return null;
		}
		
		// The default TYPE_INT_RGB drops alpha.
		BufferedImage bimg = new BufferedImage(image.getWidth(null), image.getHeight(null), imageType);
		Graphics2D g2 = bimg.createGraphics();
		// A null transform draws the image at the origin, unscaled.
		g2.drawImage(image, null, null);
		
		return bimg;
	}
	
	/**
	 * Resizes the given container to fit the component.
	 * 
	 * @param container
	 * @param component
	 */
	public static void sizeContainerToComponent(Container container, Component component) {
		// Insets are only meaningful once the native peer exists, so addNotify creates it first.
		if (!container.isDisplayable())
			container.addNotify();
		Insets insets = container.getInsets();
		Dimension d = component.getPreferredSize();
		int width = insets.left + insets.right + d.width;
		int height = insets.top + insets.bottom + d.height;
		container.setSize(width, height);
	}
	
	/**
	 * Waits for the specified image to finish loading.
	 * 
	 * @param image
	 *            the image for which to wait
	 * @return true if the image successfully loaded; false otherwise
	 * @see java.awt.MediaTracker#addImage(java.awt.Image, int)
	 * @see java.awt.MediaTracker#waitForID(int)
	 */
	public static boolean waitForImage(Image image) {
		int id;
		// The lock makes the read and increment atomic, so concurrent callers never share an ID
		// and never wait on each other's images.
		synchronized (sComponent) {
			id = sID++;
		}
		sTracker.addImage(image, id);
		try {
			// Blocks only until this ID's image completes, whether it finished loading, failed or
			// was aborted.
			sTracker.waitForID(id);
		} catch (InterruptedException e) {
			// An interrupted wait is reported as a failed load.
			return false;
		}
		// Completion alone does not mean success, so a load error must be checked separately.
		if (sTracker.isErrorID(id)) {
			return false;
		}
		return true;
	}
}
