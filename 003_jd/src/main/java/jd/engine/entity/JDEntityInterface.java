package jd.engine.entity;

import java.io.File;

import jd.engine.math.JDVertex3D;
import jd.engine.renderer.bsp.BSPObject;
import jd.exception.JDEntityException;

public interface JDEntityInterface extends JDNodeInterface {

	void animate(float deltaTime);

	void draw(JDVertex3D origin);

	JDEntity findRoot();

	int getID();

	/**
	 * @return the position
	 */
	JDVertex3D getPosition();

	/**
	 * @return the direction we are facing
	 */
	float getFacingDirection();

	void init(final BSPObject bspObject);

	void loadModel(File modelFile, File texturePath) throws JDEntityException;

	void prepare();

	void processCollisions(JDEntity entity);

	void onAnimate(float deltaTime);

	void onCollision(JDEntity entity);

	void onDraw(JDVertex3D origin);

	void onPrepare();

	void setBoundingSphereRadius(float boundingSphereRadius);

	void setDeltaTime(float deltaTime);

	void setDrawBoundingSphere(boolean drawBoundingSphere);

	/**
	 * This sets the direction the entity is facing at the moment
	 * 
	 * @param facingDirection
	 *            the facingDirection to set
	 */
	void setFacingDirection(float facingDirection);

	void setModelState(int state);

	/**
	 * @param newPosition
	 *            the position to set
	 */
	void setPosition(JDVertex3D newPosition);

}
