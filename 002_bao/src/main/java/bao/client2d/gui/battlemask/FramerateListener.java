/*
 * Callback for code that needs to learn of a new framerate value.
 */
package bao.client2d.gui.battlemask;

public interface FramerateListener {
   public void framerateChanged(double framerate);
}
