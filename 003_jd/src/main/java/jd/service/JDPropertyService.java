/*
 * Loads key/value settings from a properties file into memory and writes the whole set back to
 * that file whenever one value changes. Callers get the one shared instance and must call
 * setPropertyFileName or setPropertyFile first. Until then, getProperty and setProperty throw
 * IllegalStateException. The chosen file and the loaded properties are state shared by every
 * caller of that instance.
 */
package jd.service;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.logging.Logger;

import jd.config.JDConfiguration;

public class JDPropertyService implements JDPropertyServiceInterface {
	private static final Logger LOG = Logger.getLogger(JDPropertyService.class.getName());
	
	/**
	 * Created lazily by getInstance and stays null until its first call.
	 */
	private static JDPropertyService singleton = null;
	
	/**
	 * Null until setPropertyFile runs; afterwards it is an empty set if the file could not be
	 * read.
	 */
	private Properties properties;
	private File propertyFile;
	
	/**
	 * disabled default constructor
	 */
	private JDPropertyService() {
	}
	
	/**
	 * Gibt eine singleton instance dieses Properties zurueck
	 */
	public synchronized static JDPropertyServiceInterface getInstance() {
		if (singleton == null) {
			singleton = new JDPropertyService();
		}
		return singleton;
	}
	
	/**
	 * sets the filename to discribe the propertyfile. Always start at the
	 * DIR_START directory.
	 */
	public void setPropertyFileName(String propFileName) {
		// The name is appended to JDConfiguration.DIR_START with the platform separator, so
		// "app.properties" becomes DIR_START/app.properties.
		String propName = JDConfiguration.DIR_START + File.separator
		+ propFileName;
		File propertyFile = new File(propName);
		setPropertyFile(propertyFile);
	}
	
	/**
	 * Property File setzen
	 */
	public void setPropertyFile(File propertyFile) {
		this.propertyFile = propertyFile;
		// A fresh Properties replaces earlier contents before loading, so switching files never
		// mixes keys. On a missing or unreadable file the set stays empty and only a log entry
		// records it.
		properties = new Properties();
		try {
			FileInputStream propertyInputStream = new FileInputStream(
					propertyFile);
			this.properties.load(propertyInputStream);
			propertyInputStream.close();
		} catch (FileNotFoundException fnfException) {
			LOG.severe("*** Can't find property file ***");
			LOG.severe(fnfException.getMessage());
		} catch (IOException ioException) {
			LOG.severe("*** Can't read property file ***");
			LOG.severe(ioException.getMessage());
		}
		
	}
	
	/**
	 * Property auslesen
	 * 
	 * @return den Werte des Properties
	 */
	public String getProperty(String property) {
		// Throws only before any file was set; a key absent from the file returns null.
		if (properties == null)
			throw new IllegalStateException("properties is null");
		return properties.getProperty(property);
	}
	
	/**
	 * Property setzen
	 */
	public void setProperty(String property, String value) {
		if (this.propertyFile == null)
			throw new IllegalStateException("no property file set");
		if (this.properties == null)
			throw new IllegalStateException("no properties set");
		
		try {
			// Opening the stream truncates the file before the new value is stored; if opening
			// fails, the in-memory value is left unchanged.
			FileOutputStream propertyOutputStream = new FileOutputStream(
					this.propertyFile);
			properties.setProperty(property, value);
			// Every loaded property is written, not just the changed one, so the file is rewritten
			// in full on each call.
			properties.store(propertyOutputStream, null);
			propertyOutputStream.close();
		} catch (FileNotFoundException fnfException) {
			LOG.severe("*** Can't find property file ***");
			LOG.severe(fnfException.getMessage());
		} catch (IOException ioException) {
			LOG.severe("*** Can't write property file ***");
			LOG.severe(ioException.getMessage());
		}
	}
}
