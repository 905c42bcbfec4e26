/*
 * Stores a plane given by three points as a unit normal and offset d, plus optional texture axes,
 * scale and size. The no-arg constructor leaves the points and texture fields null and allocates
 * fresh pointOnPlane and normal vertices. The point constructors derive normal and d from a, b and
 * c, and leave pointOnPlane null; only the longer one sets texture fields.
 */
package jd.engine.compiler;

import jd.engine.math.JDVertex3D;

/**
 * Class <b>JDPlane</b> is used internally by the compiler to create data structures.  It should never be
 * used outside of the compiler.
 * 
 * 
 *
 */
public class JDPlane
{
	public JDVertex3D a;
	public JDVertex3D b;
	public JDVertex3D c;
	public JDVertex3D pointOnPlane;
	public JDVertex3D normal;
	public float d;
	public int textureID;
	public JDVertex3D texAxisA;
	public JDVertex3D texAxisB;
	public float[] texScale;
	public int texWidth;
	public int texHeight;

	public JDPlane()
	{
		a = null;
		b = null;
		c = null;
		pointOnPlane = null;
		normal = null;
		d = 0;
		textureID = 0;
		texAxisA = null;
		texAxisB = null;
		texScale = null;
		texWidth = 0;
		texHeight = 0;

		//alloc memory
		pointOnPlane = new JDVertex3D();
		normal = new JDVertex3D();
	}
	public JDPlane(JDVertex3D aa, JDVertex3D bb, JDVertex3D cc, int textureIDD)
	{
		a = null;
		b = null;
		c = null;
		pointOnPlane = null;
		normal = null;
		d = 0;
		textureID = 0;
		texAxisA = null;
		texAxisB = null;
		texScale = null;
		texWidth = 0;
		texHeight = 0;

		a = aa;
		b = bb;
		c = cc;

		//get the normal
		normal = JDVertex3D.cross(JDVertex3D.sub(a,b), JDVertex3D.sub(c,b));
		normal.normalize();
		// d = −(normal·a), so normal·p + d is 0 on the plane; normal (0,1,0) through a point at y
		// = 5 gives d = −5.
		d = JDVertex3D.dot(JDVertex3D.changeSign(normal), a);
		textureID = textureIDD;
	}
	public JDPlane(JDVertex3D aa, JDVertex3D bb, JDVertex3D cc, int textureIDD, JDVertex3D texAxisAA, JDVertex3D texAxisBB, float[] texScaleA, int texWidthA, int texHeightA)
	{
		a = null;
		b = null;
		c = null;
		pointOnPlane = null;
		normal = null;
		d = 0;
		textureID = 0;
		texAxisA = null;
		texAxisB = null;
		texScale = null;
		texWidth = 0;
		texHeight = 0;

		a = aa;
		b = bb;
		c = cc;

		//get the normal
		normal = JDVertex3D.cross(JDVertex3D.sub(a,b), JDVertex3D.sub(c,b));
		normal.normalize();
		d = JDVertex3D.dot(JDVertex3D.changeSign(normal), a);
		textureID = textureIDD;

		//set texture stuff
		texAxisA = texAxisAA;
		texAxisB = texAxisBB;
		texScale = texScaleA;
		texWidth = texWidthA;
		texHeight = texHeightA;
	}
}
