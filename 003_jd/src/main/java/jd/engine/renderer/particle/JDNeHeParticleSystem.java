package jd.engine.renderer.particle;

import java.io.File;
import java.util.Random;
import java.util.logging.Logger;

import javax.media.opengl.GL;

import jd.engine.entity.JDEntity;
import jd.engine.math.JDVertex3D;
import jd.engine.texture.JDTexture;
import jd.exception.JDEntityException;

/**
 * This is the implementation of the most basic and encompassing class to do any
 * type of particle systems.
 * 
 * Particle systems can be any type of particle effect like rain, smoke, stars,
 * fire, flames, etc. This type of particle system is used for the basic effects
 * need such as a fountain effect.
 */

public class JDNeHeParticleSystem extends JDEntity implements JDParticleSystem {

	private static final Logger LOG = Logger
			.getLogger(JDNeHeParticleSystem.class.getName());

	/**
	 * A static Random for any particle system that needs it.
	 */
	public static Random random = new Random();

	// ======================= variables =======================

	private boolean attracting; // attracting particle system

	private boolean stopped; // system stopped flag

	/**
	 * The texture used by all particles in the system.
	 */
	public JDTexture texture; // The Texture for this particle system

	private int particlesPerSec; // particles per second to emit

	/**
	 * This count is only current after update(), and activeParticles() returns it as is.
	 */
	private int particlesNumbAlive; // number of particles alive(valid) in the
	// particle system array

	private float emissionResidue; // fractional particles carried over to the next update

	/**
	 * The array of particles in the particle system.
	 */
	public JDNeHeParticle[] particle;

	/**
	 * The previous location of the particle system.
	 */
	public JDVertex3D prevLocation; // the previous location of the particle
	// system

	/**
	 * the current location of the particle system.
	 */
	public JDVertex3D location; // the current location of the particle system

	/**
	 * The velocity for the particle.
	 */
	public JDVertex3D velocity; // the direction and speed of the particle

	/**
	 * The starting size for the particles in the system.
	 */
	public float startSize;

	/**
	 * The random variation added to the starting size of a particle.
	 */
	public float sizeCounter;

	/**
	 * The ending size for any particle in the system.
	 */
	public float endSize;

	/**
	 * The starting alpha value for any particle in the system.
	 */
	public float startAlpha;

	/**
	 * The random variation added to the starting alpha value of a particle.
	 */
	public float alphaCounter;

	/**
	 * The ending alpha value for any particle in the system.
	 */
	public float endAlpha;

	/**
	 * The starting color for the particles in the system.
	 */
	public JDVertex3D startColor;

	/**
	 * The random variation added to the starting color of a particle.
	 */
	public JDVertex3D colorCounter;

	/**
	 * The ending color values for any particle in the system.
	 */
	public JDVertex3D endColor;

	/**
	 * The speed of any particle in the system.
	 */
	public float speed; // the speed multiplier of the particles

	/**
	 * The random variation added to the speed of a particle.
	 */
	public float speedCounter;

	/**
	 * The life of any particle in the system.
	 */
	public float life; // particle life time

	/**
	 * The random variation added to the life of a particle.
	 */
	public float lifeCounter;

	/**
	 * The angle of the particle system in degrees.
	 */
	public float angle; // angle in degrees

	/**
	 * The minimum spread value.
	 */
	public int spreadMin;

	/**
	 * The maximum spread value.
	 */
	public int spreadMax;

	/**
	 * The factor for the spread in the particle system.
	 */
	public float spreadFactor;

	/**
	 * The gravity that any particle in the system receives.
	 */
	public JDVertex3D gravity;

	/**
	 * The percentage of attraction for any particle in the system.
	 */
	public float attractionPercent;

