package unnamed;

/**
 * A model as it is stored: open reads it from an archive store (group id, the given file), and a
 * toolkit makes a drawable model of it (Canvas.decode). The stored layout: the version byte, the
 * vertex and face counts (unsigned shorts), each vertex's x, y and z (signed shorts), then each
 * face's three vertex indices and its colour (unsigned shorts).
 */
final class ModelData
{
	int[]	faceIndices;
	byte	priority;
	short   verticesZ[];
	short   verticesX[];
	short   verticesY[];
	short   faceTextures[];
	short   faceAlphas[];
	short   faceColours[];
	int     vertexLabels[];
	short   faceCount;
	short   vertexCount;
	// The stored layout's version; coordinates stored before version 13 are at half scale.
	int     position;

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
		data.verticesX = new short[data.vertexCount];
		data.verticesY = new short[data.vertexCount];
		data.verticesZ = new short[data.vertexCount];
		for (int v = 0; v < data.vertexCount; v++) {
			data.verticesX[v] = (short) buffer.readSigned(-957401312);
			data.verticesY[v] = (short) buffer.readSigned(-957401312);
			data.verticesZ[v] = (short) buffer.readSigned(-957401312);
		}
		data.faceIndices = new int[3 * data.faceCount];
		data.faceColours = new short[data.faceCount];
		for (int f = 0; f < data.faceCount; f++) {
			for (int corner = 0; corner < 3; corner++) {
				data.faceIndices[3 * f + corner] = buffer.readUnsignedShort(-957401312);
			}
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
