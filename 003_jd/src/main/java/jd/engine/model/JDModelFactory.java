/*
 * Service that builds a JDModel from a mesh file and skin file.
 */
package jd.engine.model;

import java.io.File;

import jd.service.JDServiceInterface;

public interface JDModelFactory extends JDServiceInterface {
	
	 JDModel loadModel(final File meshFile, final File skinFile);

}
