package jd.engine.entity;

import java.io.File;
import java.util.logging.Logger;

import javax.media.opengl.GL;

import jd.engine.JDEngine;
import jd.engine.math.JDVertex3D;
import jd.engine.model.JDModel;
import jd.engine.model.JDModelManager;
import jd.engine.renderer.bsp.BSPObject;
import jd.exception.JDEntityException;

/**
 * An entity of the scene graph: an object with a position, a velocity, an
 * acceleration, a facing direction (degrees around the y axis), a bounding
 * sphere and an optional model. Animating, preparing (collisions) and drawing
 * an entity does the same for all the entities below it in the tree.
 */
public class JDEntity extends JDNode implements JDEntityInterface {

	private static final Logger LOG = Logger.getLogger(JDEntity.class
			.getName());

	/**
	 * The GL of the engine.
	 */
	protected GL gl;

	/**
	 * The id of the entity (from the level's entity list).
	 */
	protected int id;

	/**
	 * The position of the entity.
	 */
	protected JDVertex3D position;

	/**
	 * The velocity of the entity (units per second).
	 */
	protected JDVertex3D velocity = new JDVertex3D();

	/**
	 * The acceleration of the entity (units per second^2).
	 */
	protected JDVertex3D acceleration = new JDVertex3D();

	/**
	 * The direction the entity faces, in degrees around the y axis.
	 */
	protected float facingDirection;

	/**
	 * The radius of the bounding sphere used for collisions.
	 */
	protected float boundingSphereRadius;

	/**
	 * The model of the entity (null if it has none).
	 */
	protected JDModel model;

	/**
	 * The time passed since the last frame, in seconds.
	 */
	protected float deltaTime;

	/**
	 * Draw the bounding sphere too?
	 */
	protected boolean drawBoundingSphere;

	private boolean dead;

	/**
	 * Creates an entity and loads its model.
	 * 
	 * @param position
	 *            the position of the entity
	 * @param facingDirection
	 *            the facing direction in degrees
	 * @param boundingSphereRadius
	 *            the radius of the bounding sphere
	 * @param id
	 *            the id of the entity
	 * @param meshFile
	 *            the mesh of the model, null for an entity without a model
	 * @param skinFile
	 *            the skin of the model
	 * @throws JDEntityException
	 *             if the model can't be loaded
	 */
	public JDEntity(final JDVertex3D position, final float facingDirection,
			final float boundingSphereRadius, final int id,
			final File meshFile, final File skinFile) throws JDEntityException {
		super();
		this.position = position;
		this.facingDirection = facingDirection;
		this.boundingSphereRadius = boundingSphereRadius;
		this.id = id;
		this.gl = JDEngine.getInstance().getGL();

		if (meshFile != null) {
			this.loadModel(meshFile, skinFile);
		}
	}

	/**
	 * Animates this entity and all entities below it; dead children are
	 * removed from the tree.
	 */
	public void animate(final float deltaTime) {
		this.deltaTime = deltaTime;
		this.onAnimate(deltaTime);

		JDEntity child = (JDEntity) this.childNode;
		while (child != null) {
			JDEntity next = child.isLastChild() ? null
					: (JDEntity) child.nextNode;
			child.animate(deltaTime);
			if (child.isDead()) {
				child.detach();
			}
			child = next;
		}
	}

	/**
	 * Draws this entity and all entities below it.
	 * 
	 * @param origin
	 *            the position of the camera
	 */
	public void draw(final JDVertex3D origin) {
		this.gl.glPushMatrix();
		this.onDraw(origin);

		if (this.hasChild()) {
			JDEntity child = (JDEntity) this.childNode;
			do {
				child.draw(origin);
				child = (JDEntity) child.nextNode;
			} while (child != this.childNode);
		}

		this.gl.glPopMatrix();
	}

	public JDEntity findRoot() {
		if (this.parentNode != null) {
			return ((JDEntity) this.parentNode).findRoot();
		}
		return this;
	}

	public int getID() {
		return this.id;
	}

	public JDVertex3D getPosition() {
		return this.position;
	}

	public float getFacingDirection() {
		return this.facingDirection;
	}

