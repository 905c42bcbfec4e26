package jd.engine.compiler;

import java.io.Serializable;

import jd.engine.math.JDVertex3DTex;

/**
 * Class <b>JDPortal</b> is used internally by the compiler to store portal data.  It should never be
 * accessed directly outside the compiler.
 * 
 * 
 *
 */
public class JDPortal extends JDPolygon implements Serializable
{
	JDPortal next, prev;
	byte numberOfLeafs;
	int[] leafOwnerArray;

	public JDPortal(JDVertex3DTex[] vertexList2)
		{
				super(vertexList2);
				next = null;
				prev = null;
				numberOfLeafs = 0;
				leafOwnerArray = new int[2];
		}
		public JDPortal()
		{
			leafOwnerArray = new int[2];
			next = null;
			prev = null;
		}
		
		public JDPlane getPortalPlane()
		{
			JDPlane plane = new JDPlane();
			
			plane.normal = normal;
			plane.pointOnPlane = vertexList[0];

			return plane;
		}
		
		public void printPortalData()
		{
			System.out.println("Next: " + next);
			System.out.println("Prev: " + prev);
			System.out.println("Number Of Leafs: " + numberOfLeafs);
			for(int temp = 0; temp < numberOfLeafs; temp++)
				System.out.println("Leaf: " + leafOwnerArray[temp]);
				
				printPolygonData();
		}

}
