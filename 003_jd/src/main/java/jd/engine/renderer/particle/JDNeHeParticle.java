package jd.engine.renderer.particle;

import java.util.logging.Logger;

import javax.media.opengl.GL;

import jd.engine.JDEngine;
import jd.engine.math.JDVertex3D;

/**
 * This JDNeHeParticle class is a single particle in a particle system. It has
 * all of the values that a particle has.
 */
public class JDNeHeParticle { // Particle Structure

	private static final Logger LOG = Logger.getLogger(JDNeHeParticle.class
			.getName());

	private JDNeHeParticleSystem parent; // the ParticleSystem that created this particle

	public JDVertex3D prevLocation; // the location of this particle from the previous frame

	public JDVertex3D location = new JDVertex3D(); // the location of this particle in this frame

	public JDVertex3D velocity; // the direction and speed the particle is traveling at

	public float[] color; // the Red, Green, Blue, Alpha, color of the particle
	// values should range from 0.0 to 1.0
	public float[] colorCounter; // the amount to change each color value by per second

	public float alpha; // the alpha, a special color, value of the particle
	public float alphaCounter; // the amount to change alpha value by per second

	public float size; // the size of the particle
	public float sizeCounter; // the amount to change size by per second

	public float age; // the age of the particle
	// negative values are not created yet

	public float dyingAge; // the randomized age at which this particle dies

	private JDVertex3D attractLocation; // the attraction location
	private JDVertex3D attractNormal; // the vector towards the attraction location

	private GL gl;

	/**
	 * The JDNeHeParticle constructor sets up default values.
	 * 
	 */
	public JDNeHeParticle() {
		this.prevLocation = new JDVertex3D();

		this.velocity = new JDVertex3D();

		this.attractLocation = new JDVertex3D();
		this.attractNormal = new JDVertex3D();

		this.color = new float[4];
		this.colorCounter = new float[4];

		this.gl = JDEngine.getInstance().getGL();
	}

	/**
	 * Ensure that a passed in value falls in the given range.
	 * 
	 * If the value is out of the given range, apply the maximum if above the
	 * range and the minimum if below the range.
	 * 
	 * @param value
	 *            The value to check.
	 * 
	 * @param minimum
	 *            The minimum value.
	 * 
	 * @param maximum
	 *            The maximum value.
	 * 
	 * @return The value after it has passed through range checking.
	 */
	public float checkRange(float value, final float minimum,
			final float maximum) {
		if (value < minimum) {
			value = minimum;
		}
		if (value > maximum) {
			value = maximum;
		}
		return value;
	}

	/**
	 * This creates this particle.
	 * 
	 * @param parent
	 *            The particle system that created this JDNeHeParticle.
	 * 
	 * @param timeCounter
	 *            The time that this particle spent between the previous frame
	 *            and this frame.
	 * 
	 */
	public void create(final JDNeHeParticleSystem parent,
			final float timeCounter) {
		JDVertex3D tempVelocity = new JDVertex3D();

		LOG.fine("Particle.create()");

		this.age = 0.0f;

		this.dyingAge = parent.life + JDNeHeParticleSystem.random.nextFloat()
				* parent.lifeCounter;
		this.dyingAge = this.checkRange(this.dyingAge, JDParticleSystem.MIN_LIFETIME,
				JDParticleSystem.MAX_LIFETIME);

		LOG.fine("dyingAge: " + this.dyingAge);

		this.color[0] = parent.startColor.x + JDNeHeParticleSystem.random.nextFloat()
				* parent.colorCounter.x;
		this.color[1] = parent.startColor.y + JDNeHeParticleSystem.random.nextFloat()
				* parent.colorCounter.y;
		this.color[2] = parent.startColor.z + JDNeHeParticleSystem.random.nextFloat()
				* parent.colorCounter.z;
		this.color[3] = 1.0f;

		this.color[0] = this.checkRange(this.color[0], 0.0f, 1.0f);
		this.color[1] = this.checkRange(this.color[1], 0.0f, 1.0f);
		this.color[2] = this.checkRange(this.color[2], 0.0f, 1.0f);

		this.colorCounter[0] = (parent.endColor.x - this.color[0]) / this.dyingAge;
		this.colorCounter[1] = (parent.endColor.y - this.color[1]) / this.dyingAge;
		this.colorCounter[2] = (parent.endColor.z - this.color[2]) / this.dyingAge;

		this.alpha = parent.startAlpha + JDNeHeParticleSystem.random.nextFloat()
				* parent.alphaCounter;
		this.alpha = this.checkRange(this.alpha, 0.0f, 1.0f);
		this.alphaCounter = (parent.endAlpha - this.alpha) / this.dyingAge;

		this.size = parent.startSize + JDNeHeParticleSystem.random.nextFloat()
				* parent.sizeCounter;
		this.size = this.checkRange(this.size, 0.1f, 100.f);
		this.sizeCounter = (parent.endSize - this.size) / this.dyingAge;

		tempVelocity.x = (parent.location.x - parent.prevLocation.x) / timeCounter;
		tempVelocity.y = (parent.location.y - parent.prevLocation.y) / timeCounter;
		tempVelocity.z = (parent.location.z - parent.prevLocation.z) / timeCounter;

		this.location.x = parent.prevLocation.x
				+ (tempVelocity.x * JDNeHeParticleSystem.random.nextFloat() * timeCounter);
		this.location.y = parent.prevLocation.y
				+ (tempVelocity.y * JDNeHeParticleSystem.random.nextFloat() * timeCounter);
		this.location.z = parent.prevLocation.z
				+ (tempVelocity.z * JDNeHeParticleSystem.random.nextFloat() * timeCounter);

		this.location.x += (JDNeHeParticleSystem.random.nextInt(parent.spreadMax) + parent.spreadMin)
				/ parent.spreadFactor;
		this.location.y += (JDNeHeParticleSystem.random.nextInt(parent.spreadMax) + parent.spreadMin)
				/ parent.spreadFactor;
		this.location.z += (JDNeHeParticleSystem.random.nextInt(parent.spreadMax) + parent.spreadMin)
				/ parent.spreadFactor;

		parent.prevLocation.x = parent.location.x;
		parent.prevLocation.y = parent.location.y;
		parent.prevLocation.z = parent.location.z;

		float vYaw = (float) (JDNeHeParticleSystem.random.nextFloat() * Math.PI * 2.0);
		float vPitch = this.deg2rad(JDNeHeParticleSystem.random.nextFloat()
				* parent.angle);

		this.velocity.x = (float) Math.cos(vPitch) * parent.velocity.x;
		this.velocity.y = (float) Math.sin(vPitch) * (float) Math.cos(vYaw)
				* parent.velocity.y;
		this.velocity.z = (float) Math.sin(vPitch) * (float) Math.sin(vYaw)
				* parent.velocity.z;

		float new_speed = parent.speed + JDNeHeParticleSystem.random.nextFloat()
				* parent.speedCounter;
		new_speed = this.checkRange(new_speed, 0.0f, 300f);

		this.velocity.x *= new_speed;
		this.velocity.y *= new_speed;
		this.velocity.z *= new_speed;

		LOG.fine(this.location.x + "  " + this.location.y + "  " + this.location.z);

		this.setParentSystem(parent);

	}

