/*
 * Extends the entity contract with a path-calculation switch and a model state setter.
 */
package jd.engine.entity;

public interface JDMonster extends JDEntityInterface {

	void setCalculatePath(boolean calculatePath);

	void setModelState(int state);

}
