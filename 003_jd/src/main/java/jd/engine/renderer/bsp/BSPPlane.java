package jd.engine.renderer.bsp;

import java.io.Serializable;

import jd.engine.compiler.JDPlane;
import jd.engine.math.JDVertex3D;

public class BSPPlane implements Serializable {

	// p1 lies on this plane
	public JDVertex3D pointOnPlane;

	// normal of plane
	public JDVertex3D normal;

	public BSPPlane(final JDPlane plane) {
		this.pointOnPlane = plane.pointOnPlane;
		this.normal = plane.normal;
	}
}
