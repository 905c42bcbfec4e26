package jd.engine.compiler;

import java.io.File;
import java.util.List;

/**
 * Loads the polygons and texture names of a level for the compiler.
 */
public interface JDLevelLoader {

	/**
	 * Loads a level.
	 * 
	 * @param levelFile
	 *            the level file
	 * @return the first polygon of the level (the polygons are linked through
	 *         next), null on error
	 */
	JDPolygon loadLevel(File levelFile);

	void setTextureDirectory(File textureDirectory);

	File getTextureDirectory();

	/**
	 * @return the names (Strings) of the textures the polygons' texture index
	 *         points into
	 */
	List getTextureNames();

	int getNumberOfTextures();

}
