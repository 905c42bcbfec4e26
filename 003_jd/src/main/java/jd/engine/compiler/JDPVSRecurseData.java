/*
 * Groups source and target portal points, target plane and visibility bits.
 */
package jd.engine.compiler;

public class JDPVSRecurseData
{
	protected JDPortalPoints sourcePoints;
	protected JDPortalPoints targetPoints;
	protected JDPlane targetPlane;
	protected byte[] visBits;
}
