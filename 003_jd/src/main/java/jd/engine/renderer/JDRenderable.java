/*
 * Drawable object with init, render and cleanup hooks plus triangle and vertex counts.
 */
package jd.engine.renderer;

public interface JDRenderable {

	public void init();

	public void render();

	public void cleanup();

	public int getNumberOfTriangles();

	public int getNumberOfVertices();

}
