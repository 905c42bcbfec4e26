package jd.engine.compiler;

import java.util.List;

import jd.engine.renderer.bsp.BSPObject;

/**
 * Provides the entities of a level to the compiler: the lights, the
 * displayable entities and the player's start.
 */
public interface JDEntityLoader {

	/**
	 * @return the lights of the level (an empty array if there are none)
	 */
	JDLight[] getLights();

	int getNumberOfLights();

	/**
	 * @return the displayable entities (BSPObjects) of the level
	 */
	List getDisplayableEntities();

	int getNumberOfDisplayableEntities();

	/**
	 * @return the player's start (position and facing direction)
	 */
	BSPObject getPlayer();

}
