/*
 * Polygon built from a compiler JDPolygon that shares its vertex, normal and index arrays by
 * reference. A lightmap can be attached afterwards, and next chains polygons into a list.
 */
package jd.engine.renderer.bsp;

import java.io.Serializable;

import jd.engine.compiler.JDPolygon;
import jd.engine.math.JDVertex3D;
import jd.engine.math.JDVertex3DTex;

public class BSPPolygon implements Serializable {

	// list of vertices
	public JDVertex3DTex[] vertexList;

	// contains the polygon's normal
	public JDVertex3D normal;

	// is polygon facing downwards?
	public boolean isFloor;
	public boolean isFlatFloor;

	// texture index
	public int textureIndex;

	// vertex count in triangles/quad
	public int numberOfVertices;
	public int numberOfIndices;

	// indices for face strips
	public int[] indices;

	// lightmaps
	public BSPLightMap lightMap;

	// pointers ...
	public BSPPolygon next;

	/**
	 * Leaves isFloor, isFlatFloor, lightMap and next at their defaults of false and null.
	 */
	public BSPPolygon(final JDPolygon polygon) {
		this.vertexList = polygon.vertexList;
		this.normal = polygon.normal;
		this.numberOfVertices = polygon.numberOfVertices;
		this.numberOfIndices = polygon.numberOfIndices;
		this.indices = polygon.indices;
		this.textureIndex = polygon.textureIndex;
	}

	/**
	 * Copies the U and V arrays, so later edits by the caller don't reach the lightmap. lightMap_V
	 * must be at least as long as lightMap_U, and each call replaces the previous lightmap.
	 */
	public void setLightMap(final float[] lightMap_U, final float[] lightMap_V,
		final int lightMapID) {
		this.lightMap = new BSPLightMap();
		this.lightMap.lightMap_U = new float[lightMap_U.length];
		this.lightMap.lightMap_V = new float[lightMap_V.length];
		for (int i = 0; i < lightMap_U.length; i++) {
			this.lightMap.lightMap_U[i] = lightMap_U[i];
			this.lightMap.lightMap_V[i] = lightMap_V[i];
		}
		this.lightMap.lightMapID = lightMapID;
	}

}
