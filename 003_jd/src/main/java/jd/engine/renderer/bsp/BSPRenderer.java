package jd.engine.renderer.bsp;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

import jd.engine.JDEngine;
import jd.engine.entity.JDLevel;
import jd.engine.math.JDVertex3D;
import jd.engine.renderer.JDRenderable;
import jd.engine.texture.JDTexture;
import jd.engine.texture.JDTextureManager;
import jd.exception.JDTextureFormatException;
import jd.gui.font.JDFont;
import jd.gui.font.JDGLUTFont;
import jd.util.JDCamera;
import jd.util.JDFrameRateCounter;

/**
 * <code>BSPRenderer</code>
 * @see BSPRenderer#render()
 */
public class BSPRenderer implements JDRenderable
{

  private static final Logger LOG = Logger.getLogger(BSPRenderer.class.getName());

  /**
   * Tolerance used when classifying a point against a plane.
   */
  public static final float                              EPSILON              = 0.001f;

  /**
   * Classify point front.
   */
  public static final int                                CP_FRONT             = 1001;
  /**
   * Classify point back.
   */
  public static final int                                CP_BACK              = 1002;
  /**
   * Classify point on plane.
   */
  public static final int                                CP_ONPLANE           = 1003;

  /**
   * Directory the textures are in.
   */
  private File                                           textureDirectory;

  /** Level to render. */
  private JDLevel                                        dungeon;

  /**
   * Holds the list of loaded textures.
   */
  private List<JDTexture>                                textures;
  /**
   * Per texture, the linked list of polygons using that texture.
   */
  private BSPPolygon[]                                   texturePolygonList;

  /** OpenGL state. */
  private GL                                             gl;
  /** OpenGL utility library. */
  private GLU                                            glu;

  /** Display list showing the portals. */
  private int                                            portalDisplayList;
  /** Display list showing the path map. */
  private int                                            pathMapDisplayList;

  /** FrameRateCounter. */
  private JDFrameRateCounter                             frameRateCounter;
  /** Formatter for the statistics. */
  private NumberFormat                                   numberFormat;

  /** Font for the statistics. */
  private JDFont                                         font;

  /**
   * Helper variable to show the statistics in a nice even row order. Reset before each redraw and
   * increased in the appropriate methods.
   * @see #render()
   * @see #getCurrentRow()
   */
  private int                                            currentRow;

  /**
   * Position backup for the moment where the camera is changed from first person view into free fly
   * or vice versa.
   */
  private JDVertex3D                                     firstPersonPositionBackup;
  /**
   * View backup for the moment where the camera is changed from first person view into free fly or
   * vice versa.
   */
  private JDVertex3D                                     firstPersonViewBackup;
  /**
   * Up vector backup for the moment where the camera is changed from first person view into free
   * fly or vice versa.
   */
  private JDVertex3D                                     firstPersonUpVectorBackup;

  // Frustum culling data
  /** 6 * 4 floats for the frustum. */
  private float[][]                                      frustum;
  /** The nearest point of the frustum. */
  private JDVertex3D                                     nearPoint            = new JDVertex3D();
  /** For flexibility a temporary <code>JDVertex3D</code> is used. */
  private JDVertex3D                                     tempFrustumVertex    = new JDVertex3D();

  // Booleans to check which viewmode, debug options etc have been selected.
  /** Booleans to check which first person view is active. */
  private boolean                                        firstPersonView      = true;
  /** Boolean to check whether frustum culling is enabled. */
  private boolean                                        frustumRejection     = true;

  /**
   * Debug display flags, each flipped by its toggle method and reported in the stats overlay.
   */
  private boolean                                        showPortals          = false;
  private boolean                                        showPathMap          = false;
  private boolean                                        showLightmaps        = true;
  private boolean                                        showTextures         = true;
  private boolean                                        showStats            = true;
  private boolean                                        showLights           = false;
  private boolean                                        showLeaves           = false;
  private boolean                                        showFloor            = false;

  /**
   * Null until setPosition is called.
   */
  private JDVertex3D                                     position;

  /**
   * Creates the renderer for the given level and loads its textures, lightmaps and display lists.
   * @param textureDirectory Directory the textures are in.
   * @param dungeon Level to render.
   */
  public BSPRenderer(File textureDirectory, JDLevel dungeon)
  {
    // Textures and display lists are created here, so the engine's GL context must be current when
    // the renderer is built.
    gl = JDEngine.getInstance().getGL();
    glu = JDEngine.getInstance().getGLU();
    this.dungeon = dungeon;
    this.textureDirectory = textureDirectory;
    font = new JDGLUTFont(gl, glu);
    frameRateCounter = new JDFrameRateCounter();
    // Sized once from numberOfTextures and reused by drawTree every frame.
    texturePolygonList = new BSPPolygon[dungeon.numberOfTextures];

    // Textures load before lightmaps and display lists; loadLightMaps writes into each polygon's
    // lightMap.
    loadTextures();
    LOG.info("Textures loaded (" + dungeon.numberOfTextures + " textures)");
    loadLightMaps();
    LOG.info("Lightmaps loaded (" + dungeon.lightmapsArray.length + " lightmaps)");
    createDisplayLists();
    LOG.info("Displaylists created");

    // Exactly one fraction digit, formatted in the default locale: 12.34 prints as "12.3" and 5 as
    // "5.0".
    numberFormat = NumberFormat.getInstance();
    numberFormat.setMinimumFractionDigits(1);
    numberFormat.setMaximumFractionDigits(1);

    firstPersonPositionBackup = new JDVertex3D();
    firstPersonViewBackup = new JDVertex3D();
    firstPersonUpVectorBackup = new JDVertex3D();
  }

