/*
 * Shows a text string: render draws the texture if one is set, then prints the text in the
 * foreground color at half alpha at the absolute location.
 */
package jd.gui;

import java.util.logging.Logger;

public class JDLabel extends JDComponent {
  
  private static final Logger LOG = Logger.getLogger(JDLabel.class.getName());
  
  private String text;

  public JDLabel() {
    this("");
  }

  public JDLabel(String text) {
    LOG.fine("JDLabel");
    setText(text);
  }
  
  public String getText() {
    return text;
  }
  
  public void setText(String text) {
    this.text = text;
  }
  
  @Override
  public void render() {
    if (isVisible()) {
      super.render();

      gl.glColor4f(getForeground().getRed(), getForeground().getGreen(), getForeground().getBlue(), 0.5f);

      // The y passed to glPrint is the location plus the font height; for example, location
      // (10,20) with a font height of 12 prints at (10,32).
      getFont().glPrint(getLocation().x, getLocation().y + getFont().getFontHeight(),
          text);
    }
  }

}
