package jd.engine.math;

/**
 * A vertex in 3D space with texture coordinates u, v.
 */
public class JDVertex3DTex extends JDVertex3D {
	private static final long serialVersionUID = 1L;
	/** Texture coordinate u. */
	public float u;
	/** Texture coordinate v. */
	public float v;

	/**
	 * Create vertex at origin with texture coordinates 0.
	 */
	public JDVertex3DTex() {
	}

	/**
	 * Create vertex with the given coordinates and texture coordinates.
	 */
	public JDVertex3DTex(float x, float y, float z, float u, float v) {
		super(x, y, z);
		this.u = u;
		this.v = v;
	}

	/**
	 * Create a copy of the given vertex.
	 */
	public JDVertex3DTex(JDVertex3DTex vertex) {
		this(vertex.x, vertex.y, vertex.z, vertex.u, vertex.v);
	}

	public String toString() {
		return "(" + x + ", " + y + ", " + z + "; " + u + ", " + v + ")";
	}
}
