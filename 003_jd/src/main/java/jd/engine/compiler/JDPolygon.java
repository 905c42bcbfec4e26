/*
 * Holds a polygon as a vertex array, a fan of triangle indices over it and a unit normal, with a
 * next link for chaining. The array constructor and insertVertexList copy vertices, build the fan
 * and compute the normal the same way. initVertexList only sizes the arrays and leaves filling
 * them to the caller.
 */
package jd.engine.compiler;

import java.util.Vector;

import jd.engine.math.JDVertex3D;
import jd.engine.math.JDVertex3DTex;

/**
 * Class <b>JDPolygon</b> is used internally by the compiler to create data structures.  It should never be
 * accessed directly outside the compiler.
 * 
 * 
 *
 */
public class JDPolygon
{
    public JDVertex3DTex[] vertexList;
    public JDVertex3D normal;
    public int numberOfVertices;
    public int numberOfIndices;
    public int[] indices;
    public JDPolygon next;
    public int textureIndex = -1;//index in the bsp data structure
    public boolean beenUsedAsSplitter = false;
    public Vector tempVertexVector = new Vector();
    public JDVertex3DTex[] tempVertexList;

    public JDPolygon()
    {
	}

    public JDPolygon(JDVertex3DTex[] vertexList2)
    {
		numberOfVertices = vertexList2.length;
		// A fan of n vertices has n−2 triangles, so 5 vertices give 9 indices; fewer than 3 makes
		// the size zero or negative and the vertexList[2] read below fails.
		numberOfIndices = (numberOfVertices - 2) * 3;
			
		indices = new int[numberOfIndices];
		int index0 = 0;
		int index1 = 0;
		int index2 = 0;
		int temp = 0;
		next = null;
		vertexList = new JDVertex3DTex[vertexList2.length];
		for(temp = 0; temp < vertexList2.length; temp++)//this is to remove dependencies
		{
		    vertexList[temp] = new JDVertex3DTex();
		    vertexList[temp].x = vertexList2[temp].x;
		    vertexList[temp].y = vertexList2[temp].y;
		    vertexList[temp].z = vertexList2[temp].z;
		    vertexList[temp].u = vertexList2[temp].u;
		    vertexList[temp].v = vertexList2[temp].v;
		}
			
		// index0 stays 0 while index1 and index2 slide forward, giving 0,1,2 then 0,2,3 then 0,3,4
		// for five vertices.
		for(temp = 0; temp < numberOfIndices / 3; temp++)
		{
		    if(temp == 0)
		    {
				index0 = 0;
				index1 = 1;
				index2 = 2;
		    } else
		    {
				index1 = index2;
				index2 = index2 + 1;
		    }
				
		    indices[temp * 3] = index0;
		    indices[temp * 3 + 1] = index1;
		    indices[temp * 3 + 2] = index2;
		}

		
		//get the normal
		float[] a = new float[3];
		float[] b = new float[3];
		float[] cross = new float[3];
		
		// Normal is (v0−v1)×(v0−v2) divided by its length, so it follows winding; collinear first
		// three vertices make len 0 and the components NaN.
		a[0] = vertexList[0].x - vertexList[1].x;
		a[1] = vertexList[0].y - vertexList[1].y;
		a[2] = vertexList[0].z - vertexList[1].z;
		
		b[0] = vertexList[0].x - vertexList[2].x;
		b[1] = vertexList[0].y - vertexList[2].y;
		b[2] = vertexList[0].z - vertexList[2].z;
		
		//cross here
		cross[0] = a[1] * b[2] - b[1] * a[2];
		cross[1] = b[0] * a[2] - a[0] * b[2];
		cross[2] = a[0] * b[1] - b[0] * a[1];
		
		//now normalize
		float len = (float) Math.sqrt(cross[0]*cross[0] + cross[1]*cross[1] + cross[2]*cross[2]);
		normal = new JDVertex3D(cross[0]/len, cross[1]/len, cross[2]/len);
    }
	
		/**
		 * Sizes vertexList and indices for vl vertices but leaves vertex slots null, indices all 0
		 * and normal unchanged for the caller to fill.
		 */
		public void initVertexList(int vl)
		{
			numberOfVertices = vl;
			vertexList = new JDVertex3DTex[vl];
			
			//ALLOCATE ARRAYS (QUAD +, TRIANGLE +)
			numberOfIndices = (numberOfVertices - 2) * 3;
			indices = new int[numberOfIndices];
		}
		
		/**
		 * Reads only the first insertListLength entries, so insertList may be longer but not
		 * shorter; then builds the same fan and normal and clears next.
		 */
		public void insertVertexList(JDVertex3DTex[] insertList, int insertListLength)
		{
			numberOfVertices = insertListLength;
				
			vertexList = new JDVertex3DTex[numberOfVertices];
			
			//ALLOCATE ARRAYS (QUAD +, TRIANGLE +)
			numberOfIndices = (numberOfVertices - 2) * 3;
			indices = new int[numberOfIndices];
			int index0 = 0;
			int index1 = 0;
			int index2 = 0;
			int temp = 0;
			next = null;		
			for(temp = 0; temp < vertexList.length; temp++)
				vertexList[temp] = new JDVertex3DTex(insertList[temp]);
				
			//ROLL INDICES
			for(temp = 0; temp < numberOfIndices / 3; temp++)
			{
				if(temp == 0)
				{
					index0 = 0;
					index1 = 1;
					index2 = 2;
				} else
				{
					index1 = index2;
					index2 = index2 + 1;
				}
				
				indices[temp * 3] = index0;
				indices[temp * 3 + 1] = index1;
				indices[temp * 3 + 2] = index2;
			}
	    
	    //get the normal
			float[] a = new float[3];
			float[] b = new float[3];
			float[] cross = new float[3];
			
			a[0] = vertexList[0].x - vertexList[1].x;
			a[1] = vertexList[0].y - vertexList[1].y;
			a[2] = vertexList[0].z - vertexList[1].z;
			
			b[0] = vertexList[0].x - vertexList[2].x;
			b[1] = vertexList[0].y - vertexList[2].y;
			b[2] = vertexList[0].z - vertexList[2].z;
			
			//cross here
			cross[0] = a[1] * b[2] - b[1] * a[2];
			cross[1] = b[0] * a[2] - a[0] * b[2];
			cross[2] = a[0] * b[1] - b[0] * a[1];
			
			//now normalize
			float len = (float) Math.sqrt(cross[0]*cross[0] + cross[1]*cross[1] + cross[2]*cross[2]);
			normal = new JDVertex3D(cross[0]/len, cross[1]/len, cross[2]/len);
		}

	
    /**
     * Prints indices and vertex positions to standard output; every vertex slot must be filled, so
     * calling it right after initVertexList throws.
     */
    public void printPolygonData()
    {
		System.out.println("Indices: " + numberOfIndices);
		for(int temp = 0; temp < indices.length; temp++)
		{
		    System.out.println(temp + ". " + indices[temp]);
		}

		System.out.println("Vertices: " + numberOfVertices);
		for(int temp = 0; temp < vertexList.length; temp++)
		{
		    System.out.print(temp + ". " + vertexList[temp].x);
		    System.out.print(" " + vertexList[temp].y);
		    System.out.println(" " + vertexList[temp].z);
		}
    }
}
