/*
 * Declares the top-level scene: animation and input per elapsed time, preparation, viewport
 * reshaping, and access to the player, terrain and entities.
 */
package jd.engine.entity;

import java.util.List;

import jd.engine.renderer.JDRenderable;

public interface JDWorld extends JDRenderable {

	void animate(float deltaTime);

	/**
	 * Returns a raw List, so element types are not checked.
	 */
	List getEntities();

	JDPlayer getPlayer();

	JDTerrain getTerrain();

	void prepare();

	void checkInput(float deltaTime);

	void reshape(int x, int y, int width, int height);

}
