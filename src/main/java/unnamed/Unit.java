package unnamed;

/**
 * A unit of terrain (the landscape renderers' height map): a grid of cols by rows tiles (tileSize
 * units each, 1 << tileShift) whose corner heights are heights, drawn cell by cell. The short-named members are the native renderer's; nothing in the build shows what they mean.
 */
abstract class Unit {
	int cols;
	int rows;
	int[][] heights;
	// How many units wide a tile is, and its log2.
	int tileSize;
	int tileShift;

	Unit(int cols, int rows, int scale, int[][] heights) {
		// cols, rows, tileSize and tileShift are stored multiplied. heightAt and getDepth multiply
		// them back before use, so any other reader must do the same.
		this.cols = cols * -1844661287;
		this.rows = rows * -797179161;
		this.tileSize = scale * -445116807;
		// numberOfTrailingZeros gives the log2 only for a power of two; 96 gives 5.
		this.tileShift = Integer.numberOfTrailingZeros(scale) * 131136167;
		this.heights = heights;
	}

	// The height at the corner of tile (x, z), within the grid. Smaller heights are higher.
	final int heightAt(int z, boolean dummy, int x) {
		// Clamped to 0..cols and 0..rows, which are corner indices, so heights must have cols + 1
		// by rows + 1 entries.
		x = Math.max(0, Math.min(x, cols * -545088407));
		z = Math.max(0, Math.min(z, rows * -1632112425));
		return heights[x][z];
	}

	// The height at point (x, z) between the corners of its tile, as ChunkNode orders a group by it.
	final int getDepth(int x, int z, byte dummy) {
		int scale = tileSize * 1072495561;
		// The tile index is clamped to cols - 1, so the + 1 corner below stays in range. scale
		// must not be 0, or the division throws.
		int tileX = Math.max(0, Math.min(x / scale, cols * -545088407 - 1));
		int tileZ = Math.max(0, Math.min(z / scale, rows * -1632112425 - 1));
		// fx and fz run from 0 to scale within the tile.
		int fx = Math.max(0, Math.min(x - tileX * scale, scale)), fz = Math.max(0, Math.min(z - tileZ * scale, scale));
		int north = heights[tileX][tileZ] * (scale - fx) + heights[tileX + 1][tileZ] * fx;
		int south = heights[tileX][tileZ + 1] * (scale - fx) + heights[tileX + 1][tileZ + 1] * fx;
		// Long, since a height times scale squared can pass the int range. With scale 128, corners
		// 0 on the west and 128 on the east, and fx 32, north = south = 4096, which gives 4096 *
		// 128 / 16384 = 32.
		return (int) (((long) north * (scale - fz) + (long) south * fz) / ((long) scale * scale));
	}

	// Whether the unit draws into the sink at the depth ChunkNode gives, and the draw; what they
	// draw, nothing in the build shows (no unit draws into a sink): nothing.
	boolean canRender(Sink sink, int viewX, int depth, int viewY, int flags, boolean check) {
		// A subclass that draws must override both canRender and render.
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
