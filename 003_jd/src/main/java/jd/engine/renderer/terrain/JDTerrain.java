package jd.engine.renderer.terrain;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.media.opengl.GL;
import javax.media.opengl.glu.GLU;

import jd.engine.math.JDVertex3D;
import jd.engine.renderer.JDRenderable;
import jd.engine.renderer.terrain.util.TerrainData;
import jd.engine.renderer.terrain.util.TextureRegion;
import jd.engine.texture.JDTexture;
import jd.engine.texture.JDTextureManager;
import jd.exception.JDTextureFormatException;
import jd.util.JDFrameRateCounter;

/**
 * <b>Purpose:</b>
 * <ul>
 * <li>Abstract class for terrain rendering.
 * </ul>
 * <p>
 */
public abstract class JDTerrain implements JDRenderable
{
	public static final int LOWEST_TILE = 0;
	public static final int LOW_TILE = 1;
	public static final int HIGH_TILE = 2;
	public static final int HIGHEST_TILE = 3;
	public static final int REPEAT_DETAIL_MAP = 8;
	private static final Logger LOG = Logger.getLogger(JDTerrain.class.getName());
	private static final int NUMBER_OF_TILES = 4;
	
	
	protected GL gl;
	GLU glu;
	protected TerrainData terrainData;
	protected int verticesPerFrame;
	protected int trianglesPerFrame;
	
	protected float[] lightColor = new float[]{1.f, 1.f, 1.f};
	protected float[] scale = new float[] {1.f, 1.f, 1.f};
	
	boolean isFrustumCulling = true;
	
	JDVertex3D position;
	float desiredResolution;
	float minResolution;
	
	protected JDFrameRateCounter frameRateCounter;
		
	private TextureRegion [] textureRegions;
		
	
	/**
	 * <b>Purpose:</b>
	 * <ul>
	 * <li>Load and setup data structures.
	 * </ul>
	 * <p>
	 * 
	 * @param gl
	 * @param glu
	 */
	public JDTerrain(GL gl, GLU glu)
	{
		LOG.fine("JDTerrain");
		this.gl = gl;
		this.glu = glu;
		this.terrainData = new TerrainData();
		this.frameRateCounter = new JDFrameRateCounter();
		
		this.textureRegions = new TextureRegion[NUMBER_OF_TILES];
		for(int i = 0; i < textureRegions.length; i++)
		{
			this.textureRegions[i] = new TextureRegion();
		}
	}
	
	/**
	 * <b>Purpose:</b>
	 * <ul>
	 * <li>Manually set the desired resolution.
	 * </ul>
	 * <p>
	 * 
	 * @param desiredResolution
	 */
	public void setDesiredResolution(float desiredResolution)
	{
		this.desiredResolution = desiredResolution;
	}
	
	/**
	 * <b>Purpose:</b>
	 * <ul>
	 * <li>Set the minimum resolution that will be allowed.
	 * </ul>
	 * <p>
	 * 
	 * @param minResolution
	 */
	public void setMinResolution(float minResolution)
	{
		this.minResolution = minResolution;
	}
	
	/**
	 * <b>Purpose:</b>
	 * <ul>
	 * <li>Set up the rendering resources; implemented by subclasses.
	 * </ul>
	 * <p>
	 */
	public abstract void init();

	/**
	 * <b>Purpose:</b>
	 * <ul>
	 * <li>Render the terrain; the base implementation counts the frame.
	 * </ul>
	 * <p>
	 */
	public void render()
	{
		frameRateCounter.addFrame();
	}
	
	/**
	 * <b>Purpose:</b>
	 * <ul>
	 * <li>Return the number of vertices that were actually rendered for the call made previously to JDTerrain.render().
	 * </ul>
	 * <p>
	 * 
	 * @return Number of vertices actually renderd.
	 */
	public int getNumberOfVertices()
	{
		return verticesPerFrame;
	}
	
	/**
	 * <b>Purpose:</b>
	 * <ul>
	 * <li>Return the number of triangles that were actually rendered for the call made previously to JDTerrain.render().
	 * </ul>
	 * <p>
	 * 
	 * @return Number of triangles actually rendered.
	 */
	public int getNumberOfTriangles()
	{
		return trianglesPerFrame;
	}

	/**
	 * <b>Purpose:</b>
	 * <ul>
	 * <li>Set the scale factor for each axis
	 * </ul>
 	 * <p>
	 * 
	 * @param x
	 * @param y
	 * @param z
	 */
	public void setScale(float x, float y, float z)
	{
		scale[0] = x;
		scale[1] = y;
		scale[2] = z;
	}
	
