/*
 * Loads an IWF level into a singly linked chain of JDPolygon objects. The whole file is read into
 * memory, wrapped in a JDWinDataInputStream, and the header is read by JDIWFFileHeader. A loop
 * then reads chunks until the end chunk. polysInChunk, set by a mesh-details chunk, sizes the
 * polygon, coordinate, diffuse and texture-coordinate chunks that follow, so those chunks depend
 * on that order. Texture names go into an instance list that callers read through the getters, and
 * any read failure inside the loop is logged and makes loadLevel return null.
 */
package jd.engine.compiler.loader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

import jd.engine.compiler.JDLevelLoader;
import jd.engine.compiler.JDPolygon;
import jd.engine.math.JDVertex3DTex;
import jd.util.JDWinDataInputStream;

/**
 * IWF Level Loader
 *
 * This loads levels in the IWF format.
 */

public class JDIWFLoader implements JDLevelLoader {

  //IWF File Constants
  private static final int CHUNK_BEGINMESHES = 0x4000;
  private static final int CHUNK_MESHDETAILS = 0x4001;
  private static final int CHUNK_POLYS = 0x4002;
  private static final int CHUNK_VERTEXCOORDS = 0x4010;
  private static final int CHUNK_VERTEXDIFFUSE = 0x4011;
  private static final int CHUNK_VERTEXTEXCOORDS = 0x4012;
  private static final int CHUNK_INDICES = 0x4030;
  private static final int CHUNK_ENDMESHES = 0x4040;
  private static final int CHUNK_TEXTURELUT = 0x4050;
  private static final int CHUNK_ENTITIES = 0x4055;
  private static final int CHUNK_EOF = 0x4100;
  /**
   * Byte sizes used for skipping fields: a 12-byte vector is three 4-byte floats, and the 24-byte
   * bounding box is twice that.
   */
  private static final int WORD = 2;
  private static final int DWORD = 4;
  private static final int BOUNDINGBOX = 24;
  private static final int D3DXVECTOR3 = 12;

  private static final Logger LOG = Logger.getLogger(JDIWFLoader.class.getName());

  /**
   * Count taken from the most recent texture lookup chunk; it is not reset between calls to
   * loadLevel.
   */
  private int numberOfTextures;

  /**
   * Names are appended on every texture lookup chunk and never cleared here, so loading a second
   * file adds its names after the first file's.
   */
  private List<String> textureNames = new LinkedList<String>();

  private File textureDirectory;

