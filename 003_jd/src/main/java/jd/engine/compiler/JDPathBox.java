package jd.engine.compiler;

import java.io.FileWriter;
import java.util.Hashtable;
import java.util.logging.Logger;

import jd.engine.math.JDVertex3D;

public class JDPathBox//template for a 3x3x3 area around a path node
{
	private static final Logger LOG = Logger.getLogger(JDPathBox.class.getName());

	public short x;
	public short y;
	public short z;
	public byte connections[][][];//27 possible connections (26 to other nodes, 1 to the center node)
	public JDPathBox(int xx, int yy, int zz, Hashtable pathHashtable, JDCompiler compiler)
	{
		connections = new byte[][][]{{{21,17,21},
									  {17,12,17},
									  {21,17,21}},
									  {{17,12,17},
									  {12,0,12},
									  {17,12,17}},
									  {{21,17,21},
									  {17,12,17},
									  {21,17,21}}
									  };
		x = (short)xx;
		y = (short)yy;
		z = (short)zz;
		checkConnections(pathHashtable, compiler);
	}

	private void checkConnections(Hashtable pathHashtable, JDCompiler compiler)
	{
		//create line on y index
		int nowY = y - 32;
		int startX = x - 32;
		int startZ = z - 32;
		int xIndex = 0;
		int yIndex = 0;
		int zIndex = 0;
		for(zIndex = 0; zIndex < 3; zIndex++)
		{
			for(xIndex = 0; xIndex < 3; xIndex++)
			{
				//does a connection exist at this point
				//TODO problem here try to make this more efficient
				if(pathHashtable.get(new StringBuilder(String.valueOf(startX)).append("_").append(nowY).append("_").append(startZ).toString())==null)
				{
					connections[xIndex][yIndex][zIndex] = 0;
				}
				//does the trace from the current point pass along a line of sight
				else if(!(compiler.lineOfSightBSP(new JDVertex3D(x, y, z), new JDVertex3D(startX, nowY, startZ), 0)))
					connections[xIndex][yIndex][zIndex] = 0;

				startX += 32;
			}
			startX = x - 32;
			startZ += 32;
		}

		nowY = y;
		yIndex = 1;
		startZ = z - 32;
		for(zIndex = 0; zIndex < 3; zIndex++)
		{
			for(xIndex = 0; xIndex < 3; xIndex++)
			{
				//does a connection exist at this point
				//TODO problem here try to make this more efficient
				if(pathHashtable.get(new StringBuilder(String.valueOf(startX)).append("_").append(nowY).append("_").append(startZ).toString())==null)
				{
					connections[xIndex][yIndex][zIndex] = 0;
				}
				//does the trace from the current point pass along a line of sight
				else if(!(compiler.lineOfSightBSP(new JDVertex3D(x, y, z), new JDVertex3D(startX, nowY, startZ), 0)))
					connections[xIndex][yIndex][zIndex] = 0;

				startX += 32;
			}
			startX = x - 32;
			startZ += 32;
		}

		nowY = y + 32;
		yIndex = 2;
		startZ = z - 32;
		for(zIndex = 0; zIndex < 3; zIndex++)
		{
			for(xIndex = 0; xIndex < 3; xIndex++)
			{
				//does a connection exist at this point
				//TODO problem here try to make this more efficient
				if(pathHashtable.get(new StringBuilder(String.valueOf(startX)).append("_").append(nowY).append("_").append(startZ).toString())==null)
				{
					connections[xIndex][yIndex][zIndex] = 0;
				}
				//does the trace from the current point pass along a line of sight
				else if(!(compiler.lineOfSightBSP(new JDVertex3D(x, y, z), new JDVertex3D(startX, nowY, startZ), 0)))
					connections[xIndex][yIndex][zIndex] = 0;

				startX += 32;
			}
			startX = x - 32;
			startZ += 32;
		}
	}

	public void writeToFile(FileWriter fileWriter)
	{
		int xIndex = 0;
		int yIndex = 0;
		int zIndex = 0;
		String tempString;
		int finalx;
		int finaly;
		int finalz;

		int nowY = y - 32;
		int startX = x - 32;
		int startZ = z - 32;
		for(zIndex = 0; zIndex < 3; zIndex++)
		{
			for(xIndex = 0; xIndex < 3; xIndex++)
			{
				if(connections[xIndex][yIndex][zIndex]!=0)
				{
					finalx = startX;
					finaly = nowY;
					finalz = startZ;
					tempString = new String(new StringBuilder(String.valueOf(x)).append("_").append(y).append("_").append(z).append(" ").append(finalx).append("_").append(finaly).append("_").append(finalz).append(" ").append(connections[xIndex][yIndex][zIndex]).toString());
					try
					{
						fileWriter.write(tempString, 0, tempString.length());
						fileWriter.write("\r",0,1);
					}catch(Exception e)
					{
						LOG.severe(e.getMessage());
					}
				}
				startX += 32;
			}
			startX = x - 32;
			startZ += 32;
		}

		nowY = y;
		yIndex = 1;
		startZ = z - 32;
		for(zIndex = 0; zIndex < 3; zIndex++)
		{
			for(xIndex = 0; xIndex < 3; xIndex++)
			{
				if(connections[xIndex][yIndex][zIndex]!=0)
				{
					finalx = startX;
					finaly = nowY;
					finalz = startZ;
					tempString = new String(new StringBuilder(String.valueOf(x)).append("_").append(y).append("_").append(z).append(" ").append(finalx).append("_").append(finaly).append("_").append(finalz).append(" ").append(connections[xIndex][yIndex][zIndex]).toString());
					try
					{
						fileWriter.write(tempString, 0, tempString.length());
						fileWriter.write("\r",0,1);
					}catch(Exception e)
					{
						LOG.severe(e.getMessage());
					}
				}
				startX += 32;
			}
			startX = x - 32;
			startZ += 32;
		}

		nowY = y + 32;
		yIndex = 2;
		startZ = z - 32;
		for(zIndex = 0; zIndex < 3; zIndex++)
		{
			for(xIndex = 0; xIndex < 3; xIndex++)
			{
				if(connections[xIndex][yIndex][zIndex]!=0)
				{
					finalx = startX;
					finaly = nowY;
					finalz = startZ;
					tempString = new String(new StringBuilder(String.valueOf(x)).append("_").append(y).append("_").append(z).append(" ").append(finalx).append("_").append(finaly).append("_").append(finalz).append(" ").append(connections[xIndex][yIndex][zIndex]).toString());
					try
					{
						fileWriter.write(tempString, 0, tempString.length());
						fileWriter.write("\r",0,1);
					}catch(Exception e)
					{
						LOG.severe(e.getMessage());
					}
				}
				startX += 32;
			}
			startX = x - 32;
			startZ += 32;
		}
	}
}
