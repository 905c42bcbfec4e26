/*
 * Wraps one float percentage in an object package code can update.
 */
package jd.engine.compiler;

public class JDPercentage
{
	protected float percentage;
	
	public JDPercentage()
	{
	}
}
