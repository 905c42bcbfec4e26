package jd.engine.renderer.terrain.util;

import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.logging.Logger;

import jd.engine.texture.JDTexture;

/**
 * Stores terrain data like height map, texture map and detail map.
 * 
 */
public class TerrainData {

    /** This classes logger. */
    private static final Logger LOG = Logger
            .getLogger(TerrainData.class.getName());

    /** The buffer that stores each terrain tiles height value. */
    private ByteBuffer heightMap;

    /** The light map image data. */
    private ByteBuffer lightMap;

    /** The size of the height map. */
    private int heightMapSize;

    /** The size of the light map. */
    private int lightMapSize;

    /** This terrains texture map, used to paint the terrains surface. */
    private JDTexture textureMap;

    /** The terrains detail map, used for detail texturing. */
    private JDTexture detailMap;

    /** The maximum height of the height map. */
    private byte maxHeight;

    /**
     * Sets the height value at the given index.
     * 
     * @param height
     *            the height value
     * @param x
     *            the x index
     * @param z
     *            the z index
     */
    public void setHeight(byte height, int x, int z) {
        heightMap.put(((z * heightMapSize) + x), height);
    }

    /**
     * Gets the height value from the given index.
     * 
     * @param x
     *            the x index
     * @param z
     *            the z index
     * @return the height value from the given index
     */
    public byte getHeight(int x, int z) {
        return heightMap.get(((z * heightMapSize) + x));
    }

    /**
     * Sets the height map.
     * 
     * @param image
     *            the height map represented as a buffered image.
     */
    public void setHeightMap(BufferedImage image) {
        heightMapSize = image.getWidth();

        ByteBuffer tmpBuffer = ByteBuffer.allocateDirect(image.getWidth()
                * image.getHeight());
        heightMap = tmpBuffer.order(ByteOrder.nativeOrder());

        int[] data = new int[image.getWidth() * image.getHeight()];
        image.getRGB(0, 0, image.getWidth(), image.getHeight(), data, 0, image
                .getWidth());

        maxHeight = Byte.MIN_VALUE;

        for (int i = 0; i < data.length; i++) {

            LOG.fine("data["+i+"]: " + data[i]);
            LOG.fine("data["+i+"] & 0x000000FF: " + (data[i] & 0x000000FF));

            byte height = (byte) ((data[i] & 0x000000FF) - 128);
            
            LOG.fine("data["+i+"]: " + height);

            // copy the highest point
            if (height > maxHeight) {
                maxHeight = height;
            }

            heightMap.put(i, height);
        }
    }

    /**
     * Sets the height map
     * 
     * @param data
     *            the height map represented as a byte array.
     */
    public void setHeightMap(byte[] data) {
        heightMapSize = (int) Math.sqrt(data.length);
        heightMap = ByteBuffer.allocateDirect(data.length);

        maxHeight = Byte.MIN_VALUE;

        for (int i = 0; i < data.length; i++) {

            LOG.fine("data["+i+"]: " + (data[i] + 128));

            // copy the highest point
            if (data[i] > maxHeight) {
                maxHeight = data[i];
            }

            heightMap.put(i, data[i]);
        }
    }

    /**
     * Sets the light map.
     * 
     * @param image
     *            the light map represented as a image
     */
    public void setLightMap(BufferedImage image) {
        lightMapSize = image.getWidth();

        ByteBuffer tmpBuffer = ByteBuffer.allocateDirect(image.getWidth()
                * image.getHeight());
        lightMap = tmpBuffer.order(ByteOrder.nativeOrder());

        int[] data = new int[image.getWidth() * image.getHeight()];
        image.getRGB(0, 0, image.getWidth(), image.getHeight(), data, 0, image
                .getWidth());

        for (int i = 0; i < data.length; i++) {
            byte brightness = (byte) ((data[i] & 0x000000FF) - 128);
            lightMap.put(i, brightness);
        }
    }

    /**
     * Gets the size of the height map.
     * 
     * @return the size of the height map
     */
    public int getSize() {
        return heightMapSize;
    }

    /**
     * Sets the texture map.
     * 
     * @param texture
     *            the texture to use as texture map
     */
    public void setTextureMap(JDTexture texture) {
        textureMap = texture;
    }

    /**
     * Gets the texture map.
     * 
     * @return the texture map
     */
    public JDTexture getTextureMap() {
        return textureMap;
    }

    /**
     * Gets the detail map.
     * 
     * @return the detail map
     */
    public JDTexture getDetailMap() {
        return detailMap;
    }

    /**
     * Sets the detail map
     * 
     * @param detailMap
     *            the texture map to use as detail map
     */
    public void setDetailMap(JDTexture detailMap) {
        this.detailMap = detailMap;
    }

    /**
     * Gets the brightness at the given index.
     * 
     * @param x
     *            the x index
     * @param z
     *            the z index
     * @return the brightness
     */
    public byte getBrightness(int x, int z) {
        return lightMap.get((z * lightMapSize) + x);
    }

    /**
     * Gets the highest point of the height map.
     * 
     * @return the height map's highest point
     */
    public byte getMaxHeight() {
        return maxHeight;
    }

}
