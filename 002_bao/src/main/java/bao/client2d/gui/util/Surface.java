/*
 * Base component that draws each frame into an offscreen image of its current size and then copies
 * that image to the screen. paint rebuilds the image whenever the size changes. For an animating
 * subclass it calls reset once after each rebuild and animate on every paint while the animation
 * thread exists, and then it hands a Graphics2D on the image to render. The time between paints is
 * kept in seconds as deltaTime for the next animate call.
 */
package bao.client2d.gui.util;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

public abstract class Surface extends JComponent {

	private BufferedImage bimg;
	private int biw, bih;
	private boolean clearSurface = true;
	private boolean dontThread;
	private long sleepAmount = 50;
	private boolean toBeInitialized = true;
	private AnimatingSurface animating;
	private float deltaTime = 1;
	private long lastTime;

	public Surface() {
		// Animation support applies only when the object is an AnimatingSurface; plain surfaces
		// only render.
		if (this instanceof AnimatingSurface) {
			setDoubleBuffered(true);
			animating = (AnimatingSurface) this;
			deltaTime = 1;
			lastTime = System.currentTimeMillis();
		}
	}

	@Override
	public void paint(Graphics graphics) {
		Dimension size = getSize();

		// biw and bih record the size the image was built for, so a resize forces a new image and
		// a reset.
		if (bimg == null || biw != size.width || bih != size.height) {
			bimg = createBufferedImage((Graphics2D) graphics, size.width,
					size.height);
			toBeInitialized = true;
		}

		if (toBeInitialized) {
			if (animating != null) {
				animating.reset(size.width, size.height);
			}
			toBeInitialized = false;
		}

		// While no animation thread runs, as after stop or with dontThread set, the surface still
		// renders but does not advance.
		if (animating != null && animating.getThread() != null) {
			animating.animate(size.width, size.height, deltaTime);
		}

		Graphics2D graphics2d = createGraphics2D(size.width, size.height, bimg,
				graphics);
		render(size.width, size.height, graphics2d);
		graphics2d.dispose();

		if (bimg != null) {
			graphics.drawImage(bimg, 0, 0, null);
		}

		// For example, 83 ms since the previous paint gives 0.083; the value starts at 1 before
		// the first paint.
		deltaTime = (System.currentTimeMillis() - lastTime) / 1000.0f;

		lastTime = System.currentTimeMillis();
	}

	private BufferedImage createBufferedImage(Graphics2D graphics, int w, int h) {
		BufferedImage bi = graphics.getDeviceConfiguration()
				.createCompatibleImage(w, h);

		biw = w;
		bih = h;

		return bi;
	}

	private Graphics2D createGraphics2D(int width, int height,
			BufferedImage bi, Graphics g) {
		Graphics2D g2 = null;

		if (bi != null) {
			g2 = bi.createGraphics();
		} else {
			g2 = (Graphics2D) g;
		}
		g2.setBackground(getBackground());
		return g2;
	}

	public abstract void render(int width, int height, Graphics2D graphics2d);

	public boolean isClearSurface() {
		return clearSurface;
	}

	public void setClearSurface(boolean clearSurface) {
		this.clearSurface = clearSurface;
	}

	public boolean isDontThread() {
		return dontThread;
	}

	public void setDontThread(boolean dontThread) {
		this.dontThread = dontThread;
	}

	public long getSleepAmount() {
		return sleepAmount;
	}

	public void setSleepAmount(long sleepAmount) {
		this.sleepAmount = sleepAmount;
	}

	public float getDeltaTime() {
		return deltaTime;
	}

}
