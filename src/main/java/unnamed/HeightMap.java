package unnamed;

/**
 * A level's ground: the heights at the corners of cols x rows tiles, each tileSize units wide
 * (1 << shift). Smaller heights are higher. The counts and sizes are stored multiplied.
 */
class HeightMap {
	int cols;
	int rows;
	int tileSize;
	int shift;
	int[][] heights;

	HeightMap(int cols, int rows, int tileSize, int[][] heights) {
		this.cols = cols * -1844661287;
		this.rows = rows * -797179161;
		this.tileSize = tileSize * -445116807;
		this.shift = Integer.numberOfTrailingZeros(tileSize) * 131136167;
		this.heights = heights;
	}

	// The height at the corner of tile (x, z), within the map.
	final int heightAt(int z, boolean dummy, int x) {
		x = Math.max(0, Math.min(x, cols * -545088407));
		z = Math.max(0, Math.min(z, rows * -1632112425));
		return heights[x][z];
	}

	// The height at world point (x, z), between the corners of its tile.
	final int elevAt(int x, int z, byte dummy) {
		int tileShift = shift * 929631511;
		int tileX = x >> tileShift, tileZ = z >> tileShift;
		if (tileX < 0 || tileZ < 0 || tileX >= cols * -545088407 || tileZ >= rows * -1632112425) {
			return 0;
		}
		int size = tileSize * 1072495561;
		int fx = x & size - 1, fz = z & size - 1;
		int north = heights[tileX][tileZ] * (size - fx) + heights[tileX + 1][tileZ] * fx >> tileShift;
		int south = heights[tileX][tileZ + 1] * (size - fx) + heights[tileX + 1][tileZ + 1] * fx >> tileShift;
		return north * (size - fz) + south * fz >> tileShift;
	}
}
