/*
 * Turns a compiler JDLight into four-element position and RGBA diffuse arrays.
 */
package jd.engine.renderer.bsp;

import java.io.Serializable;

import jd.engine.compiler.JDLight;

public class BSPLight implements Serializable {

	// position of light
	public float[] position = new float[4];

	// color of light
	public float[] diffuseColor = new float[4];

	// leaf index
	public int leaf;

	public BSPLight(final JDLight light) {
		this.position[0] = light.position.x;
		this.position[1] = light.position.y;
		this.position[2] = light.position.z;
		// Fourth component is fixed at 1.
		this.position[3] = 1.0f;

		// Scales 0–255 channels to 0–1; red 128 gives about 0.502.
		this.diffuseColor[0] = light.red / 255.0f;
		this.diffuseColor[1] = light.green / 255.0f;
		this.diffuseColor[2] = light.blue / 255.0f;
		this.diffuseColor[3] = 1.0f;
	}

}
