package jd.engine.renderer.bsp;

import java.io.Serializable;

import jd.engine.compiler.JDNode;

public class BSPNode implements Serializable {

	// contains the plane BSP's polygon lies in
	public int plane;

	// back, front child indices
	public int front;
	public int back;

	// mark as non-leaf node
	public byte isLeaf;

	public BSPNode(final JDNode node) {
		this.plane = node.plane;
		this.front = node.front;
		this.back = node.back;
		this.isLeaf = node.isLeaf;
	}

}
