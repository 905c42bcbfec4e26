/*
 * Draws a 2D miniature with OpenGL immediate mode, either as a flat quad on the y=0 plane or as a
 * box that grows taller with its render order. The miniature's x/y map to world x/z and are
 * shifted by half the base size, so positions are taken relative to the base's centre. Colors are
 * split from packed RGB ints into 0..1 floats, and alpha is ignored.
 */
package bao.client3d.gui.battlemask.util;

import bao.game.boc.model.armylist.Base;
import bao.game.boc.model.armylist.miniature.Miniature2D;

import java.awt.Color;

import javax.media.opengl.GL;

import jd.util.JDOpenGLUtilities;

/**
 * Utility class for rendering 2D Miniatures
 */
public class MiniatureRenderer {
	public static void renderFlatMiniature2D(GL gl, Miniature2D miniature2D, Base base) {
        //set color
        int rgb = miniature2D.getFillColor().getRGB();
        // For example, 0x80FF00 gives red 128/255 ≈ 0.502, green 1.0 and blue 0.0.
        float red = ((rgb & 0xFF0000) >> 16) / 255f;
        float green = ((rgb & 0xFF00) >> 8) / 255f;
        float blue = (rgb & 0xFF) / 255f;
        gl.glColor3f(red, green, blue);

        // With a base width of 100, x=10 and width=20, the quad spans x from -40 to -20.
        float x1 = miniature2D.getX() - base.width / 2.0f;
        float x2 = miniature2D.getX() + miniature2D.getWidth() - base.width / 2.0f;
        float y1 = miniature2D.getY() - base.height / 2.0f;
        float y2 = miniature2D.getY() + miniature2D.getHeight() - base.height / 2.0f;
        // The corners are given in order around the rectangle, so the fan forms two triangles
        // covering it.
        gl.glBegin(GL.GL_TRIANGLE_FAN);
        gl.glVertex3f(x1, 0.0f, y1);
        gl.glVertex3f(x1, 0.0f, y2);
        gl.glVertex3f(x2, 0.0f, y2);
        gl.glVertex3f(x2, 0.0f, y1);
        gl.glEnd();
    }
	
	public static void renderBlockMiniature2D(GL gl, Miniature2D miniature2D, Base baseWhereMiniatureIsIn) {
        // Both translations below are made between this call and the matching restoreOpenGLStates
        // at the end.
        JDOpenGLUtilities.storeOpenGLStates(gl);
        
        //move to base position
        gl.glTranslatef(-baseWhereMiniatureIsIn.width / 2.0f, 0, -baseWhereMiniatureIsIn.height / 2.0f);
        // This moves the origin to the miniature's centre: with a base width of 100, x=10 and
        // width=20, the net x offset is -50 + 20 = -30.
        gl.glTranslatef(miniature2D.getX() + miniature2D.getWidth() / 2.0f, 0, miniature2D.getY() + miniature2D.getHeight() / 2.0f);

        // Half size minus one makes the block two units narrower than the miniature: a width of 20
        // gives xSize 9, spanning -9 to 9.
        final float xSize = miniature2D.getWidth() / 2.0f - 1.0f;
        // A render order of 0 gives a height of 10, and an order of 2 gives 30.
        final float y = (miniature2D.getRenderOrder() + 1) * 10;
        final float ySize = miniature2D.getHeight() / 2.0f - 1.0f;

        // Indices 0-3 lie on the +ySize face and 4-7 on the -ySize face. Each group runs
        // bottom-left, top-left, top-right, bottom-right.
        final float[][] v = new float[][] {
                {-xSize, +0.0f, +ySize},
                {-xSize, +y, +ySize},
                {+xSize, +y, +ySize},
                {+xSize, +0.0f, +ySize},

                {-xSize, +0.0f, -ySize},
                {-xSize, +y, -ySize},
                {+xSize, +y, -ySize},
                {+xSize, +0.0f, -ySize}
        };

        renderBlock(gl, v, miniature2D.getFillColor());

        JDOpenGLUtilities.restoreOpenGLStates(gl);
    }

    private static void renderBlock(GL gl, float[][] v, Color color) {
        int rgb = color.getRGB();
        float red = ((rgb & 0xFF0000) >> 16) / 255f;
        float green = ((rgb & 0xFF00) >> 8) / 255f;
        float blue = (rgb & 0xFF) / 255f;
        gl.glColor3f(red, green, blue);

        //front
        renderPolygon(gl, v, 0, 3, 2, 1);
        //right
        renderPolygon(gl, v, 2, 3, 7, 6);
        //bottom
        renderPolygon(gl, v, 3, 0, 4, 7);
        //top
        renderPolygon(gl, v, 1, 2, 6, 5);
        //left
        renderPolygon(gl, v, 5, 4, 0, 1);
        //back
        gl.glColor3f(1.0f, 0.0f, 0.0f);
        // The red set just before applies to this last face only, since the other five were drawn
        // earlier in the fill color.
        renderPolygon(gl, v, 4, 5, 6, 7);
    }

    /**
     * Each face is one four-vertex polygon drawn in the index order the caller passes.
     */
    private static void renderPolygon(GL gl, float[][] v, int idx1, int idx2, int idx3, int idx4) {
        gl.glBegin(GL.GL_POLYGON);
        gl.glVertex3f(v[idx1][0], v[idx1][1], v[idx1][2]);
        gl.glVertex3f(v[idx2][0], v[idx2][1], v[idx2][2]);
        gl.glVertex3f(v[idx3][0], v[idx3][1], v[idx3][2]);
        gl.glVertex3f(v[idx4][0], v[idx4][1], v[idx4][2]);
        gl.glEnd();
    }
}
