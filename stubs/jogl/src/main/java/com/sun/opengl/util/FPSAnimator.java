/*
 * Stand-in for JOGL 1.1 over JOGL 2.6.0: com.sun.opengl.util.FPSAnimator, handing on to JOGL 2.6.0's FPSAnimator.
 */
package com.sun.opengl.util;

import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLCanvas;

/**
 * Calls display() of a drawable at most the given number of times per second, on its own thread.
 */
public class FPSAnimator {
	private final com.jogamp.opengl.util.FPSAnimator animator;
	private final com.jogamp.opengl.GLAutoDrawable drawable;

	public FPSAnimator(GLAutoDrawable drawable, int fps) {
		this.drawable = ((GLCanvas) drawable).getDelegate();
		animator = new com.jogamp.opengl.util.FPSAnimator(this.drawable, fps);
	}

	public void start() { animator.start(); }
	public void stop() { animator.stop(); animator.remove(drawable); }
	public boolean isAnimating() { return animator.isAnimating(); }
}
