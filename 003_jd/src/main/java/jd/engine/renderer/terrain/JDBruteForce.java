package jd.engine.renderer.terrain;

import java.util.logging.Logger;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

import jd.util.JDOpenGLUtilities;

/**
 * Draws all vertices of the terrain at once.
 */
public class JDBruteForce extends JDTerrain
{
    //------------
    // logging
    //------------
    private static final Logger LOG = Logger.getLogger(JDBruteForce.class.getName());


    /**
     *
     * @param gl OpenGL context object
     * @param glu GLU object
     */
    public JDBruteForce(GL gl, GLU glu)
    {
        super(gl, glu);
    }

    @Override
    public void init()
    {
    }

    /**
     * Draws the terrain using Brute Force algorithm.
     * One has to render two triangles so we multiply by 2.
     * trianglesPerFrame = 2 * (terrainData.getSize() - 1) * (terrainData.getSize() - 2);
     */
    @Override
    public void render()
    {
        super.render();
        verticesPerFrame = 0; // reset vertices per frame
        trianglesPerFrame = 0; // reset triangles per frame



        JDOpenGLUtilities.storeOpenGLStates(gl);
        gl.glDisable(GL.GL_BLEND);
        
        
        
        gl.glActiveTexture(GL.GL_TEXTURE0);
        gl.glEnable(GL.GL_TEXTURE_2D);
        gl.glBindTexture(GL.GL_TEXTURE_2D, terrainData.getTextureMap().getTextureID());

        gl.glActiveTexture(GL.GL_TEXTURE1);
        gl.glEnable(GL.GL_TEXTURE_2D);
        gl.glBindTexture(GL.GL_TEXTURE_2D, terrainData.getDetailMap().getTextureID());
                
        gl.glTexEnvi( GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE,GL.GL_COMBINE );
        gl.glTexEnvi( GL.GL_TEXTURE_ENV, GL.GL_RGB_SCALE, 2 );
                
        
        for (int z = 0; z < terrainData.getSize() - 1; z++)
        {
            gl.glBegin(GL.GL_TRIANGLE_STRIP);
            for (int x = 0; x < terrainData.getSize() - 1; x++)
            {
                float fTexLeft   = (float)(x) / (terrainData.getSize());
                float fTexBottom = (float)(z) / (terrainData.getSize());
                float fTexTop    = (float)(z + 1) / (terrainData.getSize());
                // ambient lighting
                // adjust brightness from [-127...0...127] to [0...128...255] and then to [0.0f...0.5f...1.0f]
                float shadeLow   = (float)(getBrightness(x, z) + 128) / (255.0f);
                float shadeHigh  = (float)(getBrightness(x, z + 1) + 128) / (255.0f);
                // All vertices after this will be drawn with this shade colour.
                // light blending
                gl.glColor4f(shadeLow * lightColor[0], shadeLow * lightColor[1], shadeLow * lightColor[2], 1.0f);
                // draw first vertex
                gl.glMultiTexCoord2f(GL.GL_TEXTURE0,fTexLeft, fTexBottom);
                gl.glMultiTexCoord2f(GL.GL_TEXTURE1,fTexLeft* 8, fTexBottom* 8);
                gl.glVertex3f(x, getScaledHeight(x, z), z);
                // second vertex
                gl.glColor4f(shadeHigh * lightColor[0], shadeHigh * lightColor[1], shadeHigh * lightColor[2], 1.0f);
                gl.glMultiTexCoord2f(GL.GL_TEXTURE0,fTexLeft, fTexTop);
                gl.glMultiTexCoord2f(GL.GL_TEXTURE1,fTexLeft* 8, fTexTop* 8);
                gl.glVertex3f(x, getScaledHeight(x, z + 1), z + 1);

                verticesPerFrame += 2;
                if (x != 0)
                {
                    trianglesPerFrame += 2;
                }
            }
            gl.glEnd();
        }

        gl.glActiveTexture(GL.GL_TEXTURE1);
        gl.glDisable(GL.GL_TEXTURE_2D);
        gl.glBindTexture(GL.GL_TEXTURE_2D, 0);

        gl.glActiveTexture(GL.GL_TEXTURE0);
        gl.glDisable(GL.GL_TEXTURE_2D);
        gl.glBindTexture(GL.GL_TEXTURE_2D, 0);

        JDOpenGLUtilities.restoreOpenGLStates(gl);
    } // render

    @Override
    public boolean isFrustumCulling()
    {
        return false;
    }
}
