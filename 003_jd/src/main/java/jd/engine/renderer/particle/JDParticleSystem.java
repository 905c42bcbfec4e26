package jd.engine.renderer.particle;

import jd.engine.math.JDVertex3D;
import jd.engine.renderer.JDRenderable;
import jd.engine.texture.JDTexture;

/**
 * This is the interface of the most basic and encompassing class to do any
 * type of particle systems.
 * 
 * Particle systems can be any type of particle effect like rain, smoke, stars,
 * fire, flames, etc. This type of particle system is used for the basic effects
 * need such as a fountain effect.
 */

public interface JDParticleSystem extends JDRenderable {

	// ======================= constants =======================

	/**
	 * Maximum number of particles a particle system can support.
	 */
	public static final int MAX_PARTICLES = 500;

	/**
	 * A creation enumeration type.
	 */
	public static final int ONLY_CREATE = 0;

	/**
	 * An updating enumeration type.
	 */
	public static final int ONLY_UPDATE = 1;

	/**
	 * A type for updating and creating.
	 */
	public static final int UPDATE_AND_CREATE = 2;

	/**
	 * Particles with an age below this value are not alive.
	 */
	public static final float DEATH_AGE = 0;

	/**
	 * Used in the constants for the setSystemFlag method.
	 * 
	 * @see #setSystemFlag(int, boolean)
	 * 
	 */
	public static final int ATTRACTION = 0;

	/**
	 * Used for the setSystemFlag() method.
	 * 
	 * @see #setSystemFlag(int, boolean)
	 */
	public static final int STOP = 1;

	// these next three are for the getlocation() method

	/**
	 * Used for the getLocation() method.
	 */
	public static final int GET_X = 0;

	/**
	 * Used for the getLocation() method.
	 */
	public static final int GET_Y = 1;

	/**
	 * Used for the getLocation() method.
	 */
	public static final int GET_Z = 2;

	/**
	 * The off state.
	 */
	public static final boolean SK_OFF = false;

	/**
	 * The on state.
	 */
	public static final boolean SK_ON = true;

	// particle variables min values

	/**
	 * The minimum speed for a particle.
	 */
	public static final float MIN_SPEED = 0F;

	/**
	 * The minimum size for a particle.
	 */
	public static final float MIN_SIZE = 0.1f;

	/**
	 * The minimum life for a particle.
	 */
	public static final float MIN_LIFETIME = 0.01f;

	// system variables min values

	/**
	 * The minimum value for the particle spread.
	 */
	public static final float MIN_SPREAD = 0.01f;

	/**
	 * The minimum particles per second.
	 */
	public static final float MIN_EMISSION = 1.0f;

	/**
	 * Minimum gravity value.
	 */
	public static final float MIN_GRAVITY = -10.0f;

	/**
	 * The minimum alpha value for a particle.
	 */
	public static final float MIN_ALPHA = 0f;

	/**
	 * Minimum color value for a particle.
	 */
	public static final float MIN_COLOR = 0.0f;

	// ======= max values =============================================

	// particle variables max values

	/**
	 * The maximum speed for a particle.
	 */
	public static final float MAX_SPEED = 300.0f;

	/**
	 * The maximum size for any particle.
	 */
	public static final float MAX_SIZE = 100.0f;

	/**
	 * The maximum lifetime for a particle.
	 */
	public static final float MAX_LIFETIME = 20.0f;

	// system variables max values

	/**
	 * The maximum spread for a particle.
	 */
	public static final float MAX_SPREAD = 180.0f;

	/**
	 * The maximum number of particles emitted.
	 */
	public static final float MAX_EMISSION = 1000f;

	/**
	 * Maximum force gravity can exert on a particle.
	 */
	public static final float MAX_GRAVITY = 10.0f;

	/**
	 * Maximum alpha for a given particle.
	 */
	public static final float MAX_ALPHA = 1.0f;

	/**
	 * Maximum color value for a given particle.
	 */
	public static final float MAX_COLOR = 1.0f;

	/**
	 * Get the current x, y, or z location of this particle system.
	 * 
	 * @param whichOne
	 *            The coordinate to return 0=x, 1=y, 2=z.
	 * 
	 * @return The coordinate value.
	 */
	public float getLocation(int whichOne);

	/**
	 * Check to see if the particle system is currently attracting.
	 * 
	 * @return Return the attracting flag.
	 */
	public boolean isAttracting();

