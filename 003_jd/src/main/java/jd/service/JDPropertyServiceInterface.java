/*
 * Declares reading and writing of file-backed string properties, plus a constant name usable as a
 * service key.
 */
package jd.service;

import java.io.File;

public interface JDPropertyServiceInterface extends JDServiceInterface{
	public static final String SERVICE_NAME = "jd.service.JDPropertyServiceInterface";
	
	public void setPropertyFile(File propertyFile);

	public String getProperty(String property);

	public void setProperty(String property, String value);

}
