package jd.engine.texture;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

import javax.media.opengl.GL;

import jd.exception.JDTextureFormatException;
import jd.service.JDRegistry;

/**
 * TODO build a thumbnail option.
 */
public class JDTextureManager {

    /** This classes logger. */
    private final static Logger LOG = Logger
            .getLogger(JDTextureManager.class.getName());

    /**
     * Gets an already created texture by name.
     * @param textureName
     * @return the texture or null
     */
    public static JDTexture getTexture(final String textureName) {
        LOG.fine("getTexture(String)");

        JDTextureFactory textureFactory = getTextureFactory();

        return textureFactory.getTexture(textureName);
    }

    /**
     * Gets a texture from a png or gif file.
     * @param textureFile
     * @return the texture
     * @throws IOException
     * @throws JDTextureFormatException
     */
    public static JDTexture getTexture(final File textureFile)
            throws IOException, JDTextureFormatException {
        LOG.fine("getTexture(File)");
        LOG.fine("textureFile: " + textureFile);

        if (textureFile.getName().endsWith("png")) {
            return getTexture(textureFile.getName(),
                    JDTextureFactory.FORMAT_PNG, textureFile, GL.GL_TEXTURE_2D,
                    GL.GL_RGBA, GL.GL_RGB, GL.GL_LINEAR, GL.GL_LINEAR, false,
                    true);
        } 

        if (textureFile.getName().endsWith("gif")) {
            return getTexture(textureFile.getName(),
                    JDTextureFactory.FORMAT_GIF, textureFile, GL.GL_TEXTURE_2D,
                    GL.GL_RGBA, GL.GL_RGB, GL.GL_LINEAR, GL.GL_LINEAR, false,
                    true);
        }
        
        throw new JDTextureFormatException(
                "JDTextureManager.getTexture(): unknown texture format");
    }

    /**
     * Gets a texture from a png or gif file.
     * @param textureFile
     * @param wrap
     * @param mipmapped
     * @return the texture
     * @throws IOException
     * @throws JDTextureFormatException
     */
    public static JDTexture getTexture(final File textureFile,
            final boolean wrap, final boolean mipmapped) throws IOException,
            JDTextureFormatException {
        LOG.fine("getTexture(File, boolean, boolean)");
        LOG.fine("textureFile: " + textureFile);

        if (textureFile.getName().endsWith("png")) {
            return getTexture(textureFile.getName(),
                    JDTextureFactory.FORMAT_PNG, textureFile, GL.GL_TEXTURE_2D,
                    GL.GL_RGBA, GL.GL_RGB, GL.GL_LINEAR, GL.GL_LINEAR, wrap,
                    mipmapped);
        } 

        if (textureFile.getName().endsWith("gif")) {
            return getTexture(textureFile.getName(),
                    JDTextureFactory.FORMAT_GIF, textureFile, GL.GL_TEXTURE_2D,
                    GL.GL_RGBA, GL.GL_RGB, GL.GL_LINEAR, GL.GL_LINEAR, wrap,
                    mipmapped);
        }
        
        throw new JDTextureFormatException(
                "JDTextureManager.getTexture(): unknown texture format");
    }

    /**
     * Gets a texture from a png or gif file.
     * @param textureFile
     * @param minFilter
     * @param magFilter
     * @param wrap
     * @param mipmapped
     * @return the texture
     * @throws IOException
     * @throws JDTextureFormatException
     */
    public static JDTexture getTexture(final File textureFile,
            final int minFilter, final int magFilter, final boolean wrap,
            final boolean mipmapped) throws IOException,
            JDTextureFormatException {
        LOG
                .fine("getTexture(File textureFile, int minFilter, int magFilter, boolean wrap, boolean mipmapped)");
        LOG.fine("textureFile: " + textureFile);

        if (textureFile.getName().endsWith("png")) {
            return getTexture(textureFile.getName(),
                    JDTextureFactory.FORMAT_PNG, textureFile, GL.GL_TEXTURE_2D,
                    GL.GL_RGBA, GL.GL_RGB, minFilter, magFilter, wrap,
                    mipmapped);
        }
        
        if (textureFile.getName().endsWith("gif")) {
            return getTexture(textureFile.getName(),
                    JDTextureFactory.FORMAT_GIF, textureFile, GL.GL_TEXTURE_2D,
                    GL.GL_RGBA, GL.GL_RGB, minFilter, magFilter, wrap,
                    mipmapped);
        }
        
        throw new JDTextureFormatException(
                "JDTextureManager.getTexture(): unknown texture format");
    }

    /**
     * Gets a texture from the texture factory, creating it if needed.
     * @param textureName
     * @return the texture
     * @throws IOException
     * @throws JDTextureFormatException
     */
    public static JDTexture getTexture(final String textureName,
            final String textureFormat, final File textureFile,
            final int target, final int srcPixelFormat,
            final int dstPixelFormat, final int minFilter, final int magFilter,
            final boolean wrap, final boolean mipmapped) throws IOException,
            JDTextureFormatException {
        LOG
                .fine("getTexture(String, String, int, int, int, int , int, boolean, boolean");

        JDTextureFactory textureFactory = getTextureFactory();

        JDTexture tex = textureFactory.getTexture(textureName, textureFormat,
                textureFile, target, srcPixelFormat, dstPixelFormat, minFilter,
                magFilter, wrap, mipmapped);
                
        return tex;
    }

    /**
     * Looks up the texture factory in the registry.
     * @return the registered texture factory
     */
    private static JDTextureFactory getTextureFactory() {
        LOG.fine("getTextureFactory");

        JDTextureFactory textureFactory = (JDTextureFactory) JDRegistry
                .getInstance().lookupService(JDTextureFactory.SERVICE_NAME);

        if (textureFactory == null) {
            throw new IllegalStateException(
                    "JDTextureManager.getTextureFactory(): JDTextureFactory not registered in JDRegistry");
        }

        return textureFactory;
    }
    
    /**
     * Releases a texture from the graphics context.
     * @param texture
     */
    public static void releaseTexture(JDTexture texture) {
        getTextureFactory().releaseTexture(texture);
    }
}