	/**
	 * Check to see if the particle system is stopped.
	 * 
	 * @return Return the stopped flag for the particle system.
	 */
	public boolean isStopped();

	/**
	 * Carry out any animation of this particle render.
	 * 
	 * @param tick
	 *            The time currently known for this object.
	 */
	public void onAnimate(float tick);

	/**
	 * This method will update the particle system. If a particle is expired it
	 * will create a new particle and replace the expired one. You use this
	 * function once in your animation and rendering loops.<br>
	 * Example:<br>
	 * 
	 * <pre>
	 * update(timeEnd-lastTime); // animate and create any new particles
	 * onDraw(); // for some basic particle rendering.
	 * </pre>
	 * 
	 * @param timeCounter
	 *            the time that passed between last frame and current frame.
	 * 
	 * @param type
	 *            The type of partile update to perform:<br>
	 *            JDParticleSystem.ONLY_CREATE = only create particles<br>
	 *            JDParticleSystem.ONLY_UPDATE = only update particles<br>
	 *            JDParticleSystem.UPDATE_AND_CREATE = update and create
	 *            particles
	 * 
	 * @param flyingParticles
	 *            The number of flying particles
	 * 
	 * @return boolean, false if system is dead
	 */
	public boolean update(float timeCounter, int type, float flyingParticles);

	/**
	 * Render this particle system.
	 * 
	 * Should be called after update() <br>
	 * Example:
	 * 
	 * <pre>
	 * update(timeEnd-lastTime); // animate and create new particles
	 * render(); // for some basic particle rendering.
	 * </pre>
	 * 
	 * @param cameraLocation
	 *            the origin of the camera
	 * 
	 * @see #update(float, int, float)
	 */
	public void onDraw(JDVertex3D cameraLocation);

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
	public void setLocation(float x, float y, float z);

	/**
	 * Sets the texture of the particles
	 * 
	 * @param texture
	 *            The texture to apply.
	 */
	public void setTexture(JDTexture texture);

	/**
	 * Set the particles per second emitted from the particle system.
	 * 
	 * @param number
	 *            The new number of particles per second to emit. <br>
	 */
	public void setParticlesPerSec(int number);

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
	public void setVelocity(float xv, float yv, float zv);

	/**
	 * This sets the starting and ending size of the particles.
	 * 
	 * @param startsize
	 *            The start size.
	 * 
	 * @param endsize
	 *            The end size.
	 */
	public void setSize(float startsize, float endsize);

	/**
	 * This sets the starting and ending alpha values for the particle system.
	 * 
	 * @param startalpha
	 *            The start alpha.
	 * 
	 * @param endalpha
	 *            The end alpha.
	 */
	public void setAlpha(float startalpha, float endalpha);

	/**
	 * The particles speed is handled here (the greater the faster).
	 * 
	 * @param speed
	 *            The new speed
	 */
	public void setSpeed(float speed);

	/**
	 * Set the angle of the particle system. This is used to set the direction
	 * of the particle system.
	 * 
	 * @param halfAngle
	 *            Angle in degrees.
	 */
	public void setAngle(float halfAngle);

	/**
	 * Turn particle system flags on or off.
	 * 
	 * @param flag
	 *            jd.engine.renderer.particle.JDParticleSystem constant.
	 * 
	 * @param state
	 *            The new state for the flag.
	 */
	public void setSystemFlag(int flag, boolean state);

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
	public void setColor(float startRed, float startGreen, float startBlue,
			float endRed, float endGreen, float endBlue);

	/**
	 * Return the number of active particles.
	 * 
	 * @return The number of active particles.
	 */
	public int activeParticles();

	/**
	 * Sets the life time of a particle in the system (the greater the longer).
	 * 
	 * @param seconds
	 *            The new particle life time.
	 */
	public void setLife(float seconds);

	/**
	 * Set how spread out particles are when they are emitted.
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
	public void setSpread(int spreadMin, int spreadMax, float spreadFactor);

	/**
	 * Set the attraction value for the particle system (percentage).
	 * 
	 * @param perc
	 *            The new attraction percentage.
	 */
	public void setAttraction(int perc);

	/**
	 * This sets the force that gravity pulls particles towards. (This gravity
	 * vector force is added to every particles velocity, giving the force
	 * effect)
	 * 
	 * @param xpull
	 *            The x gravity component.
	 * 
	 * @param ypull
	 *            The y gravity component.
	 * 
	 * @param zpull
	 *            The z gravity component.
	 */
	public void setGravity(float xpull, float ypull, float zpull);

}
