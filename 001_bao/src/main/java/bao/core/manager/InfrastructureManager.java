/*
 * Runs the program's start-up sequence. It loads java.util.logging settings from a file, then logs
 * every system property and environment variable at CONFIG level in key order. It then builds the
 * Spring-backed ServiceLocator from a bean file and switches Swing to the platform look and feel.
 * All methods are static and share only the class logger. Logging is configured first so that the
 * CONFIG dumps and later error messages follow the loaded levels and handlers.
 */
package bao.core.manager;

import bao.core.config.Configuration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class InfrastructureManager {
    private static final Logger LOGGER = Logger.getLogger(InfrastructureManager.class.getName());

    /**
     * The bean file name is a plain path, so FileInputStream in ServiceLocator.init resolves a
     * relative name like beans.xml against the working directory.
     */
    public static void initializeInfrastructure() {
        initializeInfrastructure(Configuration.FILE_LOGGING_CONFIGURATION, "beans.xml");
    }
    
    /**
     * The steps run in a fixed order. A missing bean file ends the process inside
     * initServiceLocator, so the look and feel is set only once the service locator exists.
     */
    public static void initializeInfrastructure(final File loggingFile, final String beansName) {
        initLogging(loggingFile);
        
        displaySytemProperties();
        displayEnvironmentVariables();
        
        initServiceLocator(beansName);
        initLookAndFeel();
    }
    
    public static void initLogging() {
        initLogging(Configuration.FILE_LOGGING_CONFIGURATION);
    }
    
    /**
     * The stream is opened before readConfiguration is called, so a missing file throws
     * FileNotFoundException, a subclass of IOException, and the current logging setup is left as
     * it was. The failure is logged and start-up carries on.
     */
    public static void initLogging(final File loggingFile) {
        try {
            LogManager.getLogManager().readConfiguration(new FileInputStream(loggingFile));
        } catch (IOException ioException) {
            LOGGER.severe("*** Can't read java.util.logging settings ***");
            LOGGER.log(Level.SEVERE, ioException.getMessage(), ioException);
        }
    }

    private static void displaySytemProperties() {
        // Returns at once when CONFIG output is off, which skips copying and sorting the
        // properties.
        if (! LOGGER.isLoggable(Level.CONFIG)) {
            return;
        }
        Properties systemProperties = System.getProperties();
        // The properties are copied into a TreeMap so the lines come out sorted by name, giving
        // the same order on every run.
        SortedMap<String, String> sortedProperties = new TreeMap<String, String>();
        for ( Enumeration<?> en = systemProperties.propertyNames() ; en.hasMoreElements() ; ) {
            String propertyName = (String) en.nextElement();
            String propertyValue = systemProperties.getProperty(propertyName);
            sortedProperties.put(propertyName, propertyValue);
        }
        for (Map.Entry<String, String> mapEntry : sortedProperties.entrySet()) {
            LOGGER.config(mapEntry.getKey() + " = " + mapEntry.getValue());
        }
    }

    private static void displayEnvironmentVariables() {
        if (! LOGGER.isLoggable(Level.CONFIG)) {
            return;
        }
        Map<String, String> environmentVariables = System.getenv();
        SortedMap<String, String> sortedEnvironmentVariables = new TreeMap<String, String>(environmentVariables);
        for (Map.Entry<String, String> mapEntry : sortedEnvironmentVariables.entrySet()) {
            LOGGER.config(mapEntry.getKey() + " = " + mapEntry.getValue());
        }
    }

    private static void initServiceLocator(String beansName) {
        try {
            ServiceLocator.init(beansName);
        } catch (FileNotFoundException fileNotFoundException) {
            LOGGER.severe("*** Can't find service locator configuration file ***");
            LOGGER.log(Level.SEVERE, fileNotFoundException.getMessage(), fileNotFoundException);
            // Without the bean factory no service can be looked up, so the process ends with
            // status -1 instead of going on.
            System.exit(- 1);
        }
    }
    
    private static void initLookAndFeel() {
        try {
            // Each failure below is only logged; UIManager keeps its current look and feel and
            // start-up continues.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (UnsupportedLookAndFeelException unsupportedLookAndFeelException) {
            LOGGER.severe("*** Can't set Look'n'Feel: unsupported ***");
            LOGGER.log(Level.SEVERE, unsupportedLookAndFeelException.getMessage(), unsupportedLookAndFeelException);
        } catch (ClassNotFoundException classNotFoundException) {
            LOGGER.severe("*** Can't set Look'n'Feel: class not found ***");
            LOGGER.log(Level.SEVERE, classNotFoundException.getMessage(), classNotFoundException);
        } catch (InstantiationException instantiationException) {
            LOGGER.severe("*** Can't set Look'n'Feel: instantiation exception ***");
            LOGGER.log(Level.SEVERE, instantiationException.getMessage(), instantiationException);
        } catch (IllegalAccessException illegalAccessException) {
            LOGGER.severe("*** Can't set Look'n'Feel: illegal access ***");
            LOGGER.log(Level.SEVERE, illegalAccessException.getMessage(), illegalAccessException);
        }
    }
    
}
