package jd.engine.renderer.bsp;

import java.io.Serializable;

public class BSPLightMap implements Serializable{

	// offsets and texture IDs in lightmap texture
	public float[] lightMap_U;
	public float[] lightMap_V;
	
	public int lightMapID;
	public int textureID;

}
