package jd.engine.renderer.bsp;

import java.io.Serializable;

import jd.engine.compiler.JDLeaf;

public class BSPLeaf implements Serializable {

	public int numberOfFloors;

	// leaf extends
	public BSPBoundingBox boundingBox;

	// indices of polygons that lie in this leaf
	public int startPolygon;
	public int endPolygon;

	// pvs index for this leaf
	public int pvsIndex;

	public BSPLeaf(final JDLeaf leaf) {
		this.startPolygon = leaf.startPolygon;
		this.endPolygon = leaf.endPolygon;
		this.pvsIndex = leaf.pvsIndex;
		this.boundingBox = new BSPBoundingBox(leaf.boundingBox);
	}

}
