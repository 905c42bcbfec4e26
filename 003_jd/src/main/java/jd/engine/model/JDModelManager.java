package jd.engine.model;

import java.io.File;
import java.util.logging.Logger;

import jd.service.JDRegistry;

public final class JDModelManager {

	public final static String MESH_FORMAT_3DS = "3ds";
	public final static String MESH_FORMAT_MD2 = "md2";

	private final static Logger LOG = Logger.getLogger(JDModelManager.class
		.getName());

	/**
	 * Loads a model from a model file
	 */
	public static JDModel loadModel(final File meshFile, final File skinFile) {

		// which model factory to use for this model? find out based on file extension of mesh
		JDModelFactory modelFactory = null;
		String meshFormat = meshFile.getName().substring(
			meshFile.getName().length() - 3);
		JDModelManager.LOG.fine("meshFormat: " + meshFormat);

		if (meshFormat.equals(MESH_FORMAT_3DS)) {
			modelFactory = (JDModelFactory)JDRegistry.getInstance()
				.lookupService(
					JD3dsModelFactory.SERVICE_NAME);
		}

		if (meshFormat.equals(MESH_FORMAT_MD2)) {
			modelFactory = (JDModelFactory)JDRegistry.getInstance()
				.lookupService(JDmd2ModelFactory.SERVICE_NAME);
		}

		if (modelFactory != null) {
			return modelFactory.loadModel(meshFile, skinFile);
		} else {
			return null;
		}

	}

}
