/*
 * Terrain quadtree that, when RenderSettingModel turns the grid on, draws the terrain itself with
 * a grid texture on a third texture unit, and otherwise defers to the base renderer. init builds
 * the grid texture after the base setup, so it must run before render. renderTerrain sets up three
 * texture units and starts the node traversal, which calls the overridden renderVertex for each
 * vertex. renderVertex supplies color, texture coordinates for all three units and the scaled
 * position.
 */
package bao.client3d.gui.battlemask.view;

import bao.client2d.gui.battlemask.model.RenderSettingModel;
import bao.client3d.gui.battlemask.util.TextureGenerator;

import com.sun.opengl.util.texture.Texture;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

import jd.engine.renderer.terrain.JDQuadtree;
import jd.util.JDOpenGLUtilities;

public class Quadtree extends JDQuadtree
{
    private Texture grid;
    
    public Quadtree(GL gl, GLU glu)
    {
        super(gl, glu);
    }
    
    @Override
    public void init()
    {
        super.init();
        // Grid texture sized to the terrain in both directions.
        grid = TextureGenerator.getGridTexture(terrainData.getSize(), terrainData.getSize());
    }
    
    @Override
    public void render()
    {
        if(RenderSettingModel.getInstance().isRenderGrid())
        {
            renderTerrain();
        }
        else
        {
            super.render();
        }
    }
    
    public void renderTerrain()
    {
        // Per-frame counters are reset before traversal so renderVertex counts this frame only.
        frameRateCounter.addFrame();
        update(getPosition());
        verticesPerFrame = 0;
        trianglesPerFrame = 0;
        JDOpenGLUtilities.storeOpenGLStates(gl);
        gl.glEnable(GL.GL_CULL_FACE);
        gl.glCullFace(GL.GL_FRONT);
        gl.glDisable(GL.GL_BLEND);
        
        gl.glActiveTexture(GL.GL_TEXTURE0);
        gl.glEnable(GL.GL_TEXTURE_2D);
        gl.glBindTexture(GL.GL_TEXTURE_2D, terrainData.getTextureMap().getTextureID());
        
        gl.glActiveTexture(GL.GL_TEXTURE1);
        gl.glEnable(GL.GL_TEXTURE_2D);
        gl.glBindTexture(GL.GL_TEXTURE_2D, terrainData.getDetailMap().getTextureID());
        gl.glTexEnvi(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_COMBINE);
        // The detail map is combined with the base map and the result doubled in brightness by RGB
        // scale 2.
        gl.glTexEnvi(GL.GL_TEXTURE_ENV, GL.GL_RGB_SCALE, 2);
        
        gl.glActiveTexture(GL.GL_TEXTURE2);
        gl.glEnable(GL.GL_TEXTURE_2D);
        // The grid is modulated onto the combined result, so grid lines darken the terrain rather
        // than replace it.
        gl.glTexEnvi(GL.GL_TEXTURE_ENV, GL.GL_TEXTURE_ENV_MODE, GL.GL_MODULATE);
        gl.glBindTexture(GL.GL_TEXTURE_2D, grid.getTextureObject());
        
        // Traversal starts at the root node and covers the full terrain size.
        super.renderNode(center, center, terrainData.getSize());
        
        JDOpenGLUtilities.restoreOpenGLStates(gl);
    }
    
    @Override
    protected void renderVertex(float x, float z, float u, float v)
    {
        // Brightness is shifted by 128 and divided by 255: a brightness of 0 gives about 0.5 and
        // 127 gives 1.0.
        float color = (getBrightness((int) x, (int) z) + 128) / 255.0f;
        gl.glColor3f(color * lightColor[0], color * lightColor[1], color * lightColor[2]);
        gl.glMultiTexCoord2f(GL.GL_TEXTURE0, u, v);
        // The detail map repeats 8 times across the terrain, while the base map and grid share the
        // same coordinates.
        gl.glMultiTexCoord2f(GL.GL_TEXTURE1, u * 8, v * 8);
        gl.glMultiTexCoord2f(GL.GL_TEXTURE2, u, v);
        gl.glVertex3f(x * scale[0], getScaledHeight((int) x, (int) z), z * scale[2]);
        verticesPerFrame++;
    }
}
