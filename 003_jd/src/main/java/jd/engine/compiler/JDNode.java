/*
 * Mutable record of plane, front, back, leaf flag and bounding box.
 */
package jd.engine.compiler;

public class JDNode
{
	public int plane;    
	public int front;
	public int back;
	public byte isLeaf;
	public JDBoundingBox boundingBox;
	
	public JDNode()
	{

		boundingBox = new JDBoundingBox();
	}
}
