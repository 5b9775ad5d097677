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
}
