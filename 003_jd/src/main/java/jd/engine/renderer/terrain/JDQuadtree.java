package jd.engine.renderer.terrain;

import java.util.Arrays;
import java.util.logging.Logger;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

import jd.engine.JDEngine;
import jd.engine.math.JDVertex3D;
import jd.util.JDOpenGLUtilities;

/**
 * <b>Purpose:</b>
 * <ul>
 * <li>Level of detail terrain rendering with a quadtree (after Roettger).
 * </ul>
 * <p>
 * 
 * <b>Description:</b>
 * <ul>
 * <li>The height map must be (2^n)+1 pixels square.
 * <li>Each frame the tree is refined from the camera position: a node is subdivided while
 * f = distance / (edgeLength * minResolution * max(desiredResolution * roughness, 1)) < 1.
 * <li>Nodes are drawn as triangle fans; an edge midpoint is only drawn when the neighbour
 * across the edge is subdivided, so there are no cracks.
 * </ul>
 * <p>
 */
public class JDQuadtree extends JDTerrain
{
	private static final Logger LOG = Logger.getLogger(JDQuadtree.class.getName());
	
	/** Node is drawn as one fan. */
	private static final byte NODE_LEAF = 0;
	/** Node is split into its four children. */
	private static final byte NODE_SUBDIVIDED = 1;
	/** Node is outside the view frustum and not drawn. */
	private static final byte NODE_CULLED = 2;
	
	/** Center of the root node: (size - 1) / 2. */
	protected int center;
	
	/** State of every node, indexed by the node center z * size + x. */
	private byte[] quadMatrix;
	
	/** Roughness (d2 value) of every node, indexed by the node center. */
	private float[] roughness;
	
	/**
	 * <b>Purpose:</b>
	 * <ul>
	 * <li>Create a quadtree terrain.
	 * </ul>
	 * <p>
	 * 
	 * @param gl
	 * @param glu
	 */
	public JDQuadtree(GL gl, GLU glu)
	{
		super(gl, glu);
	}
	
	/**
	 * <b>Purpose:</b>
	 * <ul>
	 * <li>Set up the quadtree matrix for the loaded height map and compute the roughness of the nodes.
	 * </ul>
	 * <p>
	 */
	@Override
	public void init()
	{
		int size = terrainData.getSize();
		quadMatrix = new byte[size * size];
		Arrays.fill(quadMatrix, NODE_SUBDIVIDED);
		roughness = new float[size * size];
		center = (size - 1) / 2;
		
		propagateRoughness();
		LOG.fine("JDQuadtree initialised, size: " + size);
	}
	
	/**
	 * <b>Purpose:</b>
	 * <ul>
	 * <li>Refine the tree from the camera position and render the terrain.
	 * </ul>
	 * <p>
	 */
	@Override
	public void render()
	{
		super.render();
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
		gl.glTexEnvi(GL.GL_TEXTURE_ENV, GL.GL_RGB_SCALE, 2);
		
		renderNode(center, center, terrainData.getSize());
		
		gl.glActiveTexture(GL.GL_TEXTURE1);
		gl.glDisable(GL.GL_TEXTURE_2D);
		gl.glBindTexture(GL.GL_TEXTURE_2D, 0);
		
		gl.glActiveTexture(GL.GL_TEXTURE0);
		gl.glDisable(GL.GL_TEXTURE_2D);
		gl.glBindTexture(GL.GL_TEXTURE_2D, 0);
		
		JDOpenGLUtilities.restoreOpenGLStates(gl);
	}
	
	/**
	 * <b>Purpose:</b>
	 * <ul>
	 * <li>Refine the whole tree for the given camera position.
	 * </ul>
	 * <p>
	 * 
	 * @param cameraPosition the eye position in world coordinates
	 */
	protected void update(JDVertex3D cameraPosition)
	{
		Arrays.fill(quadMatrix, NODE_LEAF);
		
		float[][] frustum = null;
		if(isFrustumCulling())
		{
			JDEngine.getInstance().extractFrustum();
			frustum = JDEngine.getInstance().getFrustum();
		}
		
		refineNode(center, center, terrainData.getSize(), cameraPosition, frustum);
	}
	
