package unnamed;

/**
 * A model as a toolkit holds it (Canvas.decode makes one of a ModelData): its vertices, its faces as
 * three vertex indices each, and their colours.
 */
class Record {
	int[] verticesX;
	int[] verticesY;
	int[] verticesZ;
	int[] faceIndices;
	short[] faceColours;
	int flags;
	// The animation frame that is set; nothing in the code holds frames to apply, so it is only kept.
	int frame = -1;

	Record() {
	}

	Record(ModelData data, int flags) {
		this.flags = flags;
		verticesX = new int[data.vertexCount];
		verticesY = new int[data.vertexCount];
		verticesZ = new int[data.vertexCount];
		for (int v = 0; v < data.vertexCount; v++) {
			verticesX[v] = data.verticesX[v];
			verticesY[v] = data.verticesY[v];
			verticesZ[v] = data.verticesZ[v];
		}
		faceIndices = data.faceIndices.clone();
		faceColours = data.faceColours.clone();
	}

	// A copy with its own vertices and colours, so that changing it leaves this model as it is.
	Record derive(byte dummy, int flags, boolean copy) {
		Record model = new Record();
		model.flags = flags;
		model.frame = frame;
		model.verticesX = verticesX.clone();
		model.verticesY = verticesY.clone();
		model.verticesZ = verticesZ.clone();
		model.faceIndices = faceIndices;
		model.faceColours = faceColours.clone();
		return model;
	}

	void setAnimation(int frame) {
		this.frame = frame;
	}

	// Recolours every face.
	void setTint(int colour) {
		java.util.Arrays.fill(faceColours, (short) colour);
	}

	void setOffset(int z) {
		translate(0, 0, z);
	}

	void translate(int x, int y, int z) {
		for (int v = 0; v < verticesX.length; v++) {
			verticesX[v] += x;
			verticesY[v] += y;
			verticesZ[v] += z;
		}
	}

	private static int bound(int[] values, boolean max) {
		int bound = 0;
		for (int v = 0; v < values.length; v++) {
			if (v == 0 || (max ? values[v] > bound : values[v] < bound)) {
				bound = values[v];
			}
		}
		return bound;
	}

	int getMinX() {
		return bound(verticesX, false);
	}

	int getMinY() {
		return bound(verticesY, false);
	}

	int getMinZ() {
		return bound(verticesZ, false);
	}

	int getMaxX() {
		return bound(verticesX, true);
	}

	int getMaxY() {
		return bound(verticesY, true);
	}

	int getMaxZ() {
		return bound(verticesZ, true);
	}

	// The radius of the model around its vertical axis.
	int getRadius() {
		int squared = 0;
		for (int v = 0; v < verticesX.length; v++) {
			squared = Math.max(squared, verticesX[v] * verticesX[v] + verticesZ[v] * verticesZ[v]);
		}
		return (int) Math.ceil(Math.sqrt(squared));
	}
}
