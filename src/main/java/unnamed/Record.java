package unnamed;

/**
 * A model that a toolkit made: its data and state, and what is done to it (transform, bounds,
 * attachments, merging with another, a derived copy). locked is held while a thread draws it. The
 * short-named members are the native renderer's; nothing in the build shows what they mean.
 */
abstract class Record {
	Object data;
	Object state;
	boolean locked;

	abstract void ia(int a, int b, int c);

	abstract int n();

	abstract int c();

	abstract void S(int a);

	abstract void wa();

	abstract void W(short a, short b);

	abstract void X(short a, short b);

	abstract int N();

	abstract int m();

	abstract void e(int a, int[] b, int c, int d, int e, boolean f, int g, int[] h);

	abstract void w(int a, int b, int c, int d);

	abstract boolean u();

	abstract void PA(int a, int b, int c, int d);

	abstract void t(int a);

	abstract void f(int a);

	abstract byte[] XA();

	abstract Sink ga(Sink sink);

	abstract void p(int a);

	abstract int YA();

	abstract int Z();

	abstract void ka();

	abstract boolean ea();

	abstract void pa(int a, int b, Unit first, Unit second, int x, int y, int z);

	abstract int RA();

	abstract void KA(int a);

	abstract int ya();

	abstract void EA(int a);

	abstract int AA();

	abstract void Q(int a);

	abstract int ha();

	abstract int o();

	abstract boolean i();

	abstract void oa(int a, int b, int c);

	// Maps the attachments' points through the matrix.
	abstract void updateAttachments(Matrix4 matrix);

	abstract boolean isNative();

	abstract void computeBounds(Matrix4 matrix, Bounds bounds, int alias);

	abstract void setData(byte type, byte[] data);

	abstract CacheBase[] getSpriteEntities();

	abstract CacheBase[] getSolidEntities();

	abstract Record derive(byte alias, int lod, boolean trans);

	abstract void transformZones(int y, int[] zones, int count, int sourceZones, int radius, int fog, boolean flag);

	abstract void unlock();

	abstract void lock();

	abstract void applyMatrix(Matrix4 matrix, int mode, boolean flag);

	abstract void finish();

	abstract void merge(Record other, int alpha, int shiftY, int shiftX, boolean flag);

	abstract boolean intersects(int x, int y, Matrix4 matrix, boolean flag, int mode);

	// The model's own copy of its vertices, faces (three vertex indices each) and face colours, for
	// the toolkits that draw it in Java (ToolkitModel); the native renderer keeps its own.
	int[] verticesX;
	int[] verticesY;
	int[] verticesZ;
	int[] faceIndices;
	short[] faceColours;
	// The animation frame that is set; nothing in the code holds frames to apply, so it is only kept.
	int frame = -1;

	void setAnimation(int frame) {
		this.frame = frame;
	}

	// Recolours every face.
	void setTint(int colour) {
		// Only the low 16 bits of the colour are kept: 0x12345 is stored as 0x2345.
		java.util.Arrays.fill(faceColours, (short) colour);
	}

	/**
	 * Adds to any earlier offset rather than replacing it.
	 */
	void setOffset(int z) {
		translate(0, 0, z);
	}

	/**
	 * Shifts in place; verticesY and verticesZ need at least as many entries as verticesX.
	 */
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
			// The first value seeds the bound, so all-negative coordinates give a true minimum; an
			// empty array gives 0.
			if (v == 0 || (max ? values[v] > bound : values[v] < bound)) {
				bound = values[v];
			}
		}
		return bound;
	}

	/**
	 * A model without vertices reports 0 for every bound.
	 */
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
			// Works in int, so x and z both near 32768 overflow the squared sum.
			squared = Math.max(squared, verticesX[v] * verticesX[v] + verticesZ[v] * verticesZ[v]);
		}
		// Rounding up keeps every vertex inside: (3, 4) gives 5 and (1, 1) gives 2.
		return (int) Math.ceil(Math.sqrt(squared));
	}
}
