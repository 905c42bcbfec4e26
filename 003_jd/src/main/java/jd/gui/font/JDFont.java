package jd.gui.font;

import java.io.File;
import java.io.IOException;

import jd.exception.JDTextureFormatException;

/**
 * Base class to all kinds of font.
 * 
 */
public interface JDFont {
	/**
	 * @return The maximum height of the font
	 */
	int getFontHeight();

	/**
	 * TODO: May not be available
	 * 
	 * @return The maximum width of the font, including spacing if any. undef
	 *         otherwise.
	 */
	int getFontWidth();

	/**
	 * @param text
	 *            The text to measure
	 * @return The maximum height of the given text.
	 */
	int getTextHeight(String text);

	/**
	 * @param text
	 *            The text to measure
	 * @return The maximum length of the given text in pixels
	 */
	int getTextWidth(String text);

	/**
	 * Print a string on the display
	 * 
	 * @param x
	 *            X screen position
	 * @param y
	 *            Y screen position
	 * @param text
	 *            String to print
	 */
	void glPrint(final int x, final int y, final String text);

	/**
	 * Load a new font
	 * 
	 * @param fontName
	 *            Font name
	 * @throws IOException
	 * @throws JDTextureFormatException
	 */
	void loadFont(File fontName) throws IOException, JDTextureFormatException;
}
