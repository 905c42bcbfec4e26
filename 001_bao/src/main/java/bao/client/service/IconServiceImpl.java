/*
 * Loads icons and images through ImageIO from resources folders under the working directory,
 * behind a lazily created shared instance. Icons are kept in a synchronized map keyed by name, so
 * later calls for the same name reuse the stored icon. Images are read again on every call. Read
 * failures are logged and do not propagate.
 */
package bao.client.service;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

public class IconServiceImpl implements IconService {
	private static final Logger		LOGGER						= Logger.getLogger(IconServiceImpl.class.getName());
	private static IconService		singleton;

	private Map<String, ImageIcon>	imageIcons;
	
	private IconServiceImpl(){
		super();
		imageIcons				= Collections.synchronizedMap(new HashMap<String, ImageIcon>());
	}
	
	/**
	 * Synchronized so that concurrent first calls create just one instance; the private
	 * constructor leaves this as the only way to obtain one.
	 */
	public static synchronized IconService getInstance (){
		if (singleton == null)
			singleton		= new IconServiceImpl();
		return	singleton;
	}

	public ImageIcon getImageIcon(String iconName) {
		LOGGER.fine("getImageIcon");
		LOGGER.finer("iconName: " + iconName);
		if (iconName == null)
			throw new IllegalArgumentException("*** iconName is null ***");
		
		if (imageIcons.containsKey(iconName) == false){
			ImageIcon				imageIcon					= null;
			try {
				// The path is relative to the process working directory, so for example
				// "sword.png" resolves to resources/icons/sword.png.
				BufferedImage		bufferedImage				= ImageIO.read(new File("resources/icons/" + iconName));
				imageIcon			= new ImageIcon(bufferedImage);
			} catch (IOException exception) {
				LOGGER.severe("*** Can't read icon ***");
				LOGGER.log(Level.SEVERE, exception.getMessage(), exception);
			}
			// Stored even when the read failed, so a failed name maps to null and later calls
			// return null without retrying the file.
			imageIcons.put(iconName, imageIcon);
		}

		return	imageIcons.get(iconName);
	}

	public Image getImage(String imageName) {
		LOGGER.fine("getImage");
		LOGGER.finer("imageName: " + imageName);
		if (imageName == null)
			throw new IllegalArgumentException("*** imageName is null ***");
		
		Image					image				= null;
		try {
			// Not cached, so each call reads the file from resources/images/ again.
			image				= ImageIO.read(new File("resources/images/" + imageName));
		} catch (IOException exception) {
			LOGGER.severe("*** Can't read image ***");
			LOGGER.log(Level.SEVERE, exception.getMessage(), exception);
		}

		// Null when an IOException was caught; ImageIO.read also returns null when no registered
		// reader accepts the file.
		return	image;
	}
}