	void setHeight(byte height, int x, int z)
	{
		terrainData.setHeight(height, x, z);
	}
	
	/**
	 * <b>Purpose:</p>
	 * <ul>
	 * <li>Get the height (y value) at (x, z) in true, non scaled terrain coordinates
	 * </ul>
	 * @param x
	 * @param z
	 * @return
	 */
	public int getTrueHeight(int x, int z)
	{
		return terrainData.getHeight(x, z);
	}
	
	/**
	 * <b>Purpose:</p>
	 * <ul>
	 * <li>Get the highest y value of the terrain, un-scaled
	 * </ul>
	 * @return
	 */
	public int getTrueMaxHeight()
	{
		return terrainData.getMaxHeight();
	}
	
	/**
	 * <b>Purpose:</p>
	 * <ul>
	 * <li>Get the highest y vlue of the terrain, scaled
	 * </ul>
	 * @return
	 */
	public float getScaledMaxHeight()
	{
		return (float)terrainData.getMaxHeight() * this.scale[1];
	}
	
	/**
	 * <b>Purpose:</p>
	 * <ul>
	 * <li>Get the height (y value) at (x, z) in scaled terrain coordinates
	 * </ul>
	 * @param x
	 * @param z
	 * @return
	 */
	public float getScaledHeight(int x, int z)
	{
		return (float)terrainData.getHeight(x, z) * this.scale[1];
	}
		
	/**
	 * <b>Purpose:</b>
	 * <ul>
	 * <li>Return the pixel size of the heightmap
	 * </ul>
	 * <p>
	 * 
	 * @return The pixel size of the heightmap.
	 */
	public int getSize()
	{
		return terrainData.getSize();
	}
	
	/**
	 * <b>Purpose:</b>
	 * <ul>
	 * <li>Load a height map.
	 * </ul>
	 * <p>
	 * 
	 * @param File heightmapFile
	 * @return true
	 * @throws IOException
	 */
	public boolean loadHeightMap(File heightmapFile) throws IOException 
	{
		BufferedImage image = ImageIO.read(heightmapFile);
		terrainData.setHeightMap(image);
		LOG.info("Loaded heightmap: " + heightmapFile);
		
		return true;
	}		
	
	/**
	 * <b>Purpose:</b>
	 * <ul>
	 * <li>Load a light map.
	 * </ul>
	 * <p>
	 * 
	 * @param lightmapFile
	 * @return true
	 * @throws IOException
	 */
	public boolean loadLightMap(File lightmapFile) throws IOException
	{
		BufferedImage image = ImageIO.read(lightmapFile);
		terrainData.setLightMap(image);
		LOG.info("Loaded lightmap: " + lightmapFile);
		
		return true;
	}
	
	/**
	 * <b>Purpose:</b>
	 * <ul>
	 * <li>Load a raw file and convert to an array of bytes.
	 * </ul>
	 * <p>
	 * 
	 * @param heightMapFile
	 * @param mapSize
	 * @return a byte array.
	 * @throws IOException
	 */
	private byte[] loadRawFile(File heightMapFile, int mapSize) throws IOException
	{
		byte [] data = new byte[mapSize * mapSize];
		
		RandomAccessFile rawData = new RandomAccessFile(heightMapFile, "r" );
		for (int z = 0; z < mapSize; z++)
		{
			for(int x = 0; x < mapSize; x++)
			{
				data[z * mapSize + x] = (byte) (rawData.readUnsignedByte() - 128);
			}
		}
		
		rawData.close();
					
		return data;
	}
	
	/**
	 * <b>Purpose:</b>
	 * <ul>
	 * <li>Load a texture map.
	 * </ul>
	 * <p>
	 * 
	 * @param textureMap
	 * @return true
	 * @throws IOException
	 */
	public boolean loadTextureMap(File textureMap) throws IOException, JDTextureFormatException
	{
		JDTexture texture = JDTextureManager.getTexture("textureMap", "PNG", textureMap, 
				GL.GL_TEXTURE_2D, GL.GL_RGBA, GL.GL_RGB, GL.GL_LINEAR, GL.GL_LINEAR, false, false);
		
		setTextureMap(texture);
		LOG.info("Loaded texturemap: " + textureMap);

		return true;
	}
	
