package unnamed;

/**
 * Plain data holder; nothing here fills or checks these fields. NativeModelRenderer hands them to the
 * native renderer: the vertices, the faces' corner indices, colours, shading, materials and texture
 * coordinates, and the entities attached to faces (solid), to vertices (sprite) or linked.
 * open reads a model as it is stored in an archive store (group id, the given file): the version
 * byte, the vertex and face counts (unsigned shorts), each vertex's x, y and z (signed shorts), then
 * each face's three vertex indices and its colour (unsigned shorts).
 */
final class ModelData
{
	int[]	faceIndices;
	byte	priority;
	int     verticesZ[];
	int     verticesX[];
	int     verticesY[];
	short   faceTextures[];
	short   faceAlphas[];
	short   faceColours[];
	int     vertexLabels[];
	short   faceCount;
	short   vertexCount;
	int[]	faceIndicesA, faceIndicesB, faceIndicesC, triangleTexturesA, modelPriorities;
	int[]	modelVerticesX, modelVerticesY, modelVerticesZ;
	short[]	triangleTexturesB, triangleTexturesC, faceShadeA, faceMaterials, faceLabels, labelVertices;
	short[]	textureCoords, attributeMasks, vertexSkins;
	byte[]	faceFlags, faceShadeB, faceShadeC, faceIntensity, textureTypes, vertexStrength, vertexRotation;
	int		colorCount, texturedFaceCount;
	byte	count;
	CacheBase[] solidEntities, spriteEntities, linkedEntities;
	// The stored layout's version; coordinates stored before version 13 are at half scale.
	int		position;

	static final ModelData open(CacheBase archive, int id, int file) {
		byte[] bytes = archive == null ? null : ResourceLoader.loadFile(file, archive, id, (byte) 0);
		if (bytes == null) {
			return null;
		}
		WidgetLayout buffer = new WidgetLayout(bytes);
		ModelData data = new ModelData();
		data.position = buffer.readUnsignedByte(-922414264);
		data.vertexCount = (short) buffer.readUnsignedShort(-957401312);
		data.faceCount = (short) buffer.readUnsignedShort(-957401312);
		data.verticesX = new int[data.vertexCount];
		data.verticesY = new int[data.vertexCount];
		data.verticesZ = new int[data.vertexCount];
		for (int v = 0; v < data.vertexCount; v++) {
			data.verticesX[v] = buffer.readSigned(-957401312);
			data.verticesY[v] = buffer.readSigned(-957401312);
			data.verticesZ[v] = buffer.readSigned(-957401312);
		}
		data.faceIndicesA = new int[data.faceCount];
		data.faceIndicesB = new int[data.faceCount];
		data.faceIndicesC = new int[data.faceCount];
		data.faceColours = new short[data.faceCount];
		for (int f = 0; f < data.faceCount; f++) {
			data.faceIndicesA[f] = buffer.readUnsignedShort(-957401312);
			data.faceIndicesB[f] = buffer.readUnsignedShort(-957401312);
			data.faceIndicesC[f] = buffer.readUnsignedShort(-957401312);
			data.faceColours[f] = (short) buffer.readUnsignedShort(-957401312);
		}
		return data;
	}

	// Scales every vertex by scale.
	final void seek(int scale) {
		for (int v = 0; v < vertexCount; v++) {
			verticesX[v] *= scale;
			verticesY[v] *= scale;
			verticesZ[v] *= scale;
		}
	}

	// The value that ModelLoader.readIndices pushes for a script; what it is, nothing shows.
	final int readValue(byte dummy) {
		return 0;
	}
}