  public JDPolygon loadLevel(File levelFile) {

    //Level Data
    int meshCount;
    int polysInChunk;
    JDPolygon[] tempPolygons;
    List<JDPolygon> allPolygons = new LinkedList<JDPolygon>();

    //Control variables
    int chunkHeader, chunkLength;
    boolean endOfFile;

    //IWF File
    File file;
    JDIWFFileHeader iwfFileHeader;
    JDWinDataInputStream winDataInputStream;

    JDPolygon root = null;
    
    chunkHeader = 0;
    meshCount = 0;
    chunkLength = 0;
    polysInChunk = 0;
    endOfFile = false;
    tempPolygons = null;
    iwfFileHeader = new JDIWFFileHeader();
    file = null;
    winDataInputStream = null;
    byte[] buffer = null;

    // get an open file stream
    file = levelFile;

    try {
      
      FileInputStream fileInputStream = new FileInputStream(file);
      // The buffer is sized from the file length narrowed to int, and the file is read with a
      // single read call.
      buffer = new byte[(int) file.length()];
      fileInputStream.read(buffer, 0, (int) file.length());
      fileInputStream.close();
    } catch(Exception e) {
      LOG.severe(e.getMessage());
      return null;
    }

    //wrap it
    try {
    
      // The header loader catches its own exceptions, so a short or bad header is only logged and
      // parsing goes on.
      winDataInputStream = new JDWinDataInputStream(new ByteArrayInputStream(buffer));

      // load the file header data
      iwfFileHeader.loadIWFFileHeader(winDataInputStream);
    } catch(Exception e) {
      LOG.severe(e.getMessage());
      return null;
    }

    
    // ------------------------------
    // load the file body
    // ------------------------------
    while(!endOfFile) {

      // get the chunk header
      try {
        
        // Every chunk begins with a 2-byte id and a 4-byte length; the length is used only to skip
        // chunks the switch does not handle.
        chunkHeader = winDataInputStream.readWinUnsignedShort();
        chunkLength = winDataInputStream.readWinInt();
      } catch(Exception e) {
        LOG.severe(e.getMessage());
        return null;
      }

      // depending upon the chunk header we perform an appropriate function
      switch(chunkHeader) {
        
        //do nothing with these chunks, but store the particular information
        case CHUNK_BEGINMESHES:
          
          try {
            // Only the count is read; the rest is skipped, for example 3 meshes skip 3*4 + 2*4 =
            // 20 bytes.
            meshCount = winDataInputStream.readWinUnsignedShort();
            winDataInputStream.skipBytes(meshCount * DWORD);
            winDataInputStream.skipBytes(2 * DWORD);
          } catch(Exception e) {
            LOG.severe(e.getMessage());
            return null;
          }
          
          break;

        case CHUNK_MESHDETAILS:
          
          try {
            // The polygon count read here sizes the arrays and loops of the chunks that follow.
            winDataInputStream.skipBytes(BOUNDINGBOX);
            polysInChunk = winDataInputStream.readWinInt();
            winDataInputStream.skipBytes(2 * DWORD);
          } catch(Exception e) {
            LOG.severe(e.getMessage());
            return null;
          }
          
          break;

        case CHUNK_POLYS:
          // create n polygons
          tempPolygons = new JDPolygon[polysInChunk];
          for (int loop = 0; loop < polysInChunk; loop++) {
            
            //initialize
            tempPolygons[loop] = new JDPolygon();
            allPolygons.add(tempPolygons[loop]);
            try {
              // Each polygon record is 2+2+12+2+4+8 = 30 bytes, of which only the vertex count and
              // texture index are kept.
              tempPolygons[loop].numberOfVertices = winDataInputStream.readWinUnsignedShort();
              winDataInputStream.skipBytes(WORD);
              winDataInputStream.skipBytes(D3DXVECTOR3);
              tempPolygons[loop].textureIndex = winDataInputStream.readWinUnsignedShort();
              winDataInputStream.skipBytes(DWORD);
              winDataInputStream.skipBytes(2 * DWORD);

              // initialize the polygon vertex list
              tempPolygons[loop].initVertexList(tempPolygons[loop].numberOfVertices);
            } catch(Exception e) {
              LOG.severe(e.getMessage());
              return null;
            }
          }
          break;

        case CHUNK_VERTEXCOORDS:
          for (int j = 0; j < polysInChunk; j++) {
            
            // Each vertex uses three floats, 12 bytes, so a four-vertex polygon consumes 48 bytes
            // before its list is handed to insertVertexList.
            JDVertex3DTex[] tempVertexList = new JDVertex3DTex[tempPolygons[j].numberOfVertices];
            for (int k = 0; k < tempPolygons[j].numberOfVertices; k++) {
              try {
                tempVertexList[k] = new JDVertex3DTex();
                tempVertexList[k].x = winDataInputStream.readWinFloat();
                tempVertexList[k].y = winDataInputStream.readWinFloat();
                tempVertexList[k].z = winDataInputStream.readWinFloat();
              } catch(Exception e) {
                LOG.severe(e.getMessage());
                return null;
              }
            }

            tempPolygons[j].insertVertexList(tempVertexList, tempVertexList.length);
          }
          break;

        case CHUNK_VERTEXDIFFUSE:
          for (int z = 0; z < polysInChunk; z++) {
            // Diffuse colours are not used: one DWORD per vertex is skipped to keep the stream
            // aligned with the next chunk.
            for (int i = 0; i < tempPolygons[z].numberOfVertices; i++) {
              try {
                winDataInputStream.skipBytes(DWORD);
              } catch(Exception e) {
                LOG.severe(e.getMessage());
                return null;
              }
            }
          }
          break;

        case CHUNK_VERTEXTEXCOORDS:
          for (int j = 0; j < polysInChunk; j++) {
            
            for (int k = 0; k < tempPolygons[j].numberOfVertices; k++) {
              try {
                // The u and v values are written into the existing vertexList entries, so this
                // expects the coordinate chunk to have filled them first.
                tempPolygons[j].vertexList[k].u = winDataInputStream.readWinFloat();
                tempPolygons[j].vertexList[k].v = winDataInputStream.readWinFloat();
              } catch(Exception e) {
                LOG.severe(e.getMessage());
                return null;
              }
            }
          }
          break;

        case CHUNK_TEXTURELUT:
          try {
            // Each texture name is a fixed 21-byte field, read as many times as the count says.
            numberOfTextures = winDataInputStream.readWinUnsignedShort();
            for (int j = 0; j < numberOfTextures; j++) {
              
              textureNames.add(new String(winDataInputStream.readString(21)));
            }
          } catch(Exception e) {
            
            LOG.severe(e.getMessage());
            return null;
          }
          break;

        case CHUNK_EOF:
          // Only this chunk ends the loop.
          endOfFile = true;
          break;

        default:
          try {
          // An unknown chunk is skipped whole by its stated length.
          winDataInputStream.skipBytes(chunkLength);
          } catch(Exception e) {
            LOG.severe(e.getMessage());
            return null;
          }
          break;
      }
    }

    
    // done!  put all polygons into a linked list and return its root
    tempPolygons = allPolygons.toArray(new JDPolygon[allPolygons.size()]);
    root = tempPolygons[0];

    // connect the polygon objects through their next references
    for (int ii = 1; ii < tempPolygons.length; ii++) {
      // Each polygon's next points to the one read after it, and the last keeps whatever next it
      // already had.
      tempPolygons[ii - 1].next = tempPolygons[ii];
    }
    
    LOG.info("IWF File loaded (" + tempPolygons.length + " polygons)");
    
    return root;
  }

  public void setTextureDirectory(File textureDirectory) {

    this.textureDirectory = textureDirectory;
  }

  public File getTextureDirectory() {

    return textureDirectory;
  }

  /**
   * Returns the live list filled by loadLevel, not a copy.
   */
  public List getTextureNames() {

    return textureNames;
  }

  public int getNumberOfTextures() {

    return numberOfTextures;
  }
}