	/**
	 * <b>Purpose:</b>
	 * <ul>
	 * <li>Load a detail map.
	 * </ul>
	 * <p>
	 * 
	 * @param detailMapFile
	 * @return true
	 * @throws IOException
	 */
	public boolean loadDetailMap(File detailMapFile) throws IOException, JDTextureFormatException
	{
		JDTexture texture = JDTextureManager.getTexture("detailMap", "PNG", detailMapFile, 
				GL.GL_TEXTURE_2D, GL.GL_RGBA, GL.GL_RGB, GL.GL_LINEAR_MIPMAP_LINEAR, GL.GL_LINEAR, true, true);
		
		terrainData.setDetailMap(texture);
		
		return true;
	}
	
	/**
	 * <b>Purpose:</b>
	 * <ul>
	 * <li>Convert an Image to a byte array.
	 * </ul>
	 * <p>
	 * 
	 * <b>Description:</b>
	 * <ul>
	 * <li>The Image comes from an ARGB backed image.
	 * </ul>
	 * <p>
	 * 
	 * @param image
	 * @return a byte array.
	 */
	private byte[] convertImageData(BufferedImage image)
	{		
		byte [] dstData = new byte[image.getWidth() * image.getHeight() * 3];
		int [] scrData = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth()); 
		
		for(int i = 0; i < scrData.length; i++)
		{
			int color, red, green, blue;
			
			color = scrData[i];
			red = (color & 0x00FF0000) >> 16;
			green = (color & 0x0000FF00) >> 8;
			blue = color & 0x000000FF;
			
			dstData[i * 3 + 0] = (byte)red;
			dstData[i * 3 + 1] = (byte)green;
			dstData[i * 3 + 2] = (byte)blue;
		}
		
