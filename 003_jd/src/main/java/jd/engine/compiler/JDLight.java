package jd.engine.compiler;

import jd.engine.math.JDVertex3D;

/**
 * A light source of a level, used to calculate its lightmaps.
 */
public class JDLight {

	// position of light
	public JDVertex3D position;

	// color of light (0 - 255)
	public int red;
	public int green;
	public int blue;

	// intensity = brightness / (distance * 4)
	public float brightness;

	// the light doesn't reach farther than this
	public float radius;

	public JDLight() {
		this.position = new JDVertex3D();
	}

}