	/**
	 * Takes id, position, facing direction and bounding sphere from an entity
	 * of a compiled level.
	 */
	public void init(final BSPObject bspObject) {
		this.id = bspObject.id;
		this.position = new JDVertex3D(bspObject.position[0],
				bspObject.position[1], bspObject.position[2]);
		this.facingDirection = bspObject.facingDirection;
		this.boundingSphereRadius = bspObject.boundingSphereRadius;
	}

	public void loadModel(final File modelFile, final File texturePath)
			throws JDEntityException {
		this.model = JDModelManager.loadModel(modelFile, texturePath);

		if (this.model == null) {
			throw new JDEntityException("Can't load model " + modelFile);
		}
		LOG.fine("Loaded model " + this.model.getName());
	}

	/**
	 * Processes the collisions of the whole tree with this entity and prepares
	 * this entity and all entities below it.
	 */
	public void prepare() {
		this.findRoot().processCollisions(this);
		this.onPrepare();

		if (this.hasChild()) {
			JDEntity child = (JDEntity) this.childNode;
			do {
				child.prepare();
				child = (JDEntity) child.nextNode;
			} while (child != this.childNode);
		}
	}

	/**
	 * Tells the given entity about every entity of this tree whose bounding
	 * sphere touches its own.
	 * 
	 * @param entity
	 *            the entity to test against this tree
	 */
	public void processCollisions(final JDEntity entity) {
		if (entity != this) {
			JDVertex3D distance = JDVertex3D.sub(entity.position, this.position);
			if (distance.getLength() <= entity.boundingSphereRadius
					+ this.boundingSphereRadius) {
				entity.onCollision(this);
			}
		}

		if (this.hasChild()) {
			JDEntity child = (JDEntity) this.childNode;
			do {
				child.processCollisions(entity);
				child = (JDEntity) child.nextNode;
			} while (child != this.childNode);
		}
	}

	/**
	 * Moves the entity by its velocity and the velocity by the acceleration.
	 */
	public void onAnimate(final float deltaTime) {
		this.position.x += this.velocity.x * deltaTime;
		this.position.y += this.velocity.y * deltaTime;
		this.position.z += this.velocity.z * deltaTime;

		this.velocity.x += this.acceleration.x * deltaTime;
		this.velocity.y += this.acceleration.y * deltaTime;
		this.velocity.z += this.acceleration.z * deltaTime;
	}

	public void onCollision(final JDEntity entity) {
	}

	/**
	 * Draws the model at the position, turned to the facing direction, and the
	 * bounding sphere if wanted.
	 */
	public void onDraw(final JDVertex3D origin) {
		this.gl.glTranslatef(this.position.x, this.position.y, this.position.z);
		this.gl.glRotatef(this.facingDirection, 0.0f, 1.0f, 0.0f);

		if (this.model != null) {
			this.model.render(this.deltaTime);
		}

		if (this.drawBoundingSphere) {
			this.gl.glPolygonMode(GL.GL_FRONT_AND_BACK, GL.GL_LINE);
			JDEngine.getInstance().getGLU().gluSphere(
					JDEngine.getInstance().getQuadric(),
					this.boundingSphereRadius, 12, 12);
			this.gl.glPolygonMode(GL.GL_FRONT_AND_BACK, GL.GL_FILL);
		}
	}

	public void onPrepare() {
	}

	public boolean isDead() {
		return this.dead;
	}

	public void setDead(final boolean dead) {
		this.dead = dead;
	}

	public void setBoundingSphereRadius(final float boundingSphereRadius) {
		this.boundingSphereRadius = boundingSphereRadius;
	}

	public void setDeltaTime(final float deltaTime) {
		this.deltaTime = deltaTime;
	}

	public void setDrawBoundingSphere(final boolean drawBoundingSphere) {
		this.drawBoundingSphere = drawBoundingSphere;
	}

	public void setFacingDirection(final float facingDirection) {
		this.facingDirection = facingDirection;
	}

	public void setModelState(final int state) {
		if (this.model != null) {
			this.model.setState(state);
		}
	}

	public void setPosition(final JDVertex3D newPosition) {
		this.position = newPosition;
	}

}
