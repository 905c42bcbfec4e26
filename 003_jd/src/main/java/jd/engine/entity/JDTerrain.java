/*
 * Declares terrain queries on top of the entity hooks: position classification, sphere collision,
 * height, line of sight, path boxes, lights, file loading and its renderer.
 */
package jd.engine.entity;

import jd.engine.math.JDVertex3D;
import jd.engine.renderer.JDRenderable;
import jd.engine.renderer.bsp.BSPLight;
import jd.engine.renderer.bsp.BSPPathBox;

public interface JDTerrain extends JDEntityInterface {

	boolean classifyPosition(JDVertex3D position);

	boolean collideSphere(JDVertex3D position, float radius);

	float getHeight(JDVertex3D position);

	/**
	 * @return the pathArray
	 */
	BSPPathBox[] getPathArray();

	JDRenderable getRenderer();

	boolean lineOfSight(JDVertex3D from, JDVertex3D to);

	boolean load(String fileName);

	@Override
	void onDraw(JDVertex3D position);

	@Override
	void onPrepare();

	BSPLight[] getLights();

}
