package jd.engine.math;

import java.io.Serializable;

/**
 * A vertex (or vector) in 3D space with public coordinates.
 * Static operations return new vertices, instance operations change
 * this vertex in place.
 */
public class JDVertex3D implements Serializable {
	private static final long serialVersionUID = 1L;
	/** X coordinate. */
	public float x;
	/** Y coordinate. */
	public float y;
	/** Z coordinate. */
	public float z;

	/**
	 * Create vertex at origin.
	 */
	public JDVertex3D() {
	}

	/**
	 * Create vertex with the given coordinates.
	 */
	public JDVertex3D(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * Create a copy of the given vertex.
	 */
	public JDVertex3D(JDVertex3D vertex) {
		this(vertex.x, vertex.y, vertex.z);
	}

	/**
	 * Dot product of a and b.
	 */
	public static float dot(JDVertex3D a, JDVertex3D b) {
		return a.x * b.x + a.y * b.y + a.z * b.z;
	}

	/**
	 * Cross product a x b as a new vertex.
	 */
	public static JDVertex3D cross(JDVertex3D a, JDVertex3D b) {
		return new JDVertex3D(a.y * b.z - a.z * b.y,
				a.z * b.x - a.x * b.z,
				a.x * b.y - a.y * b.x);
	}

	/**
	 * a + b as a new vertex.
	 */
	public static JDVertex3D add(JDVertex3D a, JDVertex3D b) {
		return new JDVertex3D(a.x + b.x, a.y + b.y, a.z + b.z);
	}

	/**
	 * a - b as a new vertex.
	 */
	public static JDVertex3D sub(JDVertex3D a, JDVertex3D b) {
		return new JDVertex3D(a.x - b.x, a.y - b.y, a.z - b.z);
	}

	/**
	 * -a as a new vertex.
	 */
	public static JDVertex3D changeSign(JDVertex3D a) {
		return new JDVertex3D(-a.x, -a.y, -a.z);
	}

	/**
	 * a * scalar as a new vertex.
	 */
	public static JDVertex3D multiplyByScalar(JDVertex3D a, float scalar) {
		return new JDVertex3D(a.x * scalar, a.y * scalar, a.z * scalar);
	}

	/**
	 * Add v to this vertex.
	 * @return this vertex
	 */
	public JDVertex3D add(JDVertex3D v) {
		x += v.x;
		y += v.y;
		z += v.z;
		return this;
	}

	/**
	 * Subtract v from this vertex.
	 * @return this vertex
	 */
	public JDVertex3D sub(JDVertex3D v) {
		x -= v.x;
		y -= v.y;
		z -= v.z;
		return this;
	}

	/**
	 * Copy the coordinates of v into this vertex.
	 */
	public void set(JDVertex3D v) {
		x = v.x;
		y = v.y;
		z = v.z;
	}

	/**
	 * Length of this vector.
	 */
	public float getLength() {
		return (float)Math.sqrt(x * x + y * y + z * z);
	}

	/**
	 * Scale this vector to length 1 (a zero vector stays unchanged).
	 */
	public void normalize() {
		float length = getLength();
		if(length != 0) {
			x /= length;
			y /= length;
			z /= length;
		}
	}

	public String toString() {
		return "(" + x + ", " + y + ", " + z + ")";
	}
}
