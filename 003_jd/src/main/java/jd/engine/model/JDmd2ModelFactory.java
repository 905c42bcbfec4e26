package jd.engine.model;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public class JDmd2ModelFactory implements JDModelFactory {

	public final static String SERVICE_NAME = "jd.engine.model.JDmd2ModelFactory";

	private final static Logger LOG = Logger.getLogger(JDmd2ModelFactory.class
		.getName());

	private Map<String, JDmd2Model> models = new HashMap<String, JDmd2Model>();

	private static JDmd2ModelFactory instance = null;

	private JDmd2ModelFactory() {
		super();
	}

	public static JDmd2ModelFactory getInstance() {
		if (JDmd2ModelFactory.instance == null) {
			JDmd2ModelFactory.instance = new JDmd2ModelFactory();
		}
		return JDmd2ModelFactory.instance;
	}

	/**
	 * Loads a model from a model file
	 */
	public JDModel loadModel(final File meshFile, final File skinFile) {

		// create holder object to hold reference to Model object
		JDmd2Model md2Model = null;

		// get model key
		String modelKey = meshFile.getName() + "@" + skinFile.getName();
		JDmd2ModelFactory.LOG.fine("modelKey: " + modelKey);

		// 1. lookup if the model has previously been loaded from disk
		if (models.containsKey(modelKey)) {

			// yes! reuse data
			JDmd2ModelFactory.LOG.fine("Model " + modelKey
				+ " found, reuse data");
			md2Model = new JDmd2Model(models.get(modelKey));

		} else {

			// no! load model data from disk
			JDmd2ModelFactory.LOG.fine("Model " + modelKey
				+ " NOT found, load data");
			md2Model = new JDmd2Model(meshFile, skinFile);
			models.put(modelKey, md2Model);

		}

		return md2Model;

	}

}
