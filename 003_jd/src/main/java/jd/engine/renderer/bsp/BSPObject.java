package jd.engine.renderer.bsp;

import java.io.Serializable;
import java.util.Hashtable;

public class BSPObject implements Serializable {

	// attribute id
	public int id;

	// attribute position
	public float[] position = { 0.0f, 0.0f, 0.0f };

	// attribute facingDirection
	public float facingDirection;

	// attribute animationSpeed
	public float animationSpeed;

	// attribute color
	public float[] color = { 1.0f, 1.0f, 1.0f, 0.9f };

	// attribute boundingSphereRadius
	public float boundingSphereRadius;

	// attribute data
	public Hashtable data = new Hashtable();

	public BSPObject() {
		// nop
	}

	public BSPObject(final int id, final float[] position,
		final float facingDirection) {
		this.id = id;
		this.position = position;
		this.facingDirection = facingDirection;
	}

}