	/**
	 * The JDNeHeParticleSystem constructor creates the particles in the
	 * particle system.
	 */
	public JDNeHeParticleSystem(final JDVertex3D pos, final float facingDirection,
			final float boundingSphereRadius, final int id,
			final File meshFile, final File skinFile) throws JDEntityException {
		super(pos, facingDirection, boundingSphereRadius, id, meshFile,
				skinFile);

		LOG.info("JDParticleSystem");

		// All MAX_PARTICLES slots are allocated once here, and update() reuses dead slots instead
		// of allocating new ones.
		this.particle = new JDNeHeParticle[JDParticleSystem.MAX_PARTICLES];

		for (int i = 0; i < this.particle.length; i++) {
			this.particle[i] = new JDNeHeParticle();
		}

		this.velocity = new JDVertex3D();
		this.startColor = new JDVertex3D();
		this.endColor = new JDVertex3D();

		this.gravity = new JDVertex3D();
		this.location = new JDVertex3D();
		this.prevLocation = new JDVertex3D();
		this.colorCounter = new JDVertex3D();

		this.attracting = false;
		this.stopped = false;

		this.particlesPerSec = 0;
		this.particlesNumbAlive = 0;

		this.startSize = 0.0f;
		this.sizeCounter = 0.0f;
		this.endSize = 0.0f;

		this.startAlpha = 0.0f;
		this.alphaCounter = 0.0f;
		this.endAlpha = 0.0f;

		this.speed = 0;
		this.speedCounter = 0.0f;
		this.life = 0.0f;
		this.lifeCounter = 0.0f;

		this.angle = 0.0f;

		this.emissionResidue = 0.0f;

		this.spreadMin = 0;
		this.spreadMax = 0;

		// The factor starts at 1.0 because the spread is divided by it.
		this.spreadFactor = 1.0f;
		this.attractionPercent = 0.0f;

	}

	public void init() {
	}

	/**
	 * Get the current x, y, or z location of this particle system.
	 * 
	 * @param whichOne
	 *            The coordinate to return 0=x, 1=y, 2=z.
	 * 
	 * @return The coordinate value.
	 */
	public float getLocation(final int whichOne) {
		switch (whichOne) {
		case 0:
			return this.location.x;

		case 1:
			return this.location.y;

		case 2:
			return this.location.z;

		// Any index other than 0, 1 or 2 (GET_X, GET_Y, GET_Z) yields 0 instead of an error.
		default:
			return 0.0f;
		}
	}

	/**
	 * Check to see if the particle system is currently attracting.
	 * 
	 * @return Return the attracting flag.
	 */
	public boolean isAttracting() {
		return this.attracting;
	}

	/**
	 * Check to see if the particle system is stopped.
	 * 
	 * @return Return the stopped flag for the particle system.
	 */
	public boolean isStopped() {
		return this.stopped;
	}

	/**
	 * The particle systems animation method.
	 * 
	 * @param deltaTime
	 *            The amount of the time since the last animation frame.
	 */
	@Override
	public void onAnimate(final float deltaTime) {
		// Type 1 is ONLY_UPDATE, so animation never emits particles. They must be created through
		// a separate update call with ONLY_CREATE or UPDATE_AND_CREATE.
		this.update(deltaTime, 1, 0);

		// The entity is marked dead once every particle has died. This also happens if no particle
		// was created before the first animation step.
		if (this.activeParticles() == 0) {
			this.setDead(true);
		}
	}

