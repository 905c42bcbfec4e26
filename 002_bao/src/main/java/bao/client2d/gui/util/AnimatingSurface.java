/*
 * A Surface that drives its own repaints on a minimum-priority background thread. start creates
 * that thread unless dontThread is set. run waits until the component can be drawn, then repaints
 * about every 83 ms and reports each frame rate to the listeners. Surface.paint calls the
 * subclass's animate only while the thread field is non-null, and calls reset after each buffer
 * rebuild. stop clears the field, which ends the loop after its current step.
 */
package bao.client2d.gui.util;

import bao.client2d.gui.battlemask.FramerateListener;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class AnimatingSurface extends Surface implements Runnable {

	private static final Logger LOG = Logger.getLogger(AnimatingSurface.class
			.getName());
	private Thread thread;
	/**
	 * Target period between frame starts in milliseconds; 83 gives about 12 frames per second.
	 */
	private long delay = 83;// 1000/12;
	/**
	 * Ring of the last 128 frame timestamps: previousIndex is the next slot to write, and
	 * previousFilled turns true once the ring has wrapped.
	 */
	private long previousTimes[];
	private int previousIndex;
	private boolean previousFilled;
	private List<FramerateListener> framerateListener =
			new ArrayList<FramerateListener>();

	public abstract void animate (int width, int height, final float DELTA_TIME);
	public abstract void reset (int width, int height);

	public AnimatingSurface () {
		previousTimes = new long[128];
		// Seeds the first slot so that the first frame already has a previous time to measure
		// against.
		previousTimes[0] = System.currentTimeMillis();
		previousIndex = 1;
		previousFilled = false;
	}

	public void start () {
		if (thread == null && !isDontThread()) {
			thread = new Thread(this);
			thread.setPriority(Thread.MIN_PRIORITY);
			thread.setName(getName() + " Demo");
			thread.start();
		}
	}

	/**
	 * Interrupting wakes run from its sleep, and clearing thread makes its loop test fail so it
	 * exits.
	 */
	public synchronized void stop () {
		if (thread != null)
			thread.interrupt();
		thread = null;
		notifyAll();
	}

	@Override
	public void run () {
		Thread me = Thread.currentThread();
		// Polls in 200 ms steps while the component is not showing or has zero width.
		while (thread == me && !isShowing() || getSize().width == 0) {
			try {
				Thread.sleep (200);
			} catch (InterruptedException interruptedException) { 
				LOG.warning ("*** Interrupted while sleeping for getting visible ***");
				LOG.log (Level.WARNING, interruptedException.getMessage(), 
						interruptedException);
			}
		}

		while (thread == me) {
			long time = System.currentTimeMillis();
			repaint();
			calculateFrameRate();
			try {
				// Sleeps only for what remains of the period: if this step took 30 ms, it sleeps
				// 53 ms, and if the step overran, Math.max keeps the sleep at 0.
				time += delay;
				Thread.sleep (Math.max (0, time - System.currentTimeMillis()));
			} catch (InterruptedException interruptedException) {
				LOG.warning ("*** Interrupted while sleeping von next animation step ***");
				LOG.log (Level.WARNING, interruptedException.getMessage(), 
						interruptedException);
			}
		}
		thread = null;
	}

	private void calculateFrameRate () {
		long now = System.currentTimeMillis();
		double newRate;
		if (previousFilled) {
			// Once the ring is full, the slot about to be overwritten holds the oldest stamp, 128
			// frames back, so 128 frames over 10240 ms gives 12.5 fps.
			newRate = previousTimes.length / ((double)(now - previousTimes[previousIndex])) * 1000.0;
		} else {
			// Before the ring fills, only the last interval is used: 80 ms gives 12.5 fps.
			newRate = 1000.0 / ((double)(now - previousTimes[previousIndex - 1]));
		}
		fireFramerateChanged (newRate);

		previousTimes[previousIndex] = now;
		previousIndex++;
		if (previousIndex >= previousTimes.length) {
			previousIndex = 0;
			previousFilled = true;
		}
	}

	private void fireFramerateChanged (double newValue) {
		for (FramerateListener listener : framerateListener) {
			listener.framerateChanged (newValue);
		}
	}
	
	public void addFramerateListener (FramerateListener listener) {
		framerateListener.add (listener);
	}

	public void removeFramerateListener (FramerateListener listener) {
		framerateListener.remove (listener);
	}

	public Thread getThread () {
		return thread;
	}

}
