package unnamed;

/**
 * A unit of terrain: a grid of cols by rows tiles (scale units each) whose corner heights are tileSize,
 * drawn cell by cell. The short-named members are the native renderer's; nothing in the build shows what they mean.
 */
abstract class Unit {
	int cols;
	int rows;
	int[][] tileSize;

	Unit(int cols, int rows, int scale, int[][] heights) {
		this.cols = cols * -1844661287;
		this.rows = rows * -797179161;
		this.tileSize = heights;
	}

	abstract Cell w(int x, int y, Cell cell);

	abstract void SA();

	abstract void NA(Cell cell, int a, int b, int c, int d, boolean e);

	abstract void LA(int a, int b, int c);

	abstract void UA(Cell cell, int a, int b, int c, int d, boolean e);

	abstract void setBuffers(CacheBase light, int[] values);

	abstract boolean acceptsCell(Cell cell, int a, int b, int c, int d, boolean e);

	abstract void submitBatch(int x, int y, int[] a, int[] b, int[] c, int[] d, int[] e, int[] f, int[] g, int[] h, CacheBase material, boolean flag);

	// Hands indexed faces to the renderer as per-corner arrays.
	abstract void submitFaces(int x, int y, int[] a, int[] b, int[] c, int[] d, int[] faceA, int[] faceB, int[] faceC, int[] e, int[] f, int[] g, int[] h, CacheBase material, boolean flag);

	abstract void processRegion(int x, int y, int width, int height, int dx, int dy, int mode, boolean[][] masks);

	abstract void updateCells(int x, int y, int radius, boolean[][] masks, boolean flag, int mode);
}
