package jd.engine.renderer.skydome;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.logging.Logger;

import javax.media.opengl.GL;

import jd.engine.math.JDVertex3D;
import jd.engine.renderer.JDRenderable;
import jd.engine.texture.JDTexture;
import jd.engine.texture.JDTextureManager;
import jd.exception.JDTextureFormatException;
import jd.util.JDOpenGLUtilities;

/**
 * Class that renders a skydome.
 * Theta and Phi are angles that determine how many vertices the skydome 
 * will consist of.
 * You have to supply two additional parameters: The radius of the skydome
 * and a boolean indicating if the skydome should be rotated around the y-axis.
 * The texture is loaded separately with <code>loadTexture</code>.
 * <br><br>
 * <code>
 * m_Skydome = new JDSkydome(gl, 25.0f, 90, 1000, true);<br>
 * m_Skydome.init();
 * </code>
 */

public class JDSkydome implements JDRenderable
{
    //-------------
    // constants
    //-------------
    // an angle is multiplied by this factor to get the angle in radian.
    private static final float fDTOR = (float)Math.PI / 180.0f;
    //-------------
    // logging
    //-------------
    private final static Logger LOG = Logger.getLogger(JDSkydome.class.getName());
    //-------------
    // attributes
    //-------------
    // angle around the y-axis
    private static float fRot = 0.0f;
    //-------------
    // attributes
    //-------------
    // the OpenGL context object
    private GL gl;
    // the center of the skydome
    private JDVertex3D center;
    // the number of vertices in the skydome
    private int numberOfVertices;
    // the vertices of the skydome
    private FloatBuffer vertices;
    // the texture coordinates of the skydome
    private FloatBuffer texCoords;
    // the texture object
    private JDTexture texture;
    // the display list of the skydome
    private int displayList;
    // angles that determine number of vertices
    private float fTheta;
    private float fPhi;
    // radius of the dome
    private float fRadius;
    // indicates if the skydome should be rotated around the y-axis
    private boolean bRotate;
    //------------------ 
    // delta time for animations
    //-------------------
    private float deltaTime;

    /**
     * Constructor.
     *
     * @param gl OpenGL context object
     * @param fTheta step angle around the dome in degrees
     * @param fPhi step angle from the top of the dome in degrees
     * @param fRadius radius of the dome
     * @param bRotate whether the dome is rotated around the y-axis
     */
    public JDSkydome(GL gl, float fTheta, float fPhi, float fRadius, boolean bRotate)
    {
        // This only stores parameters. No GL work happens until init, which needs a current
        // context.
        this.gl = gl;
        this.fTheta = fTheta;
        this.fPhi = fPhi;
        this.fRadius = fRadius;
        this.bRotate = bRotate;
        this.center = new JDVertex3D();
    }