		return dstData;
	}
		
	/**
	 * <b>Purpose:</b>
	 * <ul>
	 * <li>Convert an array of bytes to Image data.
	 * </ul>
	 * <p>
	 * 
	 * <b>Description:</b>
	 * <ul>
	 * <li>The returned data is formatted as an ARGB backed image.
	 * </ul>
	 * <p>
	 * 
	 * @param srcData
	 * @return The array of bytes converted to Image data.
	 */
	private int[] convertImageData(byte[] srcData)
	{
		int [] dstData = new int[srcData.length / 3];
		
		for(int i = 0; i < dstData.length; i++)
		{
			int red = srcData[i * 3 + 0] & 0x000000FF;
			int green = srcData[i * 3 + 1] & 0x000000FF;
			int blue = srcData[i * 3 + 2] & 0x000000FF;
			
			int color = 0xFF000000;
			color |= (red << 16);
			color |= (green << 8);
			color |= (blue);
			dstData[i] = color;
		}
		
		return dstData;
	}
	
	/**
	 * <b>Purpose:</b>
	 * <ul>
	 * <li>Get the suffix of a file.
	 * </ul>
	 * <p>
	 * 
	 * @param File file
	 * @return String
	 */
	private String getSuffix(File file)
	{
		String fileName = file.getName();
		int lastIndex = fileName.lastIndexOf(".");
		if(lastIndex < 0)
		{
			return null;
		}
		
		return fileName.substring(lastIndex+1);		
	}
	
	public float getFPS()
	{
		return frameRateCounter.getFPS();
	}
	
	public float getAverageFPS()
	{
		return frameRateCounter.getAverageFPS();
	}
	
	public void setTextureMap(JDTexture texture)
	{
		terrainData.setTextureMap(texture);
	}
	
	public void loadTile(int tileType, File tileFile) throws IOException
	{
		textureRegions[tileType].loadData(tileFile);
	}
	
	public void createTextureMap(File textureFile, int outputTextureSize) throws IOException
	{
		float [] blend = new float[NUMBER_OF_TILES];
		int numberOfTiles = 0;
		
		int temp = -1;
		for(int i = 0; i < NUMBER_OF_TILES; i++)
		{
			if(textureRegions[i].isLoaded())
			{
				numberOfTiles++;
			}
		}
		
		int low = -1;
		
		// Split the height range evenly between the loaded tiles.
		for(int i = 0; i < NUMBER_OF_TILES; i++)
		{
			if(textureRegions[i].isLoaded())
			{
				low = temp+1;
				textureRegions[i].setLowHeight(low);
				temp += (255 / numberOfTiles);
				textureRegions[i].setOptimalHeight(temp);
				textureRegions[i].setHighHeight(temp - low + temp);
			}
		}
				
		int red = -1;
		int green = -1;
		int blue = -1;
		
		float totalRed = -1;
		float totalGreen = -1;
		float totalBlue = -1;
		
		int tempX = -1;
		int tempZ = -1;
		
		int polatedHeight = -1;
		
		byte [] textureData = new byte[(outputTextureSize * outputTextureSize) * 3];
		
		float mapRatio = (float)terrainData.getSize() / (float)outputTextureSize;
		LOG.fine("mapRatio: " + mapRatio);
		
		for(int z = 0; z < outputTextureSize; z++)
		{
			for(int x = 0; x < outputTextureSize; x++)
			{
				totalRed = 0;
				totalGreen = 0;
				totalBlue = 0;
				
				// Blend colours for current point.
				for(int i = 0; i < NUMBER_OF_TILES; i++)
				{
					if(textureRegions[i].isLoaded())
					{
						// Get current x-y coords in texture space.
						tempX = x;
						tempZ = z;
						
						LOG.fine("texX: " + tempX);
						LOG.fine("texZ: " + tempZ);
						// Adjust to work between multiple textured areas.
						Dimension dimension = getTexCoords(textureRegions[i], tempX, tempZ);
						tempX = (int)dimension.getWidth();
						tempZ = (int)dimension.getHeight();
												
						LOG.fine("texX: " + tempX);
						LOG.fine("texZ: " + tempZ);
						
						// Extract the colors
						red = textureRegions[i].getRed(tempX, tempZ);
						green = textureRegions[i].getGreen(tempX, tempZ);
						blue = textureRegions[i].getBlue(tempX, tempZ);
						
						LOG.fine("red: " + red);
						LOG.fine("green: " + green);
						LOG.fine("blue: " + blue);
											
						// Total blended color and save
						polatedHeight = interpolateHeight(x, z, mapRatio);
						LOG.fine("polatedHeight: " + polatedHeight);
						blend[i] = regionPercent(i, polatedHeight);
						LOG.fine("blend[" + i + "]: " + blend[i]);
						
						totalRed += (red * blend[i]);
						totalGreen += (green * blend[i]);
						totalBlue += (blue * blend[i]);
						
						LOG.fine("totalRed: " + totalRed);
						LOG.fine("totalGreen: " + totalGreen);
						LOG.fine("totalBlue: " + totalBlue);
						LOG.fine("-----------------------");
					}
				}
				
				textureData[z * (outputTextureSize * 3) + x * 3 + 0] = (byte)totalRed;
				textureData[z * (outputTextureSize * 3) + x * 3 + 1] = (byte)totalGreen;
				textureData[z * (outputTextureSize * 3) + x * 3 + 2] = (byte)totalBlue;
				
				LOG.fine("[" + x + "] x [" + z + "] red:   " + totalRed);
				LOG.fine("[" + x + "] x [" + z + "] green: " + totalGreen);
				LOG.fine("[" + x + "] x [" + z + "] blue:  " + totalBlue);
				LOG.fine("**********************************");
			}
		}
		
		if(textureFile != null)
		{
			saveTexture(textureData, textureFile, outputTextureSize);
		}		
		
		int [] textureIDs = new int[1];
		gl.glGenTextures(1, textureIDs, 0);
		gl.glBindTexture(GL.GL_TEXTURE_2D, textureIDs[0]);
		gl.glTexParameterf( GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MIN_FILTER, GL.GL_LINEAR );
		gl.glTexParameterf( GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MAG_FILTER, GL.GL_LINEAR );
		gl.glTexImage2D( GL.GL_TEXTURE_2D, 0, GL.GL_RGB, outputTextureSize, outputTextureSize,
				0, GL.GL_RGB, GL.GL_UNSIGNED_BYTE, ByteBuffer.wrap(textureData) );	
		
		JDTexture texture = new JDTexture("textureMap", GL.GL_TEXTURE_2D, GL.GL_RGB, GL.GL_RGB, GL.GL_LINEAR, GL.GL_LINEAR, false, false);
		texture.setTextureID(textureIDs[0]);
		setTextureMap(texture);
	}
	
	private Dimension getTexCoords(TextureRegion textureRegion, int x, int y)
	{
		int tileX = -1;
		int tileY = -1;
		
		int count = 0;
		
		// Find region x, y indices for x, y pixels.
		int width = textureRegion.getWidth();
		int height = textureRegion.getHeight();
		
		int regionX = -1;
		int regionY = -1;
		count = 0;
		while(regionX == -1)
		{
			count++;
			if(x < (width * count))
			{
				regionX = count-1;
			}
		}
		
		count = 0;
		while(regionY == -1)
		{
			count++;
			if(y < (height * count))
			{
				regionY = count-1;
			}
		}
				
		tileX = x - (regionX * width);
		tileY = y - (regionY * height);
		
		Dimension dimension = new Dimension(tileX, tileY);
		
		return dimension;
	}
	
	private float regionPercent(int num, int h)
	{
		// The first loaded tile fully covers heights below its optimal height.
		if(textureRegions[LOWEST_TILE].isLoaded())
		{
			if(num == LOWEST_TILE && h < textureRegions[LOWEST_TILE].getOptimalHeight())
			{
				return 1.f;
			}
		}
		else if(textureRegions[LOW_TILE].isLoaded())
		{
			if(num == LOW_TILE && h < textureRegions[LOW_TILE].getOptimalHeight())
			{
				return 1.f;
			}
		}
		else if(textureRegions[HIGH_TILE].isLoaded())
		{
			if(num == HIGH_TILE && h < textureRegions[HIGH_TILE].getOptimalHeight())
			{
				return 1.f;
			}
		}
		else if(textureRegions[HIGHEST_TILE].isLoaded())
		{
			if(num == HIGHEST_TILE && h < textureRegions[HIGHEST_TILE].getOptimalHeight())
			{
				return 1.f;
			}
		}
		
		// Regular check for the ranges of texture blending
		if( h < textureRegions[num].getLowHeight())
	    {
			return 0.0f;
	    }
	    else if( h > textureRegions[num].getHighHeight())
	    {
	    	return 0.0f;
	    }
	    else if( h < textureRegions[num].getOptimalHeight())
	    {
	    	float temp1 = (h - (float)textureRegions[num].getLowHeight());
	    	float temp2 = ((float)textureRegions[num].getOptimalHeight() - (float)textureRegions[num].getLowHeight());
	    	return (temp1 / temp2);
	    }
		else if( h == textureRegions[num].getOptimalHeight())
	    {
	    	return 1.0f;
	    }
	    else if( h > textureRegions[num].getOptimalHeight())
	    {
	    	float temp1 = ((float)textureRegions[num].getHighHeight() - (float)textureRegions[num].getOptimalHeight());
	    	float temp2 = h - textureRegions[num].getOptimalHeight();
	    	return ((temp1 - temp2) / temp1);
	    }
		
		return 0.f;
	}
	
	private int interpolateHeight(int x, int z, float heightToTexRatio)
	{
		float xxx, zzz;
		float xp1, zp1;
		
		xxx = x * heightToTexRatio;
		zzz = z * heightToTexRatio;
		
		int nopolated = getTrueHeight((int)xxx, (int)zzz);		
		
		if(xxx + 1 >= terrainData.getSize())
		{
			return nopolated;
		}
		
		xp1 = getTrueHeight((int)xxx + 1, (int)zzz);
		
		float fraction = xxx - (int)xxx;
		float interpolatedXValue = nopolated + ( (xp1 - nopolated) * fraction);

		if(zzz + 1 >= terrainData.getSize())
		{
			return nopolated;
		}
		
		zp1 = getTrueHeight((int)xxx, (int)zzz + 1);
		
		fraction = zzz - (int)zzz;
		
		float interpolatedZValue = nopolated + ( (zp1 - nopolated) * fraction);
		
		return (int)((interpolatedXValue + interpolatedZValue) / 2);
	}
	
	private void saveTexture(byte[] textureData, File textureFile, int outputTextureSize) throws IOException
	{
		int [] data = convertImageData(textureData);
		BufferedImage image = new BufferedImage(outputTextureSize, outputTextureSize, BufferedImage.TYPE_INT_ARGB);		
		image.setRGB(0, 0, outputTextureSize, outputTextureSize, data, 0, outputTextureSize);
		
		String textureType = getSuffix(textureFile);
		ImageIO.write(image, textureType, textureFile);
	}
	
	public byte getBrightness(int x, int z)
	{		
		return terrainData.getBrightness(x, z);
	}
	
	public void setLightColor(float red, float green, float blue)
	{
		lightColor[0] = red;
		lightColor[1] = green;
		lightColor[2] = blue;
	}
	
	public float getDesiredResolution()
	{
		return desiredResolution;
	}
	
	public float getMinimumResolution()
	{
		return minResolution;
	}
	
	public boolean isFrustumCulling()
	{
		return isFrustumCulling;
	}

	public void setFrustumCulling(boolean isFrustumCulling)
	{
		this.isFrustumCulling = isFrustumCulling;
	}

	public void cleanup()
	{
		JDTextureManager.releaseTexture(terrainData.getTextureMap());
		JDTextureManager.releaseTexture(terrainData.getDetailMap());		
	}
	
	public JDVertex3D getPosition()
	{
		return position;
	}
	public void setPosition(JDVertex3D position){
		this.position = position;
	}
}