  /** Dummy */
  public void init()
  {
  }

  /**
   * Classifies the position of a player against a plane.
   * @param playerPosition Position of the player.
   * @param plane Current plane
   * @return <code>CP_FRONT</code> = the player is in front, <code>CP_ONPLANE</code> = the player is on
   * the plane, <code>CP_BACK</code> = the player is on the back of the plane.
   */
  private int classifyPoint(JDVertex3D playerPosition, BSPPlane plane)
  {
    JDVertex3D vertex = plane.pointOnPlane;

    // The direction runs from the player to the plane, which reverses the sign of the usual
    // point-minus-plane test. A negative distance means the player is on the side the normal
    // points to.
    JDVertex3D direction = new JDVertex3D(vertex.x - playerPosition.x, vertex.y - playerPosition.y, vertex.z - playerPosition.z);

    float distance = direction.x * plane.normal.x + direction.y * plane.normal.y + direction.z * plane.normal.z;

    // Example: normal (0, 1, 0), a point on the plane at y = 0 and the player at y = 5 give
    // distance -5, so CP_FRONT. A distance within ±EPSILON counts as on the plane.
    if(distance < -EPSILON)
    {
      return CP_FRONT;
    }
    if(distance > EPSILON)
    {
      return CP_BACK;
    }
    return CP_ONPLANE;
  }

  /**
   * Deletes the display lists created by this renderer.
   */
  public void cleanup()
  {
    // Only the two display lists are deleted here.
    gl.glDeleteLists(portalDisplayList, 1);
    gl.glDeleteLists(pathMapDisplayList, 1);
  }

