/*
 * Holds one image tile and three caller-set height values, and reads the tile's size and per-pixel
 * colour channels as ints from 0 to 255. loadData must run before any size or channel call, since
 * those all read the stored image.
 */
package jd.engine.renderer.terrain.util;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Splatting
 *
 */
public class TextureRegion {
    private int     lowHeight;
    private int     optimalHeight;
    private int     highHeight;
    private BufferedImage image;
    private boolean isLoaded;
    
    public int getHighHeight() {
        return highHeight;
    }
    
    public void setHighHeight(int highHeight) {
        this.highHeight = highHeight;
    }
    
    public int getLowHeight() {
        return lowHeight;
    }
    
    public void setLowHeight(int lowHeight) {
        this.lowHeight = lowHeight;
    }
    
    public int getOptimalHeight() {
        return optimalHeight;
    }
    
    public void setOptimalHeight(int optimalHeight) {
        this.optimalHeight = optimalHeight;
    }
    
    public void loadData(File tileFile) throws IOException {
        image    = ImageIO.read(tileFile);
        // The flag is set only after the read returns, so a thrown IOException leaves it
        // unchanged.
        isLoaded = true;
    }
    
    public boolean isLoaded() {
        return isLoaded;
    }
    
    public int getWidth() {
        return image.getWidth();
    }
    
    public int getHeight() {
        return image.getHeight();
    }
    
    public int getRed(int x, int y) {
        int color = image.getRGB(x, y);
        // getRGB packs ARGB into one int; for 0xFF336699 the mask leaves 0x330000 and the shift
        // gives 0x33, or 51, with alpha dropped.
        int red   = (color & 0x00FF0000) >> 16;
        return red;
    }

    public int getGreen(int x, int y) {
        int color = image.getRGB(x, y);
        int green = (color & 0x0000FF00) >> 8;
        return green;
    }

    public int getBlue(int x, int y) {
        int color = image.getRGB(x, y);
        // Blue is already the lowest byte, so masking alone suffices.
        int blue  = color & 0x000000FF;
        return blue;
    }
}
