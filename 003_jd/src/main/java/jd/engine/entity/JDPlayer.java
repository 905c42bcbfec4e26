package jd.engine.entity;

import jd.engine.math.JDVertex3D;

public interface JDPlayer extends JDEntityInterface {

	void checkForThisSound(String sound, JDEntity entity);

	/**
	 * @return Gets the current moving direction vector
	 */
	JDVertex3D getMovingDirection();

}
