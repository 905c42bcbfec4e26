/*
 * Writes a property file with one entry, points the JDPropertyService singleton at it, reads and
 * sets a property through the service, and then reloads the file with a fresh Properties to check
 * that the change was written back beside the existing entry.
 */
package jd.service;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import junit.framework.TestCase;

/**
 * The property service reads a property file and writes changes back to it.
 */
public class JDPropertyServiceTest extends TestCase {

	public void testReadAndWritePropertyFile() throws Exception {
		File file = File.createTempFile("jdPropertyServiceTest", ".properties");
		file.deleteOnExit();
		Properties properties = new Properties();
		properties.setProperty("Rendering.maxFPS", "30");
		FileOutputStream out = new FileOutputStream(file);
		properties.store(out, null);
		out.close();

		JDPropertyServiceInterface service = JDPropertyService.getInstance();
		service.setPropertyFile(file);
		assertEquals("30", service.getProperty("Rendering.maxFPS"));
		// A key absent from the file reads as null.
		assertNull(service.getProperty("GameServer.port"));

		service.setProperty("GameServer.port", "4711");
		assertEquals("4711", service.getProperty("GameServer.port"));

		// A fresh load shows what reached the file, not what the service holds in memory.
		Properties written = new Properties();
		FileInputStream in = new FileInputStream(file);
		written.load(in);
		in.close();
		assertEquals("30", written.getProperty("Rendering.maxFPS"));
		assertEquals("4711", written.getProperty("GameServer.port"));
	}
}
