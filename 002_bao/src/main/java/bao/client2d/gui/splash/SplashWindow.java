package bao.client2d.gui.splash;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;

/**
 * A splash window shows an image while the application starts.
 */
public final class SplashWindow extends Window {

	// the one splash window shown at a time
	private static SplashWindow instance;

	private Image image;

	// set by paint, so that splash waits until the image has been drawn once
	private boolean paintCalled = false;

	private SplashWindow(Frame parent, Image image) {
		super(parent);
		this.image = image;

		MediaTracker mediaTracker = new MediaTracker(this);
		mediaTracker.addImage(image, 0);
		try {
			mediaTracker.waitForID(0);
		} catch (InterruptedException ie) {
			// show what has been loaded
		}

		int width = image.getWidth(this);
		int height = image.getHeight(this);
		setSize(width, height);
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation((screen.width - width) / 2, (screen.height - height) / 2);

		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				setVisible(false);
			}
		});
	}

	public void update(Graphics g) {
		paint(g);
	}

	public void paint(Graphics g) {
		g.drawImage(image, 0, 0, this);
		if (!paintCalled) {
			paintCalled = true;
			synchronized (this) {
				notifyAll();
			}
		}
	}

	/**
	 * Shows the splash window with the image of the given URL; does nothing for a <code>null</code> URL.
	 */
	public static void splash(URL imageURL) {
		if (imageURL == null || instance != null) {
			return;
		}
		Frame frame = new Frame();
		instance = new SplashWindow(frame, Toolkit.getDefaultToolkit().createImage(imageURL));
		instance.setVisible(true);

		// wait until the image has been painted once, unless we are the thread that paints
		if (!EventQueue.isDispatchThread()) {
			synchronized (instance) {
				while (!instance.paintCalled && instance.isVisible()) {
					try {
						instance.wait(100);
					} catch (InterruptedException ie) {
						break;
					}
				}
			}
		}
	}

	/**
	 * Closes the splash window.
	 */
	public static void disposeSplash() {
		if (instance != null) {
			instance.getOwner().dispose();
			instance = null;
		}
	}

	/**
	 * Calls the main method of the given class.
	 */
	public static void invokeMain(String className, String[] args) {
		try {
			Class.forName(className).getMethod("main", String[].class).invoke(null, new Object[] {args});
		} catch (Exception e) {
			InternalError error = new InternalError("Failed to invoke main method");
			error.initCause(e);
			throw error;
		}
	}
}
