package jd.util;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.image.ColorModel;

/**
 * This class is used for counting framerate.
 * Add each frame to counter and after any passed time (default is 2 second)
 * framerate is calculated. Class can also provide you with average framerate (getAverageFPS()).
 * This is done by saving the last 100 frame rate values.
 */
public class JDFrameRateCounter {
    /** Maximum number of frame counts saved. */
    private static final int MAX_STORED_FRAMERATES = 100;
    /** Time of last frame rate calculation. */
    private long lastTime;
    /** Counted frames between two calculations. */
    private int frames = 0;
    /** Actual frame rate. */
    private float framesPerSecond = 0;
    /** Array containing saved frame counts. */
    private float frameRates[];
    /** Counter of saved frame counts. */
    private int frameRatesCounter = 0;
    /** True if max counter is exeeded. */
    private boolean frameRatesOverflow = false;
    /** Bit color depth of current display device. */
    private int bitsPerPixel;
    
    /**
     * Begin with frame counter and remember actual time.
     */
    public JDFrameRateCounter() {
    	frameRates = new float[MAX_STORED_FRAMERATES];
    	lastTime = System.currentTimeMillis();
    	calculateBitsPerPixel();
    }
    
    /**
     * Add a frame to counter.
     */
    public void addFrame() {
    	frames++;
    }
    
    /**
     * Calculate current bits per pixel of display device.
     */
    private void calculateBitsPerPixel() {
    	GraphicsEnvironment graphicsEnviroment = GraphicsEnvironment.getLocalGraphicsEnvironment();
    	GraphicsDevice graphicsDevice = graphicsEnviroment.getDefaultScreenDevice();
    	GraphicsConfiguration graphicsConfiguration = graphicsDevice.getDefaultConfiguration();
    	ColorModel colorModel = graphicsConfiguration.getColorModel();
        bitsPerPixel = colorModel.getPixelSize();
    }

    private void calculateFrameRate() {
    	long currentTime = System.currentTimeMillis();
    	if((currentTime - lastTime) >= 2000) { // more than 2 seconds?
    		// calculate current frame rate:
    		float seconds = (currentTime - lastTime) / 1000.0f;
    		framesPerSecond = (float)frames / seconds;
    		// reset settings:
    		lastTime = currentTime;
    		frames = 0;
    		// save frame rate value:
    		frameRates[frameRatesCounter] = framesPerSecond;
    		frameRatesCounter++;
    		if(frameRatesCounter >= MAX_STORED_FRAMERATES) {
    			frameRatesCounter = 0;
    			frameRatesOverflow = true;
    		}
    	}
    }

    public float getAverageFPS() {
    	float totalFrameRates = 0, averageFrameRate;
    	if(frameRatesOverflow) {
			for(int i = 0; i < MAX_STORED_FRAMERATES; i++)
				totalFrameRates += frameRates[i];
    		averageFrameRate = totalFrameRates / MAX_STORED_FRAMERATES;
    	}
    	else {
    		for(int i = 0; i < frameRatesCounter; i++)
    			totalFrameRates += frameRates[i];
    		averageFrameRate = totalFrameRates / frameRatesCounter;
    	}
    	return averageFrameRate;
    }

    public int getBitsPerPixel() {
        return bitsPerPixel;
    }

    public float getFPS() {
        calculateFrameRate();
        return framesPerSecond;
    }
}