	/**
	 * <b>Purpose:</b>
	 * <ul>
	 * <li>Decide whether a node is culled, drawn or split, and refine its children.
	 * </ul>
	 * <p>
	 * 
	 * @param x center of the node
	 * @param z center of the node
	 * @param edgeLength number of vertices along an edge of the node
	 * @param cameraPosition
	 * @param frustum the outward pointing frustum planes or null
	 */
	private void refineNode(int x, int z, int edgeLength, JDVertex3D cameraPosition, float[][] frustum)
	{
		if(frustum != null && !isNodeInFrustum(x, z, edgeLength, frustum))
		{
			quadMatrix[z * terrainData.getSize() + x] = NODE_CULLED;
			return;
		}
		
		// L1 norm distance from the camera to the node center
		float distance = Math.abs(cameraPosition.x - x * scale[0])
			+ Math.abs(cameraPosition.y - getScaledHeight(x, z))
			+ Math.abs(cameraPosition.z - z * scale[2]);
		
		float f = distance / (edgeLength * minResolution
			* Math.max(desiredResolution * roughness[z * terrainData.getSize() + x], 1.f));
		
		if(f >= 1.f)
		{
			quadMatrix[z * terrainData.getSize() + x] = NODE_LEAF;
			return;
		}
		
		quadMatrix[z * terrainData.getSize() + x] = NODE_SUBDIVIDED;
		if(edgeLength > 3)
		{
			int childOffset = (edgeLength - 1) / 4;
			int childEdgeLength = (edgeLength + 1) / 2;
			
			refineNode(x - childOffset, z - childOffset, childEdgeLength, cameraPosition, frustum);
			refineNode(x + childOffset, z - childOffset, childEdgeLength, cameraPosition, frustum);
			refineNode(x - childOffset, z + childOffset, childEdgeLength, cameraPosition, frustum);
			refineNode(x + childOffset, z + childOffset, childEdgeLength, cameraPosition, frustum);
		}
	}
	
