package jd.engine.compiler;

import jd.engine.math.JDVertex3D;

/**
 * Class <b>JDPortalPoints</b> is used internally by the compiler to create portal data structures.  It should never be
 * used outside of the compiler.
 * 
 * 
 *
 */
public class JDPortalPoints
{
	protected boolean dontDelete;	
	protected int numberOfVertices;
	protected JDVertex3D[] vertexList;

	public JDPortalPoints(int numberOfPoints)
	{
		dontDelete= false;
		
		//pre-alloc array bounds
		vertexList = new JDVertex3D[numberOfPoints];
		numberOfVertices = numberOfPoints;
	}


}
