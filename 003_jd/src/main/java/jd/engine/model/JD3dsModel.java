/*
 * Loads a 3ds mesh into lists of materials and triangle objects and draws them in OpenGL immediate
 * mode. The constructor reads the whole file into a little-endian buffer through
 * JDmd2Model.readFile and checks the main chunk id. It then walks the nested chunk tree with
 * readChunks, which adds materials and objects as it meets them. Afterwards, objects without
 * vertices or faces are dropped, each remaining object gets per-vertex normals and its material by
 * name, and the triangles are counted. The copy constructor shares these lists, and render draws
 * each object with its texture or diffuse colour.
 */
package jd.engine.model;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.media.opengl.GL;

import jd.engine.JDEngine;
import jd.engine.math.JDVertex3D;
import jd.engine.texture.JDTexture;
import jd.engine.texture.JDTextureManager;

/**
 * A 3D Studio (3ds) model: objects of triangles, each drawn with its
 * material. The model has one state and is not animated.
 */
public class JD3dsModel implements JDModel {

	/**
	 * Every chunk starts with a 2-byte id and a 4-byte length measured from the chunk's start, so
	 * the length includes this 6-byte header.
	 */
	private final static int CHUNK_MAIN = 0x4D4D;
	private final static int CHUNK_EDITOR = 0x3D3D;
	private final static int CHUNK_OBJECT = 0x4000;
	private final static int CHUNK_MESH = 0x4100;
	private final static int CHUNK_VERTICES = 0x4110;
	private final static int CHUNK_FACES = 0x4120;
	private final static int CHUNK_FACE_MATERIAL = 0x4130;
	private final static int CHUNK_TEXCOORDS = 0x4140;
	private final static int CHUNK_MATERIAL = 0xAFFF;
	private final static int CHUNK_MATERIAL_NAME = 0xA000;
	private final static int CHUNK_MATERIAL_DIFFUSE = 0xA020;
	private final static int CHUNK_MATERIAL_MAP = 0xA200;
	private final static int CHUNK_MATERIAL_MAP_FILE = 0xA300;
	/**
	 * Colour chunks sit inside the diffuse chunk and give three floats, or three bytes scaled to
	 * 0..1.
	 */
	private final static int CHUNK_COLOR_FLOAT = 0x0010;
	private final static int CHUNK_COLOR_BYTE = 0x0011;

	private final static Logger LOG = Logger.getLogger(JD3dsModel.class
		.getName());

	/** A material: diffuse colour and an optional texture. */
	private static class Material {
		String name;
		/**
		 * White by default, so a material without a colour chunk draws white.
		 */
		float[] diffuse = { 1.f, 1.f, 1.f };
		JDTexture texture;
	}

	/** An object of the mesh: triangles of indexed vertices. */
	private static class Object3ds {
		String name;
		float[] vertices;
		float[] normals;
		float[] texCoords;
		int[] faces;
		/**
		 * Taken from the object's first face-material chunk and resolved to material in the
		 * constructor.
		 */
		String materialName;
		Material material;
	}

	private final String name;
	private final List<Material> materials;
	private final List<Object3ds> objects;
	private final int numberOfPolygons;

	/** Directory of the mesh, where its texture maps are. */
	private final File directory;

	/**
	 * Loads a 3ds mesh; texture maps are looked up beside it.
	 * @param meshFile the 3ds file
	 */
	public JD3dsModel(final File meshFile) {
		// The file name without its last extension, or the whole name if it has no dot; for
		// example, "ship.3ds" gives "ship".
		this.name = meshFile.getName().substring(0,
			meshFile.getName().lastIndexOf('.') < 0 ? meshFile.getName()
				.length() : meshFile.getName().lastIndexOf('.'));
		this.directory = meshFile.getParentFile();
		this.materials = new ArrayList<Material>();
		this.objects = new ArrayList<Object3ds>();

		ByteBuffer data;
		try {
			data = JDmd2Model.readFile(meshFile);
		} catch (IOException e) {
			throw new IllegalArgumentException("JD3dsModel: cannot read "
				+ meshFile + ": " + e.getMessage());
		}
		// The id is read by absolute index, so the position stays 0 and readChunks then reads the
		// main chunk's own header.
		if (data.limit() < 6 || (data.getShort(0) & 0xFFFF) != CHUNK_MAIN) {
			throw new IllegalArgumentException("JD3dsModel: " + meshFile
				+ " is no 3ds file");
		}
		readChunks(data, data.limit(), null, null);

		int polygons = 0;
		for (Iterator<Object3ds> i = objects.iterator(); i.hasNext();) {
			Object3ds object = i.next();
			// Removing through the iterator keeps the loop over objects valid.
			if (object.vertices == null || object.faces == null) {
				// lights and cameras have no mesh
				i.remove();
				continue;
			}
			object.normals = computeNormals(object);
			// There is no break, so if several materials share a name, the last one wins.
			for (Material material : materials) {
				if (material.name != null
					&& material.name.equals(object.materialName)) {
					object.material = material;
				}
			}
			// faces holds three vertex indices per triangle.
			polygons += object.faces.length / 3;
		}
		this.numberOfPolygons = polygons;
		JD3dsModel.LOG.fine("Loaded " + meshFile + ": " + objects.size()
			+ " objects, " + materials.size() + " materials, "
			+ numberOfPolygons + " polygons");
	}

