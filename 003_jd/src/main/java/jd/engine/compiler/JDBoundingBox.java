package jd.engine.compiler;

import jd.engine.math.JDVertex3D;

/**
 * An axis aligned bounding box used while compiling a level.
 */
public class JDBoundingBox {

	// box extends
	public JDVertex3D boxMin;
	public JDVertex3D boxMax;

	public JDBoundingBox() {
		this.boxMin = new JDVertex3D();
		this.boxMax = new JDVertex3D();
	}

	/**
	 * Creates a deep copy of the given box: later changes of the original's
	 * extends don't change the copy.
	 * 
	 * @param boundingBox
	 *            the box to copy
	 */
	public JDBoundingBox(final JDBoundingBox boundingBox) {
		this.boxMin = new JDVertex3D(boundingBox.boxMin);
		this.boxMax = new JDVertex3D(boundingBox.boxMax);
	}

}
