package jd.engine.texture;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

import jd.engine.texture.util.JDGIFHeader;
import jd.engine.texture.util.JDPngTextureLoader;
import jd.service.JDServiceInterface;
import jd.util.JDGraphicUtilities;

/**
 * Creates, caches and releases textures.
 * 
 * TODO use buffer pool instead of ByteBuffer.allocateDirect()
 */
public class JDTextureFactory implements JDServiceInterface {

    /** This classes logger. */
    private static final Logger LOG = Logger
            .getLogger(JDTextureFactory.class.getName());

    public static final String FORMAT_GIF = "GIF";

    public static final String FORMAT_PNG = "PNG";

    /** The service name used to identify the texturefactory in
     * the registry. */
    public static final String SERVICE_NAME = "jd.engine.texture.JDTextureFactory";

    /** Singleton. */
    private static JDTextureFactory singleton;

    /** The GLU instance, used to build mipmaps. */
    private GLU glu;

    /** The graphics API to use same as javax.media.opengl.GL */
    private GL gl;

    /** Stores all textures. */
    private Map<String, JDTexture> textures;

    private JDTextureFactory(final GL gl, final GLU glu) {
        super();

        this.gl = gl;
        this.glu = glu;

        textures = new HashMap<String, JDTexture>();
    }

    /**
     * gl and glu are only used by the first call; every later call returns the existing instance
     * and ignores its arguments.
     */
    public synchronized static JDTextureFactory getInstance(final GL gl, final GLU glu) {
        if (singleton == null) {
            singleton = new JDTextureFactory(gl, glu);
        }

        return singleton;
    }

    /**
     * Gets a texture id.
     * @return texturID
     */
    private int createTextureID() {
        LOG.fine("getTextureID");

        int[] textureIDs = new int[1];

        // glGenTextures writes the new name into the array at offset 0.
        gl.glGenTextures(1, textureIDs, 0);

        LOG.fine("textureIDs[0]: " + textureIDs[0]);

        return textureIDs[0];
    }