    /**
     * Initializes the skydome.
     * Computes the vertices and texture coordinates and creates the display list.
     */
    public void init()
    {
        LOG.fine("init");
        JDVertex3D vecUV = new JDVertex3D();
        int n = 0;
        // Each theta step and phi step gives one cell of four vertices. With fTheta = fPhi = 10
        // this is 36 * 9 * 4 = 1296. fTheta and fPhi must be positive.
        numberOfVertices = (int)(360.0f / fTheta * (90.0f / fPhi) * 4.0f);
        float[] m_fVertices = new float[numberOfVertices * 3];
        float[] m_fTexCoords = new float[numberOfVertices * 2];
        // iPhi stays in [0, 90), so the ring loop covers the upper hemisphere only.
        for (int p = 0; p < (int)(90.0f / fPhi); p++)
        {
            float iPhi = p * fPhi;
            for (int t = 0; t < (int)(360.0f / fTheta); t++)
            {
                float iTheta = t * fTheta;
                // Spherical coordinates with phi measured from the +z pole: x = r sin(phi)
                // cos(theta), y = r sin(phi) sin(theta), z = r cos(phi). With r = 1000 and p = 0
                // this vertex is (0, 0, 1000).
                m_fVertices[n * 3 + 0] = (float)(fRadius * Math.sin(iPhi * fDTOR)*Math.cos(iTheta * fDTOR));
                m_fVertices[n * 3 + 1] = (float)(fRadius * Math.sin(iPhi * fDTOR)*Math.sin(iTheta * fDTOR));
                m_fVertices[n * 3 + 2] = (float)(fRadius * Math.cos(iPhi * fDTOR));

                vecUV.x = m_fVertices[n * 3 + 0];
                vecUV.y = m_fVertices[n * 3 + 1];
                vecUV.z = m_fVertices[n * 3 + 2];
                // asin needs a value in [-1, 1], so the position is scaled to unit length before
                // the texture coordinates are taken; with a radius like 1000 the raw y would give
                // NaN.
                vecUV.normalize();

                // u = atan2(x, z) / 2pi + 0.5 and v = asin(y) / pi + 0.5, both in [0, 1]. The pole
                // (0, 0, 1) gives (0.5, 0.5).
                m_fTexCoords[n * 2 + 0] = (float)(Math.atan2(vecUV.x, vecUV.z) / (2.0 * Math.PI)) + 0.5f;
                m_fTexCoords[n * 2 + 1] = (float)(Math.asin(vecUV.y) / (Math.PI)) + 0.5f;
                n++;

                // The second vertex is one ring lower (phi + fPhi). The third is one step around,
                // and the fourth is both. This order (p,t), (p+1,t), (p,t+1), (p+1,t+1) gives two
                // strip triangles per cell.
                m_fVertices[n * 3 + 0] = (float)(fRadius * Math.sin((iPhi + fPhi) * fDTOR)*Math.cos(iTheta * fDTOR));
                m_fVertices[n * 3 + 1] = (float)(fRadius * Math.sin((iPhi + fPhi) * fDTOR)*Math.sin(iTheta * fDTOR));
                m_fVertices[n * 3 + 2] = (float)(fRadius * Math.cos((iPhi + fPhi) * fDTOR));

                vecUV.x = m_fVertices[n * 3 + 0];
                vecUV.y = m_fVertices[n * 3 + 1];
                vecUV.z = m_fVertices[n * 3 + 2];
                vecUV.normalize();

                m_fTexCoords[n * 2 + 0] = (float)(Math.atan2(vecUV.x, vecUV.z) / (2.0 * Math.PI)) + 0.5f;
                m_fTexCoords[n * 2 + 1] = (float)(Math.asin(vecUV.y) / (Math.PI)) + 0.5f;
                n++;

                m_fVertices[n * 3 + 0] = (float)(fRadius * Math.sin(fDTOR * iPhi)*Math.cos(fDTOR * (iTheta + fTheta)));
                m_fVertices[n * 3 + 1] = (float)(fRadius * Math.sin(fDTOR * iPhi)*Math.sin(fDTOR * (iTheta + fTheta)));
                m_fVertices[n * 3 + 2] = (float)(fRadius * Math.cos(fDTOR * iPhi));

                vecUV.x = m_fVertices[n * 3 + 0];
                vecUV.y = m_fVertices[n * 3 + 1];
                vecUV.z = m_fVertices[n * 3 + 2];
                vecUV.normalize();

                m_fTexCoords[n * 2 + 0] = (float)(Math.atan2(vecUV.x, vecUV.z) / (2.0 * Math.PI)) + 0.5f;
                m_fTexCoords[n * 2 + 1] = (float)(Math.asin(vecUV.y) / (Math.PI)) + 0.5f;
                n++;

                if (iPhi > -90 && iPhi < 90)
                {
                    m_fVertices[n * 3 + 0] = (float)(fRadius * Math.sin((iPhi + fPhi) * fDTOR)*Math.cos(fDTOR * (iTheta + fTheta)));
                    m_fVertices[n * 3 + 1] = (float)(fRadius * Math.sin((iPhi + fPhi) * fDTOR)*Math.sin(fDTOR * (iTheta + fTheta)));
                    m_fVertices[n * 3 + 2] = (float)(fRadius * Math.cos((iPhi + fPhi) * fDTOR));

                    vecUV.x = m_fVertices[n * 3 + 0];
                    vecUV.y = m_fVertices[n * 3 + 1];
                    vecUV.z = m_fVertices[n * 3 + 2];
                    vecUV.normalize();

                    m_fTexCoords[n * 2 + 0] = (float)(Math.atan2(vecUV.x, vecUV.z) / (2.0 * Math.PI)) + 0.5f;
                    m_fTexCoords[n * 2 + 1] = (float)(Math.asin(vecUV.y) / (Math.PI)) + 0.5f;
                    n++;
                }
            }
        }

        // adjust texture coordinates
        for (int i = 0; i < numberOfVertices - 3; i++)
        {
            int i0 = i * 2;
            int i1 = (i + 1) * 2;
            int i2 = (i + 2) * 2;
            // Near the atan2 seam u jumps from about 1 to about 0, so a triangle would stretch
            // over the whole texture. Vertices i, i+1 and i+2 form one strip triangle, and the
            // smaller u is raised by 1. Example: u0 = 0.95 and u1 = 0.02 differ by 0.93, so u1
            // becomes 1.02. The checks run in order, so an earlier raise changes the later
            // comparisons.
            if (m_fTexCoords[i0 + 0] - m_fTexCoords[i1 + 0] > 0.9f)
            {
                m_fTexCoords[i1 + 0]++;
            }
            if (m_fTexCoords[i1 + 0] - m_fTexCoords[i0 + 0] > 0.9f)
            {
                m_fTexCoords[i0 + 0]++;
            }
            if (m_fTexCoords[i0 + 0] - m_fTexCoords[i2 + 0] > 0.9f)
            {
                m_fTexCoords[i2 + 0]++;
            }
            if (m_fTexCoords[i2 + 0] - m_fTexCoords[i0 + 0] > 0.9f)
            {
                m_fTexCoords[i0 + 0]++;
            }
            if (m_fTexCoords[i1 + 0] - m_fTexCoords[i2 + 0] > 0.9f)
            {
                m_fTexCoords[i2 + 0]++;
            }
            if (m_fTexCoords[i2 + 0] - m_fTexCoords[i1 + 0] > 0.9f)
            {
                m_fTexCoords[i1 + 0]++;
            }

            // The same adjustment for v uses a looser 0.8 threshold.
            if (m_fTexCoords[i0 + 1] - m_fTexCoords[i1 + 1] > 0.8f)
            {
                m_fTexCoords[i1 + 1]++;
            }
            if (m_fTexCoords[i1 + 1] - m_fTexCoords[i0 + 1] > 0.8f)
            {
                m_fTexCoords[i0 + 1]++;
            }
            if (m_fTexCoords[i0 + 1] - m_fTexCoords[i2 + 1] > 0.8f)
            {
                m_fTexCoords[i2 + 1]++;
            }
            if (m_fTexCoords[i2 + 1] - m_fTexCoords[i0 + 1] > 0.8f)
            {
                m_fTexCoords[i0 + 1]++;
            }
            if (m_fTexCoords[i1 + 1] - m_fTexCoords[i2 + 1] > 0.8f)
            {
                m_fTexCoords[i2 + 1]++;
            }
            if (m_fTexCoords[i2 + 1] - m_fTexCoords[i1 + 1] > 0.8f)
            {
                m_fTexCoords[i1 + 1]++;
            }
        }

        // one has to convert to a direct buffer because OpenGL uses
        // only those buffers
        convertToDirectBuffer(m_fVertices, m_fTexCoords);
        createDisplayList();
    }

