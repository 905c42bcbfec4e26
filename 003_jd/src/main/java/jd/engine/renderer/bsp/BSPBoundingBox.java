/*
 * Serializable box holding the min and max corners of a compiler JDBoundingBox, sharing those
 * vertex objects by reference.
 */
package jd.engine.renderer.bsp;

import java.io.Serializable;

import jd.engine.compiler.JDBoundingBox;
import jd.engine.math.JDVertex3D;

public class BSPBoundingBox implements Serializable {

	// box extends
	public JDVertex3D boxMin;
	public JDVertex3D boxMax;

	public BSPBoundingBox(final JDBoundingBox boundingBox) {
		this.boxMax = boundingBox.boxMax;
		this.boxMin = boundingBox.boxMin;
	}

}
