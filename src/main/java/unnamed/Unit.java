package unnamed;

/**
 * A unit of terrain: a grid of cols by rows tiles (scale units each) whose corner heights are tileSize,
 * drawn cell by cell. The short-named members are the native renderer's; nothing in the build shows what they mean.
 */
abstract class Unit {
	int cols;
	int rows;
	int[][] tileSize;
	// How many units wide a tile is.
	int scale;

	Unit(int cols, int rows, int scale, int[][] heights) {
		this.cols = cols * -1844661287;
		this.rows = rows * -797179161;
		this.scale = scale;
		this.tileSize = heights;
	}

	// The height at the corner of tile (x, z), within the grid. Smaller heights are higher.
	final int heightAt(int z, boolean dummy, int x) {
		x = Math.max(0, Math.min(x, cols * -545088407));
		z = Math.max(0, Math.min(z, rows * -1632112425));
		return tileSize[x][z];
	}

	// The height at point (x, z) between the corners of its tile, as ChunkNode orders a group by it.
	final int getDepth(int x, int z, byte dummy) {
		int tileX = Math.max(0, Math.min(x / scale, cols * -545088407 - 1));
		int tileZ = Math.max(0, Math.min(z / scale, rows * -1632112425 - 1));
		int fx = Math.max(0, Math.min(x - tileX * scale, scale)), fz = Math.max(0, Math.min(z - tileZ * scale, scale));
		int north = tileSize[tileX][tileZ] * (scale - fx) + tileSize[tileX + 1][tileZ] * fx;
		int south = tileSize[tileX][tileZ + 1] * (scale - fx) + tileSize[tileX + 1][tileZ + 1] * fx;
		return (int) (((long) north * (scale - fz) + (long) south * fz) / ((long) scale * scale));
	}

	// Whether the unit draws into the sink at the depth ChunkNode gives, and the draw; what they
	// draw, nothing in the build shows (no unit draws into a sink): nothing.
	boolean canRender(Sink sink, int viewX, int depth, int viewY, int flags, boolean check) {
		return false;
	}

	void render(Sink sink, int viewX, int depth, int viewY, int flags, boolean check) {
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