	/**
	 * Creates a model that shares the materials and objects of the given
	 * model.
	 * @param model the loaded model
	 */
	public JD3dsModel(final JD3dsModel model) {
		this.name = model.name;
		this.directory = model.directory;
		// The lists are shared, not copied, so both models draw the same loaded data.
		this.materials = model.materials;
		this.objects = model.objects;
		this.numberOfPolygons = model.numberOfPolygons;
	}

	/**
	 * Reads the chunks up to the given end.
	 * @param material the material the chunks belong to, or null
	 * @param object the object the chunks belong to, or null
	 */
	private void readChunks(final ByteBuffer data, final int end,
		final Material material, final Object3ds object) {
		// The loop runs while a whole 6-byte header fits before end; fewer trailing bytes are
		// ignored.
		while (data.position() + 6 <= end) {
			int start = data.position();
			int id = data.getShort() & 0xFFFF;
			// Clamping to end keeps a child from running past its parent: start 100, length 50,
			// end 120 gives chunkEnd 120.
			int chunkEnd = Math.min(start + data.getInt(), end);

			switch (id) {
			case CHUNK_MAIN:
			case CHUNK_EDITOR:
			case CHUNK_MESH:
			case CHUNK_MATERIAL_DIFFUSE:
			case CHUNK_MATERIAL_MAP:
				// Container chunks recurse with the same material and object, so their children
				// attach to the enclosing one.
				readChunks(data, chunkEnd, material, object);
				break;
			case CHUNK_MATERIAL:
				Material newMaterial = new Material();
				materials.add(newMaterial);
				readChunks(data, chunkEnd, newMaterial, null);
				break;
			case CHUNK_MATERIAL_NAME:
				// This relies on the chunk sitting inside a material chunk, where material is set.
				material.name = readCString(data);
				break;
			case CHUNK_COLOR_BYTE:
				for (int i = 0; i < 3; i++) {
					material.diffuse[i] = (data.get() & 0xFF) / 255.f;
				}
				break;
			case CHUNK_COLOR_FLOAT:
				for (int i = 0; i < 3; i++) {
					material.diffuse[i] = data.getFloat();
				}
				break;
			case CHUNK_MATERIAL_MAP_FILE:
				material.texture = loadTexture(readCString(data));
				break;
			case CHUNK_OBJECT:
				Object3ds newObject = new Object3ds();
				newObject.name = readCString(data);
				objects.add(newObject);
				// The name string comes before the sub-chunks, so the recursion starts right after
				// it.
				readChunks(data, chunkEnd, null, newObject);
				break;
			case CHUNK_VERTICES:
				// The count is an unsigned 16-bit value with three floats per vertex; for example,
				// 4 vertices give 12 floats.
				object.vertices = new float[(data.getShort() & 0xFFFF) * 3];
				for (int i = 0; i < object.vertices.length; i++) {
					object.vertices[i] = data.getFloat();
				}
				break;
			case CHUNK_FACES:
				object.faces = new int[(data.getShort() & 0xFFFF) * 3];
				for (int i = 0; i < object.faces.length; i += 3) {
					object.faces[i] = data.getShort() & 0xFFFF;
					object.faces[i + 1] = data.getShort() & 0xFFFF;
					object.faces[i + 2] = data.getShort() & 0xFFFF;
					// Each face record is four shorts: three vertex indices and a flags value that
					// is skipped.
					data.getShort(); // flags
				}
				// Sub-chunks such as face materials follow the face list, so reading goes on from
				// here up to chunkEnd.
				readChunks(data, chunkEnd, material, object);
				break;
			case CHUNK_FACE_MATERIAL:
				// Only the first name is kept, so all faces of the object draw with that one
				// material.
				if (object.materialName == null) {
					object.materialName = readCString(data);
				}
				break;
			case CHUNK_TEXCOORDS:
				object.texCoords = new float[(data.getShort() & 0xFFFF) * 2];
				for (int i = 0; i < object.texCoords.length; i += 2) {
					object.texCoords[i] = data.getFloat();
					// 3ds maps v upwards, the textures are stored top down
					object.texCoords[i + 1] = 1.f - data.getFloat();
				}
				break;
			default:
				break;
			}
			// The reader always jumps to the chunk's end, however much the case read, so unknown
			// or partly read chunks are skipped.
			data.position(chunkEnd);
		}
	}

