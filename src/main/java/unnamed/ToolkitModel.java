package unnamed;

/**
 * The model that the toolkits drawing in Java make of stored data (Canvas.decode): it keeps its
 * vertices, faces and colours in Record's arrays. The native renderer's calls that Record names
 * (ia, n, c, ...) and the rest of what a model does for the native renderer are not shown for a
 * Java model: they do nothing and answer 0, false or null.
 */
final class ToolkitModel extends Record {
	int flags;

	/**
	 * The vertices are cloned, so later edits to this model never reach data or other models made
	 * from it.
	 */
	ToolkitModel(ModelData data, int flags) {
		this.flags = flags;
		verticesX = data.verticesX.clone();
		verticesY = data.verticesY.clone();
		verticesZ = data.verticesZ.clone();
		// Three indices a face, side by side: face 2 takes slots 6, 7 and 8. faceCount must not
		// exceed the length of faceIndicesA, B or C.
		faceIndices = new int[3 * data.faceCount];
		for (int f = 0; f < data.faceCount; f++) {
			faceIndices[3 * f] = data.faceIndicesA[f];
			faceIndices[3 * f + 1] = data.faceIndicesB[f];
			faceIndices[3 * f + 2] = data.faceIndicesC[f];
		}
		faceColours = data.faceColours.clone();
	}

	/**
	 * Leaves every array null, and derive fills each one.
	 */
	private ToolkitModel() {
	}

	// A copy with its own vertices and colours, so that changing it leaves this model as it is.
	@Override
	Record derive(byte dummy, int flags, boolean copy) {
		ToolkitModel model = new ToolkitModel();
		model.flags = flags;
		model.frame = frame;
		model.verticesX = verticesX.clone();
		model.verticesY = verticesY.clone();
		model.verticesZ = verticesZ.clone();
		// Shared, not cloned: neither the copy nor this model may change its face indices in
		// place, or the other sees the change.
		model.faceIndices = faceIndices;
		model.faceColours = faceColours.clone();
		return model;
	}

	@Override
	void ia(int a, int b, int c) {
	}

	@Override
	int n() {
		return 0;
	}

	@Override
	int c() {
		return 0;
	}

	@Override
	void S(int a) {
	}

	@Override
	void wa() {
	}

	@Override
	void W(short a, short b) {
	}

	@Override
	void X(short a, short b) {
	}

	@Override
	int N() {
		return 0;
	}

	@Override
	int m() {
		return 0;
	}

	@Override
	void e(int a, int[] b, int c, int d, int e, boolean f, int g, int[] h) {
	}

	@Override
	void w(int a, int b, int c, int d) {
	}

	@Override
	boolean u() {
		return false;
	}

	@Override
	void PA(int a, int b, int c, int d) {
	}

	@Override
	void t(int a) {
	}

	@Override
	void f(int a) {
	}

	@Override
	byte[] XA() {
		return null;
	}

	@Override
	Sink ga(Sink sink) {
		return null;
	}

	@Override
	void p(int a) {
	}

	@Override
	int YA() {
		return 0;
	}

	@Override
	int Z() {
		return 0;
	}

	@Override
	void ka() {
	}

	@Override
	boolean ea() {
		return false;
	}

	@Override
	void pa(int a, int b, Unit first, Unit second, int x, int y, int z) {
	}

	@Override
	int RA() {
		return 0;
	}

	@Override
	void KA(int a) {
	}

	@Override
	int ya() {
		return 0;
	}

	@Override
	void EA(int a) {
	}

	@Override
	int AA() {
		return 0;
	}

	@Override
	void Q(int a) {
	}

	@Override
	int ha() {
		return 0;
	}

	@Override
	int o() {
		return 0;
	}

	@Override
	boolean i() {
		return false;
	}

	@Override
	void oa(int a, int b, int c) {
	}

	@Override
	void updateAttachments(Matrix4 matrix) {
	}

	@Override
	boolean isNative() {
		return false;
	}

	@Override
	void computeBounds(Matrix4 matrix, Bounds bounds, int alias) {
	}

	@Override
	void setData(byte type, byte[] data) {
	}

	@Override
	CacheBase[] getSpriteEntities() {
		return null;
	}

	@Override
	CacheBase[] getSolidEntities() {
		return null;
	}

	@Override
	void transformZones(int y, int[] zones, int count, int sourceZones, int radius, int fog, boolean flag) {
	}

	@Override
	void unlock() {
	}

	@Override
	void lock() {
	}

	@Override
	void applyMatrix(Matrix4 matrix, int mode, boolean flag) {
	}

	@Override
	void finish() {
	}

	@Override
	void merge(Record other, int alpha, int shiftY, int shiftX, boolean flag) {
	}

	@Override
	boolean intersects(int x, int y, Matrix4 matrix, boolean flag, int mode) {
		return false;
	}
}
