package jd.config;

/**
 * Paths of the jd engine.
 */
public interface JDConfiguration {

	/** The directory the application was started in (the working directory). */
	String DIR_START = System.getProperty("user.dir");
}
