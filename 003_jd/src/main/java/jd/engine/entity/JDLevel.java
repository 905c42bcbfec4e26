/*
 * Holds a BSP level as public data: element counts, the node, plane, leaf, polygon, path-box,
 * entity, light and portal arrays, texture names, lightmaps, visibility data and a bounding box.
 * Because it is Serializable, every non-null value it refers to must also be serializable for the
 * level to serialize.
 */
package jd.engine.entity;

import java.io.Serializable;

import jd.engine.renderer.bsp.BSPBoundingBox;
import jd.engine.renderer.bsp.BSPLeaf;
import jd.engine.renderer.bsp.BSPLight;
import jd.engine.renderer.bsp.BSPNode;
import jd.engine.renderer.bsp.BSPObject;
import jd.engine.renderer.bsp.BSPPathBox;
import jd.engine.renderer.bsp.BSPPlane;
import jd.engine.renderer.bsp.BSPPolygon;
import jd.engine.renderer.bsp.BSPPortal;

public class JDLevel implements Serializable {

	/**
	 * Counts start at 0 and are stored apart from the arrays below, so nothing here keeps them
	 * equal to the array lengths.
	 */
	public int numberOfNodes = 0;
	public int numberOfPlanes = 0;
	public int numberOfLeafs = 0;
	public int numberOfPolygons = 0;
	public int numberOfTextures = 0;
	public int numberOfPathBoxes = 0;
	public BSPNode[] nodeArray;
	public BSPPlane[] planeArray;
	public BSPLeaf[] leafArray;
	public BSPPolygon[] polygonArray;
	public BSPPathBox[] pathArray;
	public BSPObject[] entitiesArray;
	public BSPLight[] lightArray;
	public BSPPortal[] portalArray;
	public String[] textureNameArray;
	public byte[][] lightmapsArray;
	public int pvsCompressedSize;
	public byte[] pvsData;
	public BSPBoundingBox levelCube;

	@Override
	public String toString() {
		// Reports only the six counts, one per line with no trailing newline, and leaves out the
		// arrays and visibility data.
		String output =
				"numberOfNodes: " + this.numberOfNodes + "\n"
						+ "numberOfPlanes: " + this.numberOfPlanes + "\n"
						+ "numberOfLeafs: " + this.numberOfLeafs + "\n"
						+ "numberOfPolygons: " + this.numberOfPolygons + "\n"
						+ "numberOfTextures: " + this.numberOfTextures + "\n"
						+ "numberOfPathBoxes: " + this.numberOfPathBoxes;

		return output;
	}
}
