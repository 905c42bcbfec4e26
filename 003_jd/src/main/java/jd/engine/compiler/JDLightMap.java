package jd.engine.compiler;

/**
 * The lightmap coordinates of a polygon while compiling a level.
 */
public class JDLightMap {

	// lightmap coordinates (0 - 1) of every vertex of the polygon
	public float[] lightMap_U;
	public float[] lightMap_V;

}
