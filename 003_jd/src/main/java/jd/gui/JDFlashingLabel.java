package jd.gui;

import java.util.logging.Logger;

public class JDFlashingLabel extends JDLabel {
  
  private static final Logger LOG = Logger.getLogger(JDFlashingLabel.class.getName());

  // The difference between two colors. It holds step difference for all the
  // three colors.
  private JDColor difference;
  
  // Number of steps until change of color intensity from max to min or vise versa.
  private int steps = 1000;
  
  // Current step
  private int currentStep;

  // Direction of change of color intensity. True - from max to min. False
  // otherwise.
  private boolean direction;
  
  /**
   * 
   * @param text Text to be show in the label.
   * @param startColor Color to start the scrolling from
   * @param endColor Color to end the scrolling with
   */
  public JDFlashingLabel(String text, JDColor startColor, JDColor endColor) {
    
    super(text);
    
    difference = new JDColor();
    difference.setRed((startColor.getRed() - endColor.getRed()) / steps);
    difference.setGreen((startColor.getGreen() - endColor.getGreen()) / steps);
    difference.setBlue((startColor.getBlue() - endColor.getBlue()) / steps);
    
    LOG.fine("difference: " + difference);
    
    setForeground(new JDColor(startColor));
    currentStep = 0;
    direction = true;
  }
  
  @Override
  public void render() {
    if(isVisible()) {
      super.render();
      
      currentStep++;
      
      if (currentStep == steps) {
        direction = !direction;
        currentStep = 0;
      }
      
      // Reduce the intensity of the color, or increase it if we already
      // reached the minimum. The color is represented by three RGB values and
      // intensity is reached by changing all the three.
      if (direction) {
        getForeground().setRed(getForeground().getRed() - difference.getRed());
        getForeground().setGreen(getForeground().getGreen() - difference.getGreen());
        getForeground().setBlue(getForeground().getBlue() - difference.getBlue());
      } else {
        getForeground().setRed(getForeground().getRed() + difference.getRed());
        getForeground().setGreen(getForeground().getGreen() + difference.getGreen());
        getForeground().setBlue(getForeground().getBlue() + difference.getBlue());
      }
    }
  }

}
