/*
 * Declares lookups of a Swing icon and an AWT image by name.
 */
package bao.client.service;

import java.awt.Image;

import javax.swing.ImageIcon;

public interface IconService {
	ImageIcon		getImageIcon	(String iconName);
	Image			getImage		(String imageName);
}
