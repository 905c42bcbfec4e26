/*
 * Stand-in for JOGL 1.1 over JOGL 2.6.0: com.sun.opengl.util.Animator, handing on to JOGL 2.6.0's Animator.
 */
package com.sun.opengl.util;

import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLCanvas;

/**
 * Calls display() of a drawable again and again, as fast as it can, on its own thread.
 */
public class Animator {
	private final com.jogamp.opengl.util.Animator animator;
	private final com.jogamp.opengl.GLAutoDrawable drawable;

	public Animator(GLAutoDrawable drawable) {
		this.drawable = ((GLCanvas) drawable).getDelegate();
		animator = new com.jogamp.opengl.util.Animator(this.drawable);
	}

	public void start() { animator.start(); }
	public void stop() { animator.stop(); animator.remove(drawable); }
	public boolean isAnimating() { return animator.isAnimating(); }
}
