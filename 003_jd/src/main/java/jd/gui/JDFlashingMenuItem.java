package jd.gui;

import java.util.logging.Logger;

import jd.gui.font.JDFont;

public class JDFlashingMenuItem extends JDMenuItem {
  private static Logger LOG = Logger.getLogger(JDFlashingMenuItem.class.getName());

  // Start color for flashing area
  private float[] startColor;

  // End color for flashing area
  private float[] endColor;

  // Current color in GL_RGB format: float[3]
  private float[] currentColor;

  // The difference between two colors. It holds step difference for all the
  // three colors.
  private float[] difference;

  // Number of steps until change of color intensity from max to min or vise versa.
  private int steps = 1000;

  // Current step
  private int currentStep;

  // Direction of change of color intensity. True - from max to min. False
  // otherwise.
  private boolean direction;

  /**
   * <h2>JDFlashingMenuItem</h2><br>
   *
   * @param text Text to be show in the item
   * @param x Horizontal coordinate of menu item
   * @param screenline Number of line on the screen
   * @param width Width of the surrounding rectangle
   * @param height Height of the surrounding rectangle
   * @param action Type of action
   * @param bitmapFont Font to be used to render the text
   * @param startColor Color to start the scrolling from
   * @param endColor Color to end the scrolling with
   */
  public JDFlashingMenuItem(String text, int x, int screenline,
      int width, int height, int action, JDFont bitmapFont,
      float[] startColor, float[] endColor) {

    super(text, x, screenline, width, height, action, bitmapFont);

    this.startColor = startColor;
    this.endColor = endColor;

    difference = new float[3];
    difference[0] = (startColor[0] - endColor[0]) / steps;
    difference[1] = (startColor[1] - endColor[1]) / steps;
    difference[2] = (startColor[2] - endColor[2]) / steps;

    LOG.fine("difference: "+difference[0]+" "+difference[1]+" "+difference[2]);
    currentColor = new float[3];
    currentColor[0] = startColor[0];
    currentColor[1] = startColor[1];
    currentColor[2] = startColor[2];
    currentStep = 0;
    direction = true;
  }

  @Override
  public void draw() {
    gl.glColor3fv(currentColor, 0);
    font.glPrint(x, screenline * font.getFontHeight(), text);
    currentStep++;

    // Reduce the intensity of the color, or increase it if we already
    // reached the minimum. The color is represented by three RGB values and
    // intensity is reached by changing all the three.
    if (currentStep == steps) {
      direction = !direction;
      currentStep = 0;
    }

    if (direction) {
      currentColor[0] -= difference[0];
      currentColor[1] -= difference[1];
      currentColor[2] -= difference[2];
    } else {
      currentColor[0] += difference[0];
      currentColor[1] += difference[1];
      currentColor[2] += difference[2];
    }
  }

}