  /**
   * The BSPRenderer consists of a number of displaylists which are needed to draw the different
   * parts of the dungeon/level. This function should be called before everything else but the
   * actual drawing.
   * <ul>
   * <li><b>portalDisplayList</b> is the list which can be displayed upon request to show the
   * portals.</li>
   * <li><b>pathMapDisplayList</b> is the list which can be displayed upon request to show the path
   * map.</li>
   * </ul>
   */
  private void createDisplayLists()
  {
    // Display list for the portal surface named 'portalDisplayList'. This
    // one is always done so it can be displayed upon request.
    portalDisplayList = gl.glGenLists(1);

    // Create the portals using green colored triangles.
    gl.glNewList(portalDisplayList, GL.GL_COMPILE);
    {
      // Culling is off so portals show from both sides. It is turned back on at the end of the
      // list, so calling the list leaves culling enabled.
      gl.glDisable(GL.GL_CULL_FACE);
      for(int i = 0; i < dungeon.portalArray.length; i++)
      {
        BSPPolygon currentPoly = dungeon.portalArray[i];
        gl.glBegin(GL.GL_TRIANGLES);
        for(int j = 0; j < currentPoly.indices.length / 3; j++)
        {
          int index = currentPoly.indices[j * 3];
          gl.glNormal3d(currentPoly.normal.x, currentPoly.normal.y, currentPoly.normal.z);
          float x = currentPoly.vertexList[index].x;
          float y = currentPoly.vertexList[index].y;
          float z = currentPoly.vertexList[index].z;
          gl.glColor3f(0.0f, 1.0f, 0.0f);
          gl.glVertex3d(x, y, z);

          index = currentPoly.indices[j * 3 + 1];
          x = currentPoly.vertexList[index].x;
          y = currentPoly.vertexList[index].y;
          z = currentPoly.vertexList[index].z;
          gl.glColor3f(0.0f, 1.0f, 0.0f);
          gl.glVertex3d(x, y, z);

          index = currentPoly.indices[j * 3 + 2];
          x = currentPoly.vertexList[index].x;
          y = currentPoly.vertexList[index].y;
          z = currentPoly.vertexList[index].z;
          gl.glColor3f(0.0f, 1.0f, 0.0f);
          gl.glVertex3d(x, y, z);
        }
        gl.glEnd();
        currentPoly = currentPoly.next;
      }
      gl.glEnable(GL.GL_CULL_FACE);
    }
    gl.glEndList();

    // Display list for the pathmap, used for checking the path data.
    pathMapDisplayList = gl.glGenLists(1);
    // Create the pathMap
    gl.glNewList(pathMapDisplayList, GL.GL_COMPILE);
    {
      // Texturing is disabled inside the list and not restored, so calling it leaves unit 0
      // untextured until drawTree enables it again.
      gl.glDisable(GL.GL_TEXTURE_2D);

      gl.glColor3f(1.0f, 1.0f, 1.0f);

      // Draw all boxes as spheres.
      for(int i = 0; i < dungeon.numberOfPathBoxes; i++)
      {
        // numberOfPathBoxes must not exceed the length of pathArray; with no path boxes the list
        // stays empty.
        BSPPathBox tempPathBox = dungeon.pathArray[i];

        gl.glPushMatrix();
        {
          gl.glTranslatef(tempPathBox.x, tempPathBox.y, tempPathBox.z);
          // Radius 2, 40 slices, 10 stacks, drawn with the engine's shared quadric.
          glu.gluSphere(JDEngine.getInstance().getQuadric(), 2.0, 40, 10);
        }
        gl.glPopMatrix();
      }

      // Draw all connections as lines.
      gl.glBegin(GL.GL_LINES);
      {
        gl.glColor3f(1.0f, 1.0f, 1.0f);

        // Draw all connections
        for(int i = 0; i < dungeon.numberOfPathBoxes; i++)
        {
          BSPPathBox tempPathBox = dungeon.pathArray[i];

          // The lower box level
          int destY = tempPathBox.y - 32;
          int k = 0;
          // connections is indexed [x][level][z], and indices 0, 1, 2 map to offsets -32, 0, +32.
          // Example: a non-zero connections[2][0][1] draws a line to (x + 32, y - 32, z).
          for(int i1 = 0, destZ = tempPathBox.z - 32; i1 < 3; i1++, destZ = destZ + 32)
          {
            for(int j1 = 0, destX = tempPathBox.x - 32; j1 < 3; j1++, destX = destX + 32)
            {
              if(tempPathBox.connections[j1][k][i1] != 0)
              {
                gl.glVertex3f(tempPathBox.x, tempPathBox.y, tempPathBox.z);
                gl.glVertex3f(destX, destY, destZ);
              }
            }
          }

          // The equal box level
          destY = tempPathBox.y;
          k = 1;
          for(int i1 = 0, destZ = tempPathBox.z - 32; i1 < 3; i1++, destZ = destZ + 32)
          {
            for(int j1 = 0, destX = tempPathBox.x - 32; j1 < 3; j1++, destX = destX + 32)
            {
              if(tempPathBox.connections[j1][k][i1] != 0)
              {
                gl.glVertex3f(tempPathBox.x, tempPathBox.y, tempPathBox.z);
                gl.glVertex3f(destX, destY, destZ);
              }
            }
          }

          // The higher box level
          destY = tempPathBox.y + 32;
          k = 2;
          for(int i1 = 0, destZ = tempPathBox.z - 32; i1 < 3; i1++, destZ = destZ + 32)
          {
            for(int j1 = 0, destX = tempPathBox.x - 32; j1 < 3; j1++, destX = destX + 32)
            {
              if(tempPathBox.connections[j1][k][i1] != 0)
              {
                gl.glVertex3f(tempPathBox.x, tempPathBox.y, tempPathBox.z);
                gl.glVertex3f(destX, destY, destZ);
              }
            }
          }
        }
      }
      gl.glEnd();
    }
    gl.glEndList();
  }

  /**
   * Draw all light sources.
   */
  private void drawLights()
  {
    // Turn texturing off.
    gl.glDisable(GL.GL_TEXTURE_2D);

    for(int i = 0; i < dungeon.lightArray.length; i++)
    {
      // Save the current state
      gl.glPushMatrix();
      {
        // Move the sphere (light source) to the right position...
        gl.glTranslatef(dungeon.lightArray[i].position[0], dungeon.lightArray[i].position[1], dungeon.lightArray[i].position[2]);
        // ..and draw it.
        gl.glColor3fv(dungeon.lightArray[i].diffuseColor, 0);
        glu.gluSphere(JDEngine.getInstance().getQuadric(), 5.0, 40, 10);
      }
      // Restore the previous state.
      gl.glPopMatrix();
    }
    // Turn textures on.
    gl.glEnable(GL.GL_TEXTURE_2D);
  }

