package jd.engine.model;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public final class JD3dsModelFactory implements JDModelFactory {

	public final static String SERVICE_NAME = "jd.engine.model.JD3dsModelFactory";

	private final static Logger LOG = Logger.getLogger(JD3dsModelFactory.class
		.getName());

	private Map<String, JD3dsModel> models = new HashMap<String, JD3dsModel>();

	private static JD3dsModelFactory instance = null;

	private JD3dsModelFactory() {
		super();
	}

	public static JD3dsModelFactory getInstance() {
		if (JD3dsModelFactory.instance == null) {
			JD3dsModelFactory.instance = new JD3dsModelFactory();
		}
		return JD3dsModelFactory.instance;
	}

	/**
	 * Loads a model from a model file
	 */
	public JDModel loadModel(final File meshFile, final File skinFile) {

		// check for null
		if (meshFile == null)
			throw new IllegalArgumentException("JD3dsModelFactory.loadModel(): meshFile is null");

		// create holder object to hold reference to Model object
		JD3dsModel model = null;

		// get model key
		String modelKey = meshFile.getName();
		JD3dsModelFactory.LOG.fine("modelKey: " + modelKey);

		// 1. lookup if the model has previously been loaded from disk
		if (models.containsKey(modelKey)) {

			// yes! reuse data
			JD3dsModelFactory.LOG.fine("Model " + modelKey + " found, reuse data");
			model = new JD3dsModel(models.get(modelKey));

		} else {

			// no! load model data from disk
			JD3dsModelFactory.LOG.fine(
				"Model " + modelKey + " NOT found, load data");
			model = new JD3dsModel(meshFile);
			models.put(modelKey, model);

		}

		return model;

	}

	
}
