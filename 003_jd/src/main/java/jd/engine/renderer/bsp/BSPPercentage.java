package jd.engine.renderer.bsp;

public class BSPPercentage {

	// percentage if we hit the current polygon
	public float percentage;

}