  /**
   * Draw everything visible from the given leaf.
   * Using the PVS this drawing function only sends what ever is needed
   * for displaying the current scenery.
   * Because it's possible to see the current leaf as well as all leaves
   * in front the following is done via PVS:
   * <ul>
   * <li>find the polys on the current leaf and all leafs in view.</li>
   * <li>sort the polys according to their texture</li>
   * <li>draw all polygons using the same texture</li>
   * <li>Repeat steps 2 until all textures have been used/all polygons drawn</li>
   * </ul>
   * @param leafPointer Leaf to draw
   */
  private void drawTree(int leafPointer)
  {
    // pvsIndex is the offset of this leaf's encoded row in pvsData.
    int pvsPointer = dungeon.leafArray[leafPointer].pvsIndex;
    int currentLeaf = 0;

    // Set texturePolygons to null for each texture.
    for(int i = 0; i < dungeon.numberOfTextures; i++)
    {
      texturePolygonList[i] = null;
    }

    // Using the PVS: draw all polygons that can be seen from this leaf
    if(!firstPersonView)
    {
      // In free-fly mode face culling is switched off, so polygons are drawn from both sides.
      gl.glDisable(GL.GL_CULL_FACE);
    }

    // Resets the vertex colour left by the previous frame's leaf or floor shading, lights or text.
    gl.glColor3f(1.0f, 1.0f, 1.0f);

    while(currentLeaf < dungeon.numberOfLeafs)
    {
      // Logic to extract the PVS needed for the current scene.
      if(dungeon.pvsData[pvsPointer] != 0) // if non zero: the next eight leafs are all possible
      {
        // We have eight leafs at a time
        for(int i = 0; i < 8; i++)
        {
          // For i = 7 the cast gives a negative byte. Both operands of & are sign-extended alike,
          // so the test against zero still picks out exactly that bit.
          byte mask = (byte) (1 << i);
          int pvs = pvsPointer;
          // We have a visible leaf...
          if((dungeon.pvsData[pvs] & mask) != 0)
          {
            // ...in our FOV, draw it's polygons...
            if(leafInFrustum(currentLeaf) == true || frustumRejection == false)
            {
              // Get the range of polygon indices for this leaf
              int start = dungeon.leafArray[currentLeaf].startPolygon;
              int end = dungeon.leafArray[currentLeaf].endPolygon;
              // startPolygon is inclusive and endPolygon exclusive.
              int count = start;

              // Sort the polygons of this leaf on their texture.
              BSPPolygon currentBSPPoly;
              while(count < end)
              {
                currentBSPPoly = dungeon.polygonArray[count];
                // Each polygon is pushed onto the front of its texture's list through its own next
                // field, so the lists need no allocation. The heads are cleared at the start of
                // every drawTree call; next is simply overwritten.
                currentBSPPoly.next = texturePolygonList[currentBSPPoly.textureIndex];
                texturePolygonList[currentBSPPoly.textureIndex] = currentBSPPoly;
                count++;
              }

              // Draw the collected polygons texture by texture.
              for(int k = 0; k < dungeon.numberOfTextures; k++)
              {
                if(texturePolygonList[k] != null)
                {
                  currentBSPPoly = texturePolygonList[k];
                  // Enable diffuse texturing unit.
                  gl.glActiveTexture(GL.GL_TEXTURE0);
                  // textures holds null at the index of any texture that failed to load, so such
                  // polygons are drawn with unit 0 texturing disabled.
                  if(showTextures == true && textures.get(k) != null)
                  {
                    gl.glEnable(GL.GL_TEXTURE_2D);
                    textures.get(k).bind(gl);
                  }
                  else
                  {
                    gl.glDisable(GL.GL_TEXTURE_2D);
                  }

                  while(currentBSPPoly != null)
                  {
                    // Enable lightmap texturing unit.
                    gl.glActiveTexture(GL.GL_TEXTURE1);
                    if(showLightmaps == true)
                    {
                      gl.glEnable(GL.GL_TEXTURE_2D);
                      gl.glBindTexture(GL.GL_TEXTURE_2D, currentBSPPoly.lightMap.textureID);
                    }
                    else
                    {
                      gl.glDisable(GL.GL_TEXTURE_2D);
                    }

                    gl.glBegin(GL.GL_TRIANGLES);
                    {
                      // Draw the currentBSPPoly
                      int index;
                      float x, y, z;
                      float u, v;

                      if(showLeaves == true)
                      {
                        // Leaves are shaded grey by index, from 1/n up to 1. With 100 leaves, leaf
                        // 0 gets 0.01 and leaf 49 gets 0.5.
                        float percentage = 1.0f / (float) dungeon.numberOfLeafs;
                        float factor = (float) currentLeaf + 1.0f;
                        gl.glColor3f(percentage * factor, percentage * factor, percentage * factor);
                      }
                      
                      // Floor colouring comes after leaf shading, so it wins when both are on:
                      // green for flat floor, red for other floor, white for the rest.
                      if(showFloor == true)
                      {
                        if(currentBSPPoly.isFloor)
                        {
                          if(currentBSPPoly.isFlatFloor)
                          {
                            gl.glColor3f(0.0f, 1.0f, 0.0f);
                          }
                          else
                          {
                            gl.glColor3f(1.0f, 0.0f, 0.0f);
                          }
                        }
                        else
                        {
                          gl.glColor3f(1.0f, 1.0f, 1.0f);                          
                        }
                      }
                      
                      // Indices are read as whole triangles; any leftover beyond a multiple of
                      // three is ignored. The normal is set once per triangle and stays current
                      // for all three vertices.
                      for(int j = 0; j < currentBSPPoly.indices.length / 3; j++)
                      {
                        index = currentBSPPoly.indices[j * 3];
                        gl.glNormal3d(currentBSPPoly.normal.x, currentBSPPoly.normal.y, currentBSPPoly.normal.z);
                        x = currentBSPPoly.vertexList[index].x;
                        y = currentBSPPoly.vertexList[index].y;
                        z = currentBSPPoly.vertexList[index].z;
                        if(showTextures == true)
                        {
                          u = currentBSPPoly.vertexList[index].u;
                          v = currentBSPPoly.vertexList[index].v;
                          gl.glMultiTexCoord2f(GL.GL_TEXTURE0, u, v);
                        }

                        if(showLightmaps == true)
                        {
                          // Lightmap coordinates use the same vertex index as the geometry, so
                          // lightMap_U and lightMap_V must be at least as long as vertexList.
                          u = currentBSPPoly.lightMap.lightMap_U[index];
                          v = currentBSPPoly.lightMap.lightMap_V[index];
                          gl.glMultiTexCoord2f(GL.GL_TEXTURE1, u, v);
                        }
                        gl.glVertex3d(x, y, z);

                        index = currentBSPPoly.indices[j * 3 + 1];
                        x = currentBSPPoly.vertexList[index].x;
                        y = currentBSPPoly.vertexList[index].y;
                        z = currentBSPPoly.vertexList[index].z;
                        if(showTextures == true)
                        {
                          u = currentBSPPoly.vertexList[index].u;
                          v = currentBSPPoly.vertexList[index].v;
                          gl.glMultiTexCoord2f(GL.GL_TEXTURE0, u, v);
                        }

                        if(showLightmaps == true)
                        {
                          u = currentBSPPoly.lightMap.lightMap_U[index];
                          v = currentBSPPoly.lightMap.lightMap_V[index];
                          gl.glMultiTexCoord2f(GL.GL_TEXTURE1, u, v);
                        }
                        gl.glVertex3d(x, y, z);

                        index = currentBSPPoly.indices[j * 3 + 2];
                        x = currentBSPPoly.vertexList[index].x;
                        y = currentBSPPoly.vertexList[index].y;
                        z = currentBSPPoly.vertexList[index].z;
                        if(showTextures == true)
                        {
                          u = currentBSPPoly.vertexList[index].u;
                          v = currentBSPPoly.vertexList[index].v;
                          gl.glMultiTexCoord2f(GL.GL_TEXTURE0, u, v);
                        }

                        if(showLightmaps == true)
                        {
                          u = currentBSPPoly.lightMap.lightMap_U[index];
                          v = currentBSPPoly.lightMap.lightMap_V[index];
                          gl.glMultiTexCoord2f(GL.GL_TEXTURE1, u, v);
                        }
                        gl.glVertex3d(x, y, z);
                      }
                    }
                    gl.glEnd();
                    currentBSPPoly = currentBSPPoly.next;
                  }
                }
              }
            }
          }
          // currentLeaf advances for every bit, visible or not, so the bit position stays tied to
          // the leaf index.
          currentLeaf++;
        }
        pvsPointer++;
      }
      // The next byte contains how many groups of eight leaves do not need to be drawn.
      else
      {
        pvsPointer++;
        // The count byte is multiplied by eight because each group stands for eight leaves.
        // pvsPointer moves past both the zero marker and the count.
        currentLeaf = currentLeaf + (dungeon.pvsData[pvsPointer] * 8);
        pvsPointer++;
      }
    }

    // Now that everything is drawn: disable lightmapping.
    gl.glActiveTexture(GL.GL_TEXTURE1);
    gl.glDisable(GL.GL_TEXTURE_2D);
    gl.glActiveTexture(GL.GL_TEXTURE0);
    gl.glEnable(GL.GL_TEXTURE_2D);
  }

