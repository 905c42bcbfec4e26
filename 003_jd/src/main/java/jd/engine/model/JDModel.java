/*
 * Animated model contract: callers advance it with the time since the last frame and switch or
 * query its animation state and frame.
 */
package jd.engine.model;

public interface JDModel {
	
	/**
	 * 
	 * @param fTimePassed time passed since last frame
	 */
	public void render(final float fTimePassed);

	public int getMaximumNumberOfStates();
	public String getName();
	public int getNextFrame();
	public int getNumberOfPolygons();
	public int getState();
	
	public int getStateEndFrame();
	
	public boolean isAnimationCompleted();

	public void setState(final int newState);

}