    /**
     * Converts the vertices and texture coordinates of the skydome to
     * a direct buffer. One cannot use lists but one has to use direct buffers because
     * OpenGL works only with these kinds of buffers.
     *
     * @param vertices the vertices of the skydome
     * @param texCoords texture coordinates
     */
    private void convertToDirectBuffer(float[] vertices, float[] texCoords)
    {
        LOG.fine("convertToDirectBuffer");
        // Each float takes 4 bytes, so 1296 vertices need 3888 floats, or 15552 bytes.
        int sizeVertices = vertices.length * 4;
        int sizeTexCoords = texCoords.length * 4;
        // Native byte order is used because OpenGL reads the raw memory.
        ByteBuffer verticesByteBuffer = ByteBuffer.allocateDirect(sizeVertices).order(ByteOrder.nativeOrder());
        ByteBuffer texCoordsByteBuffer = ByteBuffer.allocateDirect(sizeTexCoords).order(ByteOrder.nativeOrder());
        this.vertices = verticesByteBuffer.asFloatBuffer();
        this.texCoords = texCoordsByteBuffer.asFloatBuffer();
        for (int i = 0; i < vertices.length; i++)
        {
            this.vertices.put(vertices[i]);
        }
        for (int i = 0; i < texCoords.length; i++)
        {
            this.texCoords.put(texCoords[i]);
        }
    }