  /**
   * @return <code>int</code> current row printing statistics. 
   */
  public int getCurrentRow()
  {
    return currentRow;
  }

  /**
   * @return boolean first person view. If false the view is in free fly mode.
   */
  public boolean isFirstPersonView()
  {
    return firstPersonView;
  }

  /**
   * @return <code>boolean</code> Status of showing statistics. If false the statistic won't be
   * displayed.
   */
  public boolean isShowingStats()
  {
    return showStats;
  }

  /**
   * Checks whether a leaf lies in the frustum; if so the leaf has to be drawn. For each frustum
   * plane the corner of the leaf's bounding box nearest to the plane is tested; if it lies outside
   * any plane the leaf is rejected.
   * @param leafIndex Index of the leaf being checked.
   * @return <code>boolean</code> true if the leaf must be drawn (in other words: a part if inside
   * the view frustum.
   */
  private boolean leafInFrustum(int leafIndex)
  {
    // frustum is assigned only by render in first-person mode, so at least one first-person frame
    // must precede any call.
    JDVertex3D boxMax = dungeon.leafArray[leafIndex].boundingBox.boxMax;
    JDVertex3D boxMin = dungeon.leafArray[leafIndex].boundingBox.boxMin;

    // Data type for storing the distance of the nearest vertex of the BSP node to the frustum plane
    float distance;

    // Check to see if the leaf is in the view frustum: pick the nearest corner per plane
    for(int i = 0; i < 6; i++)
    {
      if(frustum[i][0] > 0) // left
      {
        if(frustum[i][1] > 0) // down
        {
          if(frustum[i][2] > 0) // back
          {
            nearPoint.x = boxMin.x;
            nearPoint.y = boxMin.y;
            nearPoint.z = boxMin.z;
          }
          else // front
          {
            nearPoint.x = boxMin.x;
            nearPoint.y = boxMin.y;
            nearPoint.z = boxMax.z;
          }
        }
        else // !down
        {
          if(frustum[i][2] > 0) // back
          {
            nearPoint.x = boxMin.x;
            nearPoint.y = boxMax.y;
            nearPoint.z = boxMin.z;
          }
          else // front
          {
            nearPoint.x = boxMin.x;
            nearPoint.y = boxMax.y;
            nearPoint.z = boxMax.z;
          }
        }
      }
      else // !left
      {
        if(frustum[i][1] > 0) // down
        {
          if(frustum[i][2] > 0) // back
          {
            nearPoint.x = boxMax.x;
            nearPoint.y = boxMin.y;
            nearPoint.z = boxMin.z;
          }
          else // front
          {
            nearPoint.x = boxMax.x;
            nearPoint.y = boxMin.y;
            nearPoint.z = boxMax.z;
          }
        }
        else // !down
        {
          if(frustum[i][2] > 0) // back
          {
            nearPoint.x = boxMax.x;
            nearPoint.y = boxMax.y;
            nearPoint.z = boxMin.z;
          }
          else // front
          {
            nearPoint.x = boxMax.x;
            nearPoint.y = boxMax.y;
            nearPoint.z = boxMax.z;
          }
        }
      }
      tempFrustumVertex.x = frustum[i][0];
      tempFrustumVertex.y = frustum[i][1];
      tempFrustumVertex.z = frustum[i][2];
      // calculate the distance between the nearest corner and the frustum plane
      distance = JDVertex3D.dot(tempFrustumVertex, nearPoint) + frustum[i][3];
      if(distance > 0)
      {
        return false;
      }
    }
    return true;
  }