    /**
     * Creates a texture from the given file and stores it under the given name.
     * @param textureName
     *            name to identify
     * @param textureFormat
     *            GIF or PNG
     * @param textureFile
     *            texture to load
     * @param target
     *            the texture target, e.g. GL_TEXTURE_2D
     * @param srcPixelFormat
     *            GL_RGBA
     * @param dstPixelFormat
     *            the internal pixel format, e.g. GL_RGB
     * @param minFilter
     *            GL_NEAREST, GL_LINEAR, GL_NEAREST_MIPMAP_NEAREST, GL_LINEAR_MIPMAP_NEAREST,
     *            GL_NEAREST_MIPMAP_LINEAR, GL_LINEAR_MIPMAP_LINEAR
     * @param magFilter
     *            GL_NEAREST or GL_LINEAR
     * @param wrap
     *            tiling on or off
     * @param mipmapped
     *            mipmapping on or off
     * @return JDTexture
     */
    public JDTexture createTexture(final String textureName,
            final String textureFormat, final File textureFile,
            final int target, final int srcPixelFormat,
            final int dstPixelFormat, final int minFilter, final int magFilter,
            final boolean wrap, final boolean mipmapped) {
        LOG.fine("createTexture");

        ByteBuffer textureBuffer = null;
        int textureWidth = 0;
        int textureHeight = 0;

        LOG.fine("textureName: " + textureName);
        LOG.fine("textureFormat: " + textureFormat);
        LOG.fine("textureFile: " + textureFile);
        
        JDTexture texture = new JDTexture(textureName, target, srcPixelFormat,
                dstPixelFormat, minFilter, magFilter, wrap, mipmapped);
        int textureID = createTextureID();
        
        texture.setTextureID(textureID);
        
        // Binding must come before the parameter and upload calls below, because those act on
        // whichever texture is currently bound to the target.
        gl.glBindTexture(target, textureID);

        if (textureFormat.equals(JDTextureFactory.FORMAT_GIF)) {

            JDGIFHeader gifHeader = new JDGIFHeader();

            int[] tempBitmapData = JDGraphicUtilities.loadGIF(textureFile,
                    gifHeader);
            // A failed GIF load returns null and nothing is added to the cache.
            if (tempBitmapData == null) {
                return null;
            }
            byte[] textureArray = JDGraphicUtilities.GIF2RGBA(tempBitmapData,
                    gifHeader.getWidth(), gifHeader.getHeight());
            // A direct buffer keeps the pixel data outside the Java heap, where the GL upload can
            // read it.
            textureBuffer = ByteBuffer.allocateDirect(textureArray.length);
            textureBuffer.put(textureArray);
            // put() leaves the position at the end of the data, so it is reset to make the upload
            // read from the first byte.
            textureBuffer.position(0);

            textureWidth = gifHeader.getWidth();
            textureHeight = gifHeader.getHeight();

        }

        if (textureFormat.equals(JDTextureFactory.FORMAT_PNG)) {

            JDPngTextureLoader texLoader = new JDPngTextureLoader();
            texLoader.readTexture(textureFile.getAbsolutePath());
            textureBuffer = texLoader.getTexture();
            textureWidth = texLoader.getImageWidth();
            textureHeight = texLoader.getImageHeight();
        }

        texture.setWidth(textureWidth);
        texture.setHeight(textureHeight);

        int wrapMode = wrap ? GL.GL_REPEAT : GL.GL_CLAMP;

        // Wrap and filter parameters are only set for GL_TEXTURE_2D; other targets keep the GL
        // defaults.
        if (target == GL.GL_TEXTURE_2D) {
            gl.glTexParameteri(target, GL.GL_TEXTURE_WRAP_S, wrapMode);
            gl.glTexParameteri(target, GL.GL_TEXTURE_WRAP_T, wrapMode);
            gl.glTexParameteri(target, GL.GL_TEXTURE_MIN_FILTER, minFilter);
            gl.glTexParameteri(target, GL.GL_TEXTURE_MAG_FILTER, magFilter);
        }

        // With mipmapping, GLU builds every level from the image. Otherwise only level 0 is
        // uploaded, so minFilter should not be a mipmap filter.
        if (mipmapped) {
            // let GLU build the mipmaps from the image data we provide
            glu.gluBuild2DMipmaps(target, dstPixelFormat, textureWidth,
                    textureHeight, srcPixelFormat, GL.GL_UNSIGNED_BYTE,
                    textureBuffer);
        } else {
            gl.glTexImage2D(target, 0, dstPixelFormat, textureWidth,
                    textureHeight, 0, srcPixelFormat, GL.GL_UNSIGNED_BYTE,
                    textureBuffer);
        }

        // A texture already stored under this name is replaced in the map.
        textures.put(textureName, texture);
        
        return texture;
    }

    public JDTexture getTexture(final String textureName) {
        LOG.fine("getTexture(String)");

        return textures.get(textureName);
    }

    /**
     * Gets the texture with the given name, creating it first if it is not
     * cached yet.
     * @param textureName
     *            name to identify
     * @return the texture
     */
    public JDTexture getTexture(final String textureName,
            final String textureFormat, final File textureFile,
            final int target, final int srcPixelFormat,
            final int dstPixelFormat, final int minFilter, final int magFilter,
            final boolean wrap, final boolean mipmapped) {
        LOG.fine("getTexture(String, String, int, int, int, int , int, boolean, boolean");
        LOG.fine("textureName: " + textureName);

        // The cache is keyed by name only, so for a name already present all other arguments are
        // ignored. If creation failed, nothing was stored and the lookup below returns null.
        if (false == textures.containsKey(textureName)) {
            createTexture(textureName, textureFormat, textureFile, target,
                    srcPixelFormat, dstPixelFormat, minFilter, magFilter, wrap,
                    mipmapped);
        }

        return textures.get(textureName);
    }
    
    /**
     * Deletes the given texture and removes the texture from the texture cache.
     * @param texture the texture that should be deleted
     */
    public void releaseTexture(JDTexture texture) {
        int[] textureIds = { texture.getTextureID() };
        gl.glDeleteTextures(1, textureIds, 0);
        // Removal is by name, so it drops whatever texture is currently cached under that name.
        textures.remove(texture.getTextureName());
    }
}
