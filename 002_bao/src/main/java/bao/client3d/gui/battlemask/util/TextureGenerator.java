/*
 * Draws a blue dashed grid into OpenGL textures and caches one texture per size in a static map,
 * so repeated requests for the same width and height reuse the first render. A cache miss in
 * getGridTexture triggers the render. cleanup disposes every cached texture and empties the map,
 * after which the next request renders again.
 */
package bao.client3d.gui.battlemask.util;

import com.sun.opengl.util.j2d.TextureRenderer;
import com.sun.opengl.util.texture.Texture;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * renders OpenGL textures
 */
public class TextureGenerator {
    private static final Logger LOGGER = Logger.getLogger(TextureGenerator.class.getName());
	
    /**
     * Dimension equality compares width and height, so a new Dimension of the same size finds the
     * existing entry.
     */
    private static Map<Dimension, Texture> gridTextures = new HashMap<Dimension, Texture>();
    
    public static Texture getGridTexture(int width, int height) {
    	return getGridTexture(new Dimension(width, height));
    }
    
    public static Texture getGridTexture(Dimension dimension) {
    	if (gridTextures.containsKey(dimension) == false) {
    		gridTextures.put(dimension, renderGridTexture(dimension));
    	}
    	return gridTextures.get(dimension);
    }

    private static Texture renderGridTexture(Dimension dimension) {
    	LOGGER.fine("renderGridTextue");    	
    	int width = dimension.width;
        int height = dimension.height;        
        
        // The third argument gives the texture an alpha channel.
        TextureRenderer textureRenderer 	= new TextureRenderer(width, height, true);
        Graphics2D graphics2d 				= textureRenderer.createGraphics();
        
        final int bolderWidth = 100;
        
        graphics2d.setColor(Color.BLUE);
        // Dash pattern of 10 pixels drawn, 10 pixels skipped.
        graphics2d.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL, 0, new float[]{10, 10}, 0));        
        
        // Lines start at 0 and repeat every 100 pixels. For a width of 250 they fall at x = 0, 100
        // and 200, with no line on the right edge.
        for (int x = 0; x < width; x += bolderWidth) {
        	Line2D line = new Line2D.Float(x, 0, x, height);
        	graphics2d.draw(line);
        }
        
        for (int y = 0; y < height; y += bolderWidth) {
        	Line2D line = new Line2D.Float(0, y, width, y);
        	graphics2d.draw(line);
        }
        
        graphics2d.dispose();
        // Marking the whole area dirty makes getTexture upload the drawn pixels before returning
        // the texture.
        textureRenderer.markDirty(0, 0, width, height);
        
        Texture texture = textureRenderer.getTexture();
        
        LOGGER.finer("texture: " + texture);
        return texture;
    }
    
    public static void cleanup() {
    	LOGGER.fine("cleanup");
    	for (Texture texture : gridTextures.values()) {
			texture.dispose();
		}
    	gridTextures.clear();
    }
}
