/*
 * Portal polygon built from a JDPortal, adding no state to BSPPolygon.
 */
package jd.engine.renderer.bsp;

import jd.engine.compiler.JDPortal;

public class BSPPortal extends BSPPolygon {

	public BSPPortal(final JDPortal portal) {
		super(portal);
	}

}
