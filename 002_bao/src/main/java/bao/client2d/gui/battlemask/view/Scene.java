/*
 * Common lifecycle and visibility contract for the scene windows: start, stop, place, size and
 * toggle rendering.
 */
package bao.client2d.gui.battlemask.view;

public interface Scene {

    public void start();

    public void stop();

    public void setLocation(int x, int y);

    public void setSize(int width, int height);

    public void setRendering(boolean render);

    public boolean isRendering();
}