	private JDTexture loadTexture(final String fileName) {
		// Map file names are resolved relative to the mesh's directory.
		File textureFile = new File(directory, fileName);
		try {
			return JDTextureManager.getTexture(textureFile);
		} catch (Exception e) {
			JD3dsModel.LOG.log(Level.WARNING, "Cannot load texture "
				+ textureFile, e);
			return null;
		}
	}

	/**
	 * Computes vertex normals as the sum of the normals of the faces sharing
	 * a vertex.
	 */
	private static float[] computeNormals(final Object3ds object) {
		float[] v = object.vertices;
		float[] normals = new float[v.length];
		for (int i = 0; i < object.faces.length; i += 3) {
			int a = object.faces[i] * 3;
			int b = object.faces[i + 1] * 3;
			int c = object.faces[i + 2] * 3;
			// The cross product of edges AB and AC is left unnormalized, so larger faces weigh
			// more in the vertex sum.
			JDVertex3D normal = JDVertex3D.cross(new JDVertex3D(v[b] - v[a],
				v[b + 1] - v[a + 1], v[b + 2] - v[a + 2]), new JDVertex3D(v[c]
				- v[a], v[c + 1] - v[a + 1], v[c + 2] - v[a + 2]));
			for (int j = 0; j < 3; j++) {
				int n = object.faces[i + j] * 3;
				normals[n] += normal.x;
				normals[n + 1] += normal.y;
				normals[n + 2] += normal.z;
			}
		}
		for (int n = 0; n < normals.length; n += 3) {
			JDVertex3D normal = new JDVertex3D(normals[n], normals[n + 1],
				normals[n + 2]);
			// A vertex that is in no face keeps a zero normal, which normalize leaves unchanged.
			normal.normalize();
			normals[n] = normal.x;
			normals[n + 1] = normal.y;
			normals[n + 2] = normal.z;
		}
		return normals;
	}

	private static String readCString(final ByteBuffer data) {
		StringBuffer string = new StringBuffer();
		byte b;
		// Reading stops at a zero byte or the end of the buffer; each byte becomes a char from 0
		// to 255.
		while (data.hasRemaining() && (b = data.get()) != 0) {
			string.append((char)(b & 0xFF));
		}
		return string.toString();
	}

	/**
	 * Renders every object with its material.
	 * @param percent not used, the model is not animated
	 */
	public void render(final float percent) {
		GL gl = JDEngine.getInstance().getGL();
		for (Object3ds object : objects) {
			Material material = object.material;
			// White keeps the colour from tinting the texture under OpenGL's default modulate
			// mode.
			if (material != null && material.texture != null) {
				gl.glEnable(GL.GL_TEXTURE_2D);
				material.texture.bind(gl);
				gl.glColor3f(1.f, 1.f, 1.f);
			} else {
				gl.glDisable(GL.GL_TEXTURE_2D);
				float[] color = material != null ? material.diffuse
					: new float[] { 1.f, 1.f, 1.f };
				gl.glColor3f(color[0], color[1], color[2]);
			}

			gl.glBegin(GL.GL_TRIANGLES);
			// Each face index selects a vertex, a normal and an optional texture coordinate, with
			// strides of 3, 3 and 2.
			for (int i = 0; i < object.faces.length; i++) {
				int v = object.faces[i];
				if (object.texCoords != null) {
					gl.glTexCoord2f(object.texCoords[v * 2],
						object.texCoords[v * 2 + 1]);
				}
				gl.glNormal3f(object.normals[v * 3],
					object.normals[v * 3 + 1], object.normals[v * 3 + 2]);
				gl.glVertex3f(object.vertices[v * 3],
					object.vertices[v * 3 + 1], object.vertices[v * 3 + 2]);
			}
			gl.glEnd();
		}
		// Texturing is left disabled after drawing, whatever the last object used.
		gl.glDisable(GL.GL_TEXTURE_2D);
	}

	public int getMaximumNumberOfStates() {
		return 1;
	}

	public String getName() {
		return name;
	}

	/**
	 * Fixed frame and state values follow from the model's single, unanimated state.
	 */
	public int getNextFrame() {
		return 0;
	}

	public int getNumberOfPolygons() {
		return numberOfPolygons;
	}

	public int getState() {
		return 0;
	}

	public int getStateEndFrame() {
		return 0;
	}

	public boolean isAnimationCompleted() {
		return true;
	}

	/**
	 * The model has one state only.
	 */
	public void setState(final int newState) {
	}
}