    /**
     * Creates the display list of the skydome.
     */
    private void createDisplayList()
    {
        displayList = gl.glGenLists(1);
        if (!gl.glIsList(displayList))
        {
            throw new RuntimeException("*** Can't create display list of skydome ***");
        }
        // The puts in convertToDirectBuffer left both positions at the end, so reading must start
        // from zero.
        vertices.rewind();
        texCoords.rewind();
        gl.glNewList(displayList, GL.GL_COMPILE);
        {
            // In a strip, every vertex after the first two forms a triangle with the two before
            // it, including across cell boundaries.
            gl.glBegin(GL.GL_TRIANGLE_STRIP);
            for (int i = 0; i < numberOfVertices; i++)
            {
                // Java evaluates arguments left to right, so the first get() is u and the second
                // is v, matching the order in which they were stored.
                gl.glTexCoord2f(texCoords.get(),texCoords.get());
                gl.glVertex3f(vertices.get(),vertices.get(),vertices.get());
            }
            gl.glEnd();
        }
        gl.glEndList();
    }

    /**
     * Loads the texture of the skydome.
     *
     * @param textureFile the texture file of the skydome
     * @throws java.io.IOException if the file cannot be read
     * @throws jd.exception.JDTextureFormatException is thrown if the image file has the wrong format
     */
    public void loadTexture(File textureFile)
            throws IOException, JDTextureFormatException
    {
        texture = JDTextureManager.getTexture(textureFile, GL.GL_LINEAR_MIPMAP_LINEAR, GL.GL_LINEAR, false, true);
    } // loadTexture

    /**
     * Returns the number of vertices of the skydome.
     * Needed for statistics.
     *
     * @return number of vertices of the skydome
     */
    public int getNumberOfVerticesPerFrame()
    {
        return numberOfVertices;
    }

    /**
     * Returns the number of triangles of the skydome.
     * Needed for statistics.
     *
     * @return number of triangles of the skydome
     */
    public int getNumberOfTrianglesPerFrame()
    {
        return numberOfVertices - 1;
    }

    /**
     * Sets the center of the skydome.
     *
     * @param fCX x-coordinate
     * @param fCY y-coordinate
     * @param fCZ z-coordinate
     */
    public void set(float fCX, float fCY, float fCZ)
    {
        center.x = fCX;
        center.y = fCY;
        center.z = fCZ;
    }

    /**
     * Draws the skydome.
     */
    public void render()
    {
        JDOpenGLUtilities.storeOpenGLStates(gl);
        // loadTexture and init must have run first, since texture and displayList are used here.
        gl.glBindTexture(GL.GL_TEXTURE_2D, texture.getTextureID());
        gl.glEnable(GL.GL_TEXTURE_2D);
        // translate center of skydome
        gl.glTranslatef(center.x, center.y, center.z);
        // animation of skydome
        if (bRotate)
        {
            // fRot is static, so every rotating dome shares it and each render adds its own
            // deltaTime. glRotatef takes degrees, so deltaTime acts as degrees per frame.
            fRot += deltaTime;
            gl.glRotatef(fRot, 0, 1, 0);
        }
        // The dome is built with +z as its pole. Turning 270 degrees about x maps +z to +y. Since
        // the last matrix call applies first, the dome is tilted upright before the y spin.
        gl.glRotatef(270, 1, 0, 0);
        gl.glColor4f(1, 1, 1, 1);
        vertices.rewind();
        texCoords.rewind();

        gl.glCallList(displayList);
        JDOpenGLUtilities.restoreOpenGLStates(gl);
    }

    /**
     * Remove the skydome from the memory.
     */
    public void cleanup()
    {
        JDTextureManager.releaseTexture(texture);
        // After cleanup, render must not be called again.
        gl.glDeleteLists(displayList, 1);
    }

    /**
     * Sets the delta time used for the rotation.
     *
     * @param deltaTime the time between two slots
     */
    public void setDeltaTime(float deltaTime)
    {
        this.deltaTime = deltaTime;
    }

    public int getNumberOfTriangles()
    {
        return 0;
    }

    public int getNumberOfVertices()
    {
        return 0;
    }
}