	/**
	 * This method will update the particle system. If a particle is expired it
	 * will create a new particle and replace the expired one. You use this
	 * function once in your animation and rendering loops.<br/>
	 * Example:<br/>
	 * 
	 * <pre>
	 * update(timeEnd-lastTime); // animate and create any new particles
	 * render(); // for some basic particle rendering.
	 * </pre>
	 * 
	 * @param timeCounter
	 *            the time that passed between last frame and current frame.
	 * 
	 * @param type
	 *            The type of partile update to perform:<br/>
	 *            JDParticleSystem.ONLY_CREATE = only create particles<br/>
	 *            JDParticleSystem.ONLY_UPDATE = only update particles<br/>
	 *            JDParticleSystem.UPDATE_AND_CREATE = update and create
	 *            particles
	 * 
	 * @param flyingParticles
	 *            The number of flying particles
	 * 
	 * @return Always true.
	 */
	public boolean update(final float timeCounter, final int type,
			final float flyingParticles) {
		int particlesCreated;
		// flyingParticles is a starting amount added on top of the per-second emission. It is only
		// read when creating.
		float particlesNeeded = flyingParticles;

		// The alive count is rebuilt from zero only when updating. With ONLY_CREATE it is not
		// reset, so new particles are added onto the count left by the previous call.
		if ((type == JDParticleSystem.ONLY_UPDATE) || (type == JDParticleSystem.UPDATE_AND_CREATE)) {
			this.particlesNumbAlive = 0;

			for (int loop = 0; loop < JDParticleSystem.MAX_PARTICLES; loop++) {

				// The short-circuit skips dead slots, so only living particles are advanced. A
				// particle counts as alive only if its own update returns true.
				if ((this.particle[loop].age >= JDParticleSystem.DEATH_AGE) 
						&& this.particle[loop].update(timeCounter)) {
					// count the particles that are still alive after the update
					this.particlesNumbAlive++;
				}
			}

		}

		if ((type == JDParticleSystem.ONLY_CREATE) || (type == JDParticleSystem.UPDATE_AND_CREATE)) {
			// Fractional emission is carried between frames. With 30 particles per second and a
			// 0.05 second step, 1.5 particles are needed. One is created and 0.5 is kept, so the
			// next step needs 2.0 and creates two.
			particlesNeeded += ((float) this.particlesPerSec * timeCounter)
					+ this.emissionResidue;
			particlesCreated = (int) particlesNeeded;

			// While stopped, nothing is created and the whole amount, including flyingParticles,
			// stays in emissionResidue, so it keeps growing. Once the STOP flag is cleared, the
			// accumulated count is created at once, limited by the free slots.
			if (!this.stopped) {
				this.emissionResidue = particlesNeeded - particlesCreated;
			} else {
				this.emissionResidue = particlesNeeded;
				particlesCreated = 0;
			}

			// prevLocation catches up with location only on this path, when no particle is created
			// in this step.
			if (particlesCreated <= 0) {
				this.prevLocation.x = this.location.x;
				this.prevLocation.y = this.location.y;
				this.prevLocation.z = this.location.z;
				return true; // no particles to create this update
			} else {

				// Only slots with an age below DEATH_AGE are reused. If fewer slots are free than
				// requested, the remainder is dropped and is not added back to emissionResidue.
				for (int loop = 0; (loop < JDParticleSystem.MAX_PARTICLES)
						&& (particlesCreated != 0); loop++) {

					// if the current particle is dead it can be created again
					if (this.particle[loop].age < JDParticleSystem.DEATH_AGE) {
						// create the particle according to the parent system
						this.particle[loop].create(this, timeCounter);
						// Keeps activeParticles() in step with the slots created in this same
						// call.
						this.particlesNumbAlive++; // a newly created particle is alive
						particlesCreated--; // done creating a particle
					}
				}
			}
		}
		// The result is always true, so callers cannot tell from it whether the system is dead.
		return true;
	}

	/**
	 * Render this particle system.
	 * 
	 * Should be called after update() <br/>
	 * Example:
	 * 
	 * <pre>
	 * update(timeEnd-lastTime); // animate and create new particles
	 * render(); // for some basic particle rendering.
	 * </pre>
	 * 
	 * @see #update(float, int, float)
	 */
	public void render() {
		// One vertex object is reused for every corner of every quad.
		JDVertex3D vert = new JDVertex3D();

		this.gl.glEnable(GL.GL_TEXTURE_2D);

		this.gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0F);

		// Depth testing is off so overlapping particles do not hide each other. With additive
		// blending (source alpha, one) the drawing order does not change the result, so particles
		// need no sorting.
		this.gl.glDisable(GL.GL_DEPTH_TEST); // disable depth test to get good blending

