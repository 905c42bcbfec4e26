/*
 * Wraps one int portal index in an object package code can update.
 */
package jd.engine.compiler;

public class JDPortalIndex
{
	protected int portalIndex;
	
	public JDPortalIndex()
	{
	}
}
