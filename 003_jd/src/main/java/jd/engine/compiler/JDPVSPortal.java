package jd.engine.compiler;

/**
 * Class <b>JDPVSPortal</b> is used internally by the compiler to create data structures for the PVS build.  It should never be
 * used outside of the compiler.
 * 
 * 
 *
 */
public class JDPVSPortal
{
	protected JDPortalPoints points;
	protected JDPlane plane;
	protected int neighbourLeaf;
	protected byte[] possibleVisBits;
	protected byte[] actualVisBits;
	protected int numPossible;
	protected byte status;
	
	public JDPVSPortal()
	{
		
		plane = new JDPlane();
	}
}
