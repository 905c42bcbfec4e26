package jd.engine.compiler;

/**
 * A leaf of the BSP tree while compiling a level: a convex room of polygons
 * with the portals that lead out of it.
 */
public class JDLeaf {

	// indices of polygons that lie in this leaf
	public int startPolygon;
	public int endPolygon;

	// pvs index for this leaf
	public int pvsIndex;

	// leaf extends
	public JDBoundingBox boundingBox;

	// indices of the portals of this leaf (duplicate portal indices)
	public int numberOfPortals;
	public int[] portalIndexList = new int[256];

	public JDLeaf() {
		this.boundingBox = new JDBoundingBox();
	}

}