		this.gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE);
		this.gl.glEnable(GL.GL_BLEND); // enable blending

		// The texture must be set before rendering, because a null texture throws a
		// NullPointerException here.
		this.gl.glBindTexture(GL.GL_TEXTURE_2D, this.texture.getTextureID());

		for (int loop = 0; loop < JDParticleSystem.MAX_PARTICLES; loop++) {
			// draw a quad for every living particle

			float size = this.particle[loop].size / 2.0f;

			// The alpha is copied into the fourth color component for every slot, dead or alive,
			// because glColor4fv reads all four values from the array.
			this.particle[loop].color[3] = this.particle[loop].alpha;

			if (this.particle[loop].age >= JDParticleSystem.DEATH_AGE) {

				this.gl.glColor4fv(this.particle[loop].color, 0); // color the quad

				// Each quad lies in the XY plane at the particle's z and is not turned toward the
				// camera. Half the size on each side gives a square whose side equals the size;
				// for example, size 4 spans x-2 to x+2. The corners go top-left, top-right,
				// bottom-left, bottom-right, which forms two triangles. Because u is 1 on the
				// left, the texture is mirrored horizontally.
				this.gl.glBegin(GL.GL_TRIANGLE_STRIP);

				vert.x = this.particle[loop].location.x - size;
				vert.y = this.particle[loop].location.y + size;
				vert.z = this.particle[loop].location.z;
				this.gl.glTexCoord2d(1, 1);
				this.gl.glVertex3f(vert.x, vert.y, vert.z);

				vert.x = this.particle[loop].location.x + size;
				vert.y = this.particle[loop].location.y + size;
				vert.z = this.particle[loop].location.z;
				this.gl.glTexCoord2d(0, 1);
				this.gl.glVertex3f(vert.x, vert.y, vert.z);

				vert.x = this.particle[loop].location.x - size;
				vert.y = this.particle[loop].location.y - size;
				vert.z = this.particle[loop].location.z;
				this.gl.glTexCoord2d(1, 0);
				this.gl.glVertex3f(vert.x, vert.y, vert.z);

				vert.x = this.particle[loop].location.x + size;
				vert.y = this.particle[loop].location.y - size;
				vert.z = this.particle[loop].location.z;
				this.gl.glTexCoord2d(0, 0);
				this.gl.glVertex3f(vert.x, vert.y, vert.z);

				this.gl.glEnd();
			}
		}

		// Depth testing and blending are set to fixed states rather than restored, and
		// GL_TEXTURE_2D is left enabled.
		this.gl.glEnable(GL.GL_DEPTH_TEST); // re-enable depth test

		this.gl.glDisable(GL.GL_BLEND);

	}

	/**
	 * Sets the location of the particle system. z is added because most time
	 * particle systems are 3d.
	 * 
	 * @param x
	 *            The x coordinate of the particle system in the world.
	 * 
	 * @param y
	 *            The y coordinate of the particle system in the world.
	 * 
	 * @param z
	 *            The z coordinate of the particle system in the world.
	 */

	public void setLocation(final float x, final float y, final float z) {
		this.location.x = x;
		this.location.y = y;
		this.location.z = z;
	}

	/**
	 * Sets the texture of the particles
	 * 
	 * @param texture
	 *            The texture to apply.
	 */
	public void setTexture(final JDTexture texture) {
		this.texture = texture;
	}

	/**
	 * Set the particles per second emitted from the particle system.
	 * 
	 * @param number
	 *            The new number of particles per second to emit. <br/>
	 */
	public void setParticlesPerSec(final int number) {
		this.particlesPerSec = number;
	}

	/**
	 * Set the velocity particles are emitted from the particle system.
	 * 
	 * @param xv
	 *            The new x velocity.
	 * 
	 * @param yv
	 *            The new y velocity.
	 * 
	 * @param zv
	 *            The new z velocity.
	 * 
	 */
	public void setVelocity(final float xv, final float yv, final float zv) {
		this.velocity.x = xv;
		this.velocity.y = yv;
		this.velocity.z = zv;
	}

	/**
	 * This sets the starting and ending size of the particles.
	 * 
	 * @param startsize
	 *            The start size.
	 * 
	 * @param endsize
	 *            The end size.
	 */
	public void setSize(final float startsize, final float endsize) {
		this.startSize = startsize;
		this.endSize = endsize;
	}

	/**
	 * This sets the starting and ending alpha values for the particle system.
	 * 
	 * @param startalpha
	 *            The start alpha.
	 * 
	 * @param endalpha
	 *            The end alpha.
	 */
	public void setAlpha(final float startalpha, final float endalpha) {
		this.startAlpha = startalpha;
		this.endAlpha = endalpha;
	}

	/**
	 * The particles speed is handled here (the greater the faster).
	 * 
	 * @param speed
	 *            The new speed
	 */
	public void setSpeed(final float speed) {
		this.speed = speed;
	}

	/**
	 * Set the angle of the particle system. This is used to set the direction
	 * of the particle system.
	 * 
	 * @param halfAngle
	 *            Angle in degrees.
	 */
	public void setAngle(final float halfAngle) {
		this.angle = halfAngle;
	}

	/**
	 * Turn particle system flags on or off.
	 * 
	 * @param flag
	 *            jd.engine.renderer.particle.JDParticleSystem constant.
	 * 
	 * @param state
	 *            The new state for the flag.
	 */
	public void setSystemFlag(final int flag, final boolean state) {
		switch (flag) {

		case JDParticleSystem.ATTRACTION:
			this.attracting = state;
			break;

		case JDParticleSystem.STOP:
			this.stopped = state;
			break;

		// Unknown flags are ignored.
		default:
			break;
		}
	}

	/**
	 * This sets the starting and ending color values of the particles.
	 * 
	 * @param startRed
	 *            The beginning red value.
	 * 
	 * @param startGreen
	 *            The beginning green value.
	 * 
	 * @param startBlue
	 *            The beginning blue value.
	 * 
	 * @param endRed
	 *            The ending red value.
	 * 
	 * @param endGreen
	 *            The ending green value.
	 * 
	 * @param endBlue
	 *            The ending blue value.
	 */
	public void setColor(final float startRed, final float startGreen,
			final float startBlue, final float endRed, final float endGreen,
			final float endBlue) {
		this.startColor.x = startRed;
		this.startColor.y = startGreen;
		this.startColor.z = startBlue;

		this.endColor.x = endRed;
		this.endColor.y = endGreen;
		this.endColor.z = endBlue;
	}

	/**
	 * Return the number of active particles.
	 * 
	 * @return The number of active particles.
	 */
	public int activeParticles() {
		return this.particlesNumbAlive;
	}

	/**
	 * Sets the life time of a particle in the system (the greater the longer).
	 * 
	 * @param seconds
	 *            The new particle life time.
	 */
	public void setLife(final float seconds) {
		this.life = seconds;
	}

	/**
	 * Set how spread out particles are when they are emitted. Each coordinate
	 * is offset by a random value from spreadMin (inclusive) to
	 * spreadMin + spreadMax (exclusive), divided by the spread factor.<br/>
	 * spreadMax must be greater than 0. A spread factor of 0 is replaced by
	 * 1.0f.
	 * 
	 * @param spreadMin
	 *            The minimum spread value.
	 * 
	 * @param spreadMax
	 *            The maximum spread value.
	 * 
	 * @param spreadFactor
	 *            The factor for the spread.
	 */
	public void setSpread(final int spreadMin, final int spreadMax,
			float spreadFactor) {
		this.spreadMin = spreadMin;
		this.spreadMax = spreadMax;

		// A zero factor would divide the spread by zero.
		if (spreadFactor == 0) {
			spreadFactor = 1.0f;
		}

		this.spreadFactor = spreadFactor;
	}

	/**
	 * Set the attraction value for the particle system (percentage, values
	 * above 100 are clamped to 100).
	 * 
	 * @param perc
	 *            The new attraction percentage.
	 */
	public void setAttraction(int perc) {
		if (perc > 100) {
			perc = 100;
		}

		// Dividing by 100f keeps the fraction, so 50 becomes 0.5f, whereas integer division would
		// turn it into 0. Negative values are not clamped.
		this.attractionPercent = perc / 100f;
	}

	/**
	 * This sets the force that gravity pulls particles towards. (This gravity
	 * vector force is added to every particles velocity, giving the force
	 * effect)
	 * 
	 * @param xpull
	 *            The X gravity component.
	 * 
	 * @param ypull
	 *            The Y gravity component.
	 * 
	 * @param zpull
	 *            The Z gravity component.
	 */

	public void setGravity(final float xpull, final float ypull, final float zpull) {

		this.gravity.x = xpull;
		this.gravity.y = ypull;
		this.gravity.z = zpull;

	}

	/**
	 * @see jd.engine.renderer.JDRenderable#cleanup()
	 */
	public void cleanup() {
	}

	/**
	 * @see jd.engine.renderer.JDRenderable#getNumberOfTriangles()
	 */
	public int getNumberOfTriangles() {
		return 0;
	}

	/**
	 * @see jd.engine.renderer.JDRenderable#getNumberOfVertices()
	 */
	public int getNumberOfVertices() {
		return 0;
	}

}