	/**
	 * Convert an angle in degrees to an angle in radians.
	 * 
	 * @param degree
	 *            The angle in degrees.
	 * 
	 * @return The angle in radians.
	 */
	private float deg2rad(final float degree) {
		return degree * 0.01745329251994329576923690768489f;
	}

	/**
	 * Assign this particle to a given particle system.
	 * 
	 * @param parent
	 *            The particle system to assign to.
	 */
	public void setParentSystem(final JDNeHeParticleSystem parent) {
		this.parent = parent;
	}

	/**
	 * Update this particle.
	 * 
	 * @param timeCounter
	 *            The time passed between this frame and the previous frame.
	 * 
	 * @return false if the particle died during this update, true otherwise.
	 */
	public boolean update(final float timeCounter) {

		this.age += timeCounter;
		if (this.age >= this.dyingAge) {
			this.age = -1;
			return false;
		} else {

			this.prevLocation.x = this.location.x;
			this.prevLocation.y = this.location.y;
			this.prevLocation.z = this.location.z;

			this.location.x += this.velocity.x * timeCounter;
			this.location.y += this.velocity.y * timeCounter;
			this.location.z += this.velocity.z * timeCounter;

			this.velocity.x += this.parent.gravity.x * timeCounter;
			this.velocity.y += this.parent.gravity.y * timeCounter;
			this.velocity.z += this.parent.gravity.z * timeCounter;

			if (this.parent.isAttracting()) {
				this.attractLocation.x = this.parent.getLocation(JDNeHeParticleSystem.GET_X);
				this.attractLocation.y = this.parent.getLocation(JDNeHeParticleSystem.GET_Y);
				this.attractLocation.z = this.parent.getLocation(JDNeHeParticleSystem.GET_Z);

				this.attractNormal.x = this.attractLocation.x - this.location.x;
				this.attractNormal.y = this.attractLocation.y - this.location.y;
				this.attractNormal.z = this.attractLocation.z - this.location.z;
				float[] an = new float[3];
				an[0] = this.attractNormal.x;
				an[1] = this.attractNormal.y;
				an[2] = this.attractNormal.z;
				this.gl.glNormal3fv(an, 0);

				this.velocity.x += this.attractNormal.x * 5.0f * timeCounter;
				this.velocity.y += this.attractNormal.y * 5.0f * timeCounter;
				this.velocity.z += this.attractNormal.z * 5.0f * timeCounter;

			}

			this.color[0] += this.colorCounter[0] * timeCounter;
			this.color[1] += this.colorCounter[1] * timeCounter;
			this.color[2] += this.colorCounter[2] * timeCounter;
			this.alpha += this.alphaCounter * timeCounter;
			this.size += this.sizeCounter * timeCounter;
			this.color[3] = this.alpha;
		}

		return true;

	}

}