	/**
	 * <b>Purpose:</b>
	 * <ul>
	 * <li>Test the box of a node (over the whole height range) against the frustum.
	 * </ul>
	 * <p>
	 * 
	 * <b>Description:</b>
	 * <ul>
	 * <li>The planes point outwards: a point is outside when a*x + b*y + c*z + d > 0.
	 * </ul>
	 * <p>
	 * 
	 * @return false if the node is completely outside one of the planes
	 */
	private boolean isNodeInFrustum(int x, int z, int edgeLength, float[][] frustum)
	{
		int offset = (edgeLength - 1) / 2;
		float minX = (x - offset) * scale[0];
		float maxX = (x + offset) * scale[0];
		float minY = Byte.MIN_VALUE * scale[1];
		float maxY = getScaledMaxHeight();
		float minZ = (z - offset) * scale[2];
		float maxZ = (z + offset) * scale[2];
		
		for(int i = 0; i < frustum.length; i++)
		{
			float[] plane = frustum[i];
			// the corner nearest to the inside of the plane
			float distance = plane[0] * (plane[0] > 0 ? minX : maxX)
				+ plane[1] * (plane[1] > 0 ? minY : maxY)
				+ plane[2] * (plane[2] > 0 ? minZ : maxZ)
				+ plane[3];
			if(distance > 0)
			{
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * <b>Purpose:</b>
	 * <ul>
	 * <li>Render a node: split nodes render their children, the others are drawn as a triangle fan.
	 * </ul>
	 * <p>
	 * 
	 * @param x center of the node
	 * @param z center of the node
	 * @param edgeLength number of vertices along an edge of the node
	 */
	protected void renderNode(int x, int z, int edgeLength)
	{
		int size = terrainData.getSize();
		byte state = quadMatrix[z * size + x];
		if(state == NODE_CULLED)
		{
			return;
		}
		
		if(state == NODE_SUBDIVIDED && edgeLength > 3)
		{
			int childOffset = (edgeLength - 1) / 4;
			int childEdgeLength = (edgeLength + 1) / 2;
			
			renderNode(x - childOffset, z - childOffset, childEdgeLength);
			renderNode(x + childOffset, z - childOffset, childEdgeLength);
			renderNode(x - childOffset, z + childOffset, childEdgeLength);
			renderNode(x + childOffset, z + childOffset, childEdgeLength);
			return;
		}
		
		int offset = (edgeLength - 1) / 2;
		int adjacentOffset = edgeLength - 1;
		// a split node of the smallest size is drawn with all its midpoints
		boolean full = state == NODE_SUBDIVIDED;
		int left = x - offset;
		int right = x + offset;
		int top = z - offset;
		int bottom = z + offset;
		int vertices = 0;
		
		// the fan runs clockwise seen from above
		gl.glBegin(GL.GL_TRIANGLE_FAN);
		renderVertex(x, z);
		renderVertex(left, top);
		vertices += 2;
		if(full || isSubdivided(x, z - adjacentOffset))
		{
			renderVertex(x, top);
			vertices++;
		}
		renderVertex(right, top);
		vertices++;
		if(full || isSubdivided(x + adjacentOffset, z))
		{
			renderVertex(right, z);
			vertices++;
		}
		renderVertex(right, bottom);
		vertices++;
		if(full || isSubdivided(x, z + adjacentOffset))
		{
			renderVertex(x, bottom);
			vertices++;
		}
		renderVertex(left, bottom);
		vertices++;
		if(full || isSubdivided(x - adjacentOffset, z))
		{
			renderVertex(left, z);
			vertices++;
		}
		renderVertex(left, top);
		vertices++;
		gl.glEnd();
		
		trianglesPerFrame += vertices - 2;
	}
	
	/**
	 * <b>Purpose:</b>
	 * <ul>
	 * <li>Render one vertex of the height map with its light map colour, texture map and detail map coordinates.
	 * </ul>
	 * <p>
	 * 
	 * @param x
	 * @param z
	 * @param u texture coordinate
	 * @param v texture coordinate
	 */
	protected void renderVertex(float x, float z, float u, float v)
	{
		float color = (getBrightness((int) x, (int) z) + 128) / 255.0f;
		gl.glColor3f(color * lightColor[0], color * lightColor[1], color * lightColor[2]);
		gl.glMultiTexCoord2f(GL.GL_TEXTURE0, u, v);
		gl.glMultiTexCoord2f(GL.GL_TEXTURE1, u * REPEAT_DETAIL_MAP, v * REPEAT_DETAIL_MAP);
		gl.glVertex3f(x * scale[0], getScaledHeight((int) x, (int) z), z * scale[2]);
		verticesPerFrame++;
	}
	
	private void renderVertex(int x, int z)
	{
		renderVertex(x, z, (float) x / terrainData.getSize(), (float) z / terrainData.getSize());
	}
	
	/**
	 * @return true if the node centered at (x, z) lies in the height map and is split
	 */
	private boolean isSubdivided(int x, int z)
	{
		int size = terrainData.getSize();
		if(x < 0 || z < 0 || x >= size || z >= size)
		{
			return false;
		}
		return quadMatrix[z * size + x] == NODE_SUBDIVIDED;
	}
	
	/**
	 * <b>Purpose:</b>
	 * <ul>
	 * <li>Compute the roughness (d2 value) of every node, from the smallest nodes up to the root.
	 * </ul>
	 * <p>
	 * 
	 * <b>Description:</b>
	 * <ul>
	 * <li>The local roughness is the largest height error of the edge midpoints and the center,
	 * divided by the edge length.
	 * <li>A node keeps at least K times the roughness of its children and of the children of its
	 * neighbours, K = minResolution / (2 * (minResolution - 1)), so that neighbouring nodes differ by
	 * at most one level.
	 * </ul>
	 * <p>
	 */
	private void propagateRoughness()
	{
		int size = terrainData.getSize();
		float k = minResolution > 1.f ? minResolution / (2.f * (minResolution - 1.f)) : 1.f;
		
		for(int edgeLength = 3; edgeLength <= size; edgeLength = 2 * edgeLength - 1)
		{
			int offset = (edgeLength - 1) / 2;
			int parentOffset = edgeLength - 1;
			
			for(int z = offset; z < size; z += edgeLength - 1)
			{
				for(int x = offset; x < size; x += edgeLength - 1)
				{
					float dh = heightError(x, z - offset, x - offset, z - offset, x + offset, z - offset);
					dh = Math.max(dh, heightError(x + offset, z, x + offset, z - offset, x + offset, z + offset));
					dh = Math.max(dh, heightError(x, z + offset, x - offset, z + offset, x + offset, z + offset));
					dh = Math.max(dh, heightError(x - offset, z, x - offset, z - offset, x - offset, z + offset));
					dh = Math.max(dh, heightError(x, z, x - offset, z - offset, x + offset, z + offset));
					dh = Math.max(dh, heightError(x, z, x + offset, z - offset, x - offset, z + offset));
					
					int index = z * size + x;
					roughness[index] = Math.max(roughness[index], dh / edgeLength);
					
					// hand the roughness on to the parent and the parent's neighbours next to this node
					if(2 * edgeLength - 1 <= size)
					{
						int parentX = ((x + offset) % (2 * parentOffset) == parentOffset) ? x + offset : x - offset;
						int parentZ = ((z + offset) % (2 * parentOffset) == parentOffset) ? z + offset : z - offset;
						float value = k * roughness[index];
						raiseRoughness(parentX, parentZ, value);
						raiseRoughness(parentX + (x < parentX ? -2 : 2) * parentOffset, parentZ, value);
						raiseRoughness(parentX, parentZ + (z < parentZ ? -2 : 2) * parentOffset, value);
					}
				}
			}
		}
	}
	
	/**
	 * @return the height difference between the point (x, z) and the middle of the two other points
	 */
	private float heightError(int x, int z, int x1, int z1, int x2, int z2)
	{
		return Math.abs(getScaledHeight(x, z) - (getScaledHeight(x1, z1) + getScaledHeight(x2, z2)) / 2.f);
	}
	
	private void raiseRoughness(int x, int z, float value)
	{
		int size = terrainData.getSize();
		if(x >= 0 && z >= 0 && x < size && z < size)
		{
			roughness[z * size + x] = Math.max(roughness[z * size + x], value);
		}
	}
}