  /**
   * Load the in-game light textures.
   * This is one big loop in which for each polygon a texture will be created
   * and connected with its polygon.
   */
  private void loadLightMaps()
  {
    LOG.fine("loadLightMaps");
    // Generate a texture ID for each polygon.
    int[] lightMapTextureIDs = new int[dungeon.numberOfPolygons];
    gl.glGenTextures(dungeon.numberOfPolygons, lightMapTextureIDs, 0);

    for(int i = 0; i < dungeon.numberOfPolygons; i++)
    {
      gl.glBindTexture(GL.GL_TEXTURE_2D, lightMapTextureIDs[i]);
      gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_S, GL.GL_REPEAT);
      gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_T, GL.GL_REPEAT);
      gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MAG_FILTER, GL.GL_LINEAR);
      gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MIN_FILTER, GL.GL_LINEAR_MIPMAP_NEAREST);

      // Each lightmap is 16 by 16 RGB, so 768 bytes are read from lightmapsArray[i]. Rows of 48
      // bytes suit the default 4-byte unpack alignment.
      glu.gluBuild2DMipmaps(GL.GL_TEXTURE_2D, GL.GL_RGB, 16, 16, GL.GL_RGB, GL.GL_UNSIGNED_BYTE, ByteBuffer.wrap(dungeon.lightmapsArray[i]));

      // Connect the light map with it's polygon
      dungeon.polygonArray[i].lightMap.textureID = lightMapTextureIDs[i];
    }
  }

  /**
   * Load the in-game textures.
   * This is one big loop in which for each texture a texture will be created.
   * This array will be connected with its appropriate polygon later on.
   */
  private void loadTextures()
  {
    LOG.fine("loadTextures");
    textures = new ArrayList<JDTexture>(dungeon.numberOfTextures);

    for(int i = 0; i < dungeon.numberOfTextures; i++)
    {
      File textureFile = new File(textureDirectory + File.separator + dungeon.textureNameArray[i]);
      LOG.fine("textureFile: " + textureFile);

      try
      {
        JDTexture texture = JDTextureManager.getTexture(textureFile, GL.GL_LINEAR_MIPMAP_NEAREST, GL.GL_LINEAR, true, true);
        LOG.fine("texture: " + texture);
        textures.add(texture);
      }
      catch(JDTextureFormatException jdTextureFormatException)
      {
        LOG.severe("*** Unknown texture format");
        LOG.log(Level.SEVERE, jdTextureFormatException.getMessage(), jdTextureFormatException);
        // A null entry keeps the list index equal to the texture index the polygons use; drawTree
        // checks for it.
        textures.add(null);
      }
      catch(IOException ioException)
      {
        LOG.severe("*** Can't access texture file");
        LOG.log(Level.SEVERE, ioException.getMessage(), ioException);
        textures.add(null);
      }
    }
  }

  /**
   * The main render routine. The scene is drawn from the current position.
   * If requested some extra components like lights, portals and statistics
   * will be shown.
   */
  public void render()
  {
    if(firstPersonView)
    {
      // The frustum is refreshed only in first-person mode. In free fly, the last first-person
      // frustum and the backed-up position stay in use, so culling and the PVS show the saved
      // first-person view while the camera moves freely.
      JDEngine.getInstance().extractFrustum();
      frustum = JDEngine.getInstance().getFrustum();
      // position is the vertex given to setPosition, held by reference; it must be set before the
      // first render.
      renderTree(position);
    }
    else
    {
      renderTree(firstPersonPositionBackup);
    }

    // OK, now we have rendered everything, so draw a few things...
    if(showLights)
    {
      drawLights();
    }

    // Render portals or path map upon request
    if(showPortals)
    {
      gl.glCallList(portalDisplayList);
    }

    // pathArray may be null; the path map list is then skipped.
    if(showPathMap && dungeon.pathArray != null)
    {
      gl.glCallList(pathMapDisplayList);
    }

    if(showStats)
    {
      // Draw the statistices & information.
      currentRow = 2;
      gl.glColor3f(1.0f, 1.0f, 1.0f);
      // Frames are counted only while the stats are shown, so the FPS figures cover only those
      // frames.
      frameRateCounter.addFrame();
      font.glPrint(0, font.getFontHeight(), "FPS: " + (int) frameRateCounter.getFPS() + " (" + JDEngine.getInstance().getDrawable().getWidth() + "x" + JDEngine.getInstance().getDrawable().getHeight() + ") "
          + frameRateCounter.getBitsPerPixel() + "bpp");
      font.glPrint(0, currentRow * font.getFontHeight(), "Avg FPS: " + frameRateCounter.getAverageFPS());
      currentRow++;

      if(firstPersonView)
      {
        font.glPrint(0, currentRow * font.getFontHeight(), "First Person view (F1)");
      }
      else
      {
        font.glPrint(0, currentRow * font.getFontHeight(), "Free fly (F1)");
      }
      currentRow++;

      if(frustumRejection)
      {
        font.glPrint(0, currentRow * font.getFontHeight(), "Frustum culling enabled (F2)");
      }
      else
      {
        font.glPrint(0, currentRow * font.getFontHeight(), "Frustum culling disabled (F2)");
      }
      currentRow++;

      if(showPortals)
      {
        font.glPrint(0, currentRow * font.getFontHeight(), "Portals shown (F3)");
      }
      else
      {
        font.glPrint(0, currentRow * font.getFontHeight(), "Portals hidden (F3)");
      }
      currentRow++;

      if(showPathMap)
      {
        font.glPrint(0, currentRow * font.getFontHeight(), "PathMap shown (F4)");
      }
      else
      {
        font.glPrint(0, currentRow * font.getFontHeight(), "PathMap hidden (F4)");
      }
      currentRow++;

      if(showTextures)
      {
        font.glPrint(0, currentRow * font.getFontHeight(), "Textures shown (F5)");
      }
      else
      {
        font.glPrint(0, currentRow * font.getFontHeight(), "Textures hidden (F5)");
      }
      currentRow++;

      if(showLightmaps)
      {
        font.glPrint(0, currentRow * font.getFontHeight(), "Lightmaps shown (F6)");
      }
      else
      {
        font.glPrint(0, currentRow * font.getFontHeight(), "Lightmaps hidden (F6)");
      }
      currentRow++;

      if(showLights)
      {
        font.glPrint(0, currentRow * font.getFontHeight(), "Lights shown (F7)");
      }
      else
      {
        font.glPrint(0, currentRow * font.getFontHeight(), "Lights hidden (F7)");
      }
      currentRow++;

      if(showLeaves)
      {
        font.glPrint(0, currentRow * font.getFontHeight(), "Leaves shown (F8)");
      }
      else
      {
        font.glPrint(0, currentRow * font.getFontHeight(), "Leaves hidden (F8)");
      }
      currentRow++;

      if(showFloor)
      {
        font.glPrint(0, currentRow * font.getFontHeight(), "Floor shown (F9)");
      }
      else
      {
        font.glPrint(0, currentRow * font.getFontHeight(), "Floor hidden (F9)");
      }
      currentRow++;

      font.glPrint(0, (currentRow * font.getFontHeight()), "Camera position: " + numberFormat.format(JDEngine.getInstance().getCamera().getEyePosition().x) + "x "
          + numberFormat.format(JDEngine.getInstance().getCamera().getEyePosition().y) + "y " + numberFormat.format(JDEngine.getInstance().getCamera().getEyePosition().z) + "z");
      currentRow++;
    }
  }

  /**
   * Move through the tree till a leaf has been found, then determine which polygons need to be drawn.
   * <ol>
   * <li><b>Step 1:</b> retrieve the appropriate leaf from the BSP tree.</li>
   * <li><b>Step 2:</b> call the function drawTree to draw the polygons visible from the current leaf.</li>
   * </ol>
   * @param position Position from which to start rendering.
   * @see #drawTree(int)
   */
  private void renderTree(JDVertex3D position)
  {
    // Descent starts at node 0, the root.
    int currentNode = 0;
    int currentLeaf = 0;

    // check to see if we are not at a leaf
    while(true)
    {
      BSPNode node = dungeon.nodeArray[currentNode];

      switch(classifyPoint(position, dungeon.planeArray[node.plane]))
      {
      case CP_FRONT:
      {
        // If the current node is a leaf node
        if(node.isLeaf != 0)
        {
          currentLeaf = node.front;
          // We found a leaf, so draw it and stop
          drawTree(currentLeaf);
          return;
        }
        else
        {
          currentNode = node.front;
        }
        break;
      }
      case CP_BACK:
      {
        // A back child of -1 means there is nothing behind this plane; the method returns and
        // nothing is drawn this frame.
        if(node.back == -1)
        {
          return;
        }
        // back is always followed as a node index; only the front side can end in a leaf.
        currentNode = node.back;

        break;
      }
      // A point on the plane is treated like one in front and follows node.front.
      case CP_ONPLANE:
      {
        // If the current node is a leaf node
        if(node.isLeaf != 0)
        {
          currentLeaf = node.front;
          // We found a leaf, so draw it and stop
          drawTree(currentLeaf);
          return;
        }
        else
        {
          currentNode = node.front;
        }
        break;
      }
      }
    }
  }

  /**
   * @param status status of showing statistics. If <code>false</code> the statistic won't be
   * displayed.
   */
  public void setShowStats(boolean status)
  {
    this.showStats = status;
  }

  /**
   * Toggle first person view on/off.
   */
  public void toggleFirstPersonView()
  {
    JDCamera camera = JDEngine.getInstance().getCamera();
    if(firstPersonView)
    {
      // Save the current, first person view...
      firstPersonPositionBackup.x = camera.getEyePosition().x;
      firstPersonPositionBackup.y = camera.getEyePosition().y;
      firstPersonPositionBackup.z = camera.getEyePosition().z;
      firstPersonViewBackup.x = camera.getViewVector().x;
      firstPersonViewBackup.y = camera.getViewVector().y;
      firstPersonViewBackup.z = camera.getViewVector().z;
      firstPersonUpVectorBackup.x = camera.getUpVector().x;
      firstPersonUpVectorBackup.y = camera.getUpVector().y;
      firstPersonUpVectorBackup.z = camera.getUpVector().z;
    }
    else
    {
      // else restore the first person view.
      camera.getEyePosition().x = firstPersonPositionBackup.x;
      camera.getEyePosition().y = firstPersonPositionBackup.y;
      camera.getEyePosition().z = firstPersonPositionBackup.z;
      camera.getViewVector().x = firstPersonViewBackup.x;
      camera.getViewVector().y = firstPersonViewBackup.y;
      camera.getViewVector().z = firstPersonViewBackup.z;
      camera.getUpVector().x = firstPersonUpVectorBackup.x;
      camera.getUpVector().y = firstPersonUpVectorBackup.y;
      camera.getUpVector().z = firstPersonUpVectorBackup.z;
    }
    firstPersonView = !firstPersonView;
  }

  /**
   * Toggle frustum culling on/of.
   */
  public void toggleFrustumRejection()
  {
    frustumRejection = !frustumRejection;
  }

  /**
   * Toggle the showing of the lightmaps on/of.
   */
  public void toggleShowLightmaps()
  {
    showLightmaps = !showLightmaps;
  }


  /**
   * Toggles the display of the lights in the current level.
   */
  public void toggleShowLights()
  {
    showLights = !showLights;
  }

  public void toggleShowPathMap()
  {
    showPathMap = !showPathMap;
  }

  /**
   * Toggle the display of the portals between leafs on/off.
   */
  public void toggleShowPortals()
  {
    showPortals = !showPortals;
  }

  /**
   * Toggle the display of the statistics on/of.
   */
  public void toggleShowStats()
  {
    showStats = !showStats;
  }

  /**
   * Toggle showing textures on/off.
   */
  public void toggleShowTextures()
  {
    showTextures = !showTextures;
  }
  
  /**
   * Toggles the display of the leaves in the current level.
   */
  public void toggleShowLeaves()
  {
    showLeaves = !showLeaves;
  }
  
  /**
   * Toggles the display of the floor in the current level.
   */
  public void toggleShowFloor()
  {
    showFloor = !showFloor;
  }
  
  /**
   * @return the position
   */
  public JDVertex3D getPosition()
  {
    return position;
  }

  /**
   * @param position The position to set.
   */
  public void setPosition(JDVertex3D position)
  {
    this.position = position;
  }

  /**
   * @see JDRenderable#getNumberOfTriangles()
   */
  public int getNumberOfTriangles()
  {
    // Triangles are not counted; this always returns 0.
    return 0;
  }

  /**
   * @see JDRenderable#getNumberOfVertices()
   */
  public int getNumberOfVertices()
  {
    return 0;
  }
}
