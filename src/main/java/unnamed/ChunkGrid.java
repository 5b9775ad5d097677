/*
 * Keeps a byte coverage map over the landscape, with a one-entry border on every side, and a grid
 * of LightMap cells that each cover 128 map entries per axis. draw adds a patch's bytes into the
 * map and erase subtracts them; both clip to the inner area and then mark the overlapped cells
 * dirty. test clips the same way and reports whether the patch area has a zero entry on a sparse
 * sample grid. build must run before render, which draws each cell whose tiles fall inside a
 * square radius around a centre and pass a mask, either cell by cell or from one shared index
 * buffer.
 */
package unnamed;

import java.nio.ByteBuffer;

final class ChunkGrid {
	/**
	 * Indexed [cellX][cellY]; null before build and for cells without faces, and each per-entry
	 * reader checks for null.
	 */
	private LightMap[][] cells;
	private Context2 renderer;
	private LandscapeRenderer landscape;
		/**
		 * Row-major, stride entries per row and rows rows; the first and last row and column are a
		 * border that draw, erase and test never write or read.
		 */
		byte[] coverage;
		int stride;
		private int rows;
		/**
		 * A cell's width in tiles as a power of two; render turns cell indices into tile ranges
		 * with cellX << shift.
		 */
		private int shift;
		private int cellsX;
		private int cellsY;

	/**
	 * Takes coverage coordinates, which are one ahead because of the border, and marks every
	 * existing cell overlapped by the w by h area dirty. Example: fromX 130 and w 10 give 129 >> 7
	 * = 1 and 138 >> 7 = 1, so only column 1. Before build it does nothing.
	 */
	private final void invalidateCells(int fromX, int fromY, int w, int h) {
		if (this.cells == null) {
			return;
		}
		// each cell spans 128 coverage entries per axis
		int fromCellX = ((fromX - 1) >> 7);
		int toCellX = (((fromX - 1) + w - 1) >> 7);
		int fromCellY = ((fromY - 1) >> 7);
		int toCellY = (((fromY - 1) + h - 1) >> 7);
		for (int x = fromCellX; x <= toCellX; ++x) {
			LightMap[] column = this.cells[x];
			for (int y = fromCellY; y <= toCellY; ++y) {
				if (column[y] != null) {
					column[y].dirty = true;
				}
			}
		}
	}

	static ByteBuffer putShort(ByteBuffer buf, short s) {
		return buf.putShort(s);
	}

	/**
	 * Before each cell is drawn, the camera matrix gets a scale of one over (128 << rasterShift)
	 * and entries 12 and 13 are set to minus the cell indices. mask is read at [x - centerX +
	 * radius][y - centerY + radius], so it must span at least 2 * radius + 1 on each axis. Needs
	 * build to have run.
	 */
	final void render(CameraController cam, int centerX, int centerY, int radius, boolean[][] mask, boolean bufferStorage) {
		float cellScale = 1.0f / ((float) (128 * (1 << this.renderer.rasterShift)));
		// With bufferStorage each cell draws its own geometry, whole, as soon as any one of its
		// tiles is visible.
		if (bufferStorage) {
			for (int cellY = 0; cellY < this.cellsY; ++cellY) {
				int yStart = (cellY << this.shift);
				int yEnd = ((cellY + 1) << this.shift);
				for (int cellX = 0; cellX < this.cellsX; ++cellX) {
					if (this.cells[cellX][cellY] == null) {
						continue;
					}
					int xStart = (cellX << this.shift);
					int xEnd = ((cellX + 1) << this.shift);
					int x = xStart;
					while (x < xEnd) {
						if (x - centerX >= -radius && x - centerX <= radius) {
							for (int y = yStart; y < yEnd; ++y) {
								if (y - centerY >= -radius && y - centerY <= radius && mask[x - centerX + radius][y - centerY + radius]) {
									cam.position.setScale(cellScale, cellScale, 1.0f, 1.0f);
									cam.position.values[12] = -cellX;
									cam.position.values[13] = -cellY;
									this.cells[cellX][cellY].render(cam);
									// Setting x to xEnd and breaking lets the ++x below end the
									// while loop, so a cell is drawn at most once.
									x = xEnd;
									break;
								}
							}
						}
						++x;
					}
				}
			}
		} else {
			// Otherwise the indices of every visible tile are packed into the shared scratch
			// buffer, and vertexCounts records how many each cell added, in the same cellY-outer,
			// cellX-inner order that the drawing loop below uses.
			int[] vertexCounts = new int[this.cellsX * this.cellsY];
			ByteBuffer buf = this.renderer.scratch;
			buf.clear();
			int idx = 0;
			for (int cellY = 0; cellY < this.cellsY; ++cellY) {
	int yStart = (cellY << this.shift);
				int yEnd = ((cellY + 1) << this.shift);
				for (int cellX = 0; cellX < this.cellsX; ++cellX) {
					int count = 0;
					LightMap cell = this.cells[cellX][cellY];
					if (cell != null) {
						int xStart = (cellX << this.shift);
						int xEnd = ((cellX + 1) << this.shift);
						for (int y = yStart; y < yEnd; ++y) {
							if (y - centerY >= -radius && y - centerY <= radius) {
								// Row-major tile index; it is advanced for every x, visible or
								// not, so it stays in step with x.
								int tileIdx = y * (this.landscape.cols * -545088407) + xStart;
								for (int x = xStart; x < xEnd; ++x) {
									if (x - centerX >= -radius && x - centerX <= radius && mask[x - centerX + radius][y - centerY + radius]) {
										short[] tris = this.landscape.tileIndices[tileIdx];
										if (tris != null) {
											for (int i = 0; i < tris.length; ++i) {
												ChunkGrid.putShort(buf, tris[i]);
												++count;
											}
										}
									}
									++tileIdx;
								}
							}
						}
					}
					vertexCounts[idx] = count;
					++idx;
				}
			}
			// No visible tile at all, so there is nothing to upload or draw.
			if (buf.position() == 0) {
				return;
			}
			int totalBytes = buf.position();
			// Buffer positions are in bytes and each index is a short, so the array holds
			// totalBytes / 2 indices.
			Renderable2 buffer = this.renderer.getIndexArray(totalBytes / 2);
			buffer.offer(0, totalBytes, this.renderer.scratchAddress);
			int offset = 0;
			int countIdx = 0;
			for (int cellY = 0; cellY < this.cellsY; ++cellY) {
				for (int cellX = 0; cellX < this.cellsX; ++cellX, ++countIdx) {
					if (vertexCounts[countIdx] == 0) {
						continue;
					}
					cam.position.setScale(cellScale, cellScale, 1.0f, 1.0f);
					cam.position.values[12] = -cellX;
					cam.position.values[13] = -cellY;
					// A nonzero count implies the cell is not null. Counts are indices, three per
					// triangle, and offset advances in indices: two tiles of 6 indices give 12,
					// drawn as 4 triangles, and the next cell starts at offset 12.
					this.cells[cellX][cellY].render(cam, buffer, offset, vertexCounts[countIdx] / 3);
					offset += vertexCounts[countIdx];
				}
			}
		}
	}

	/**
	 * Reads every cellSize-th entry of each sampled row plus the row's last entry, and returns
	 * true at the first zero. After the inner loop idx has moved ceil(w / cellSize) * cellSize, so
	 * subtracting extraW leaves it at startIndex + w and idx - 1 is the last column. Example: w 20
	 * and cellSize 8 read offsets 0, 8 and 16, then extraW 4 brings idx to 20 and offset 19 is
	 * read. skipNext must carry idx to the next sampled row; h gives ceil(h / cellSize) rows.
	 */
	private final static boolean hasEmptyCell(byte[] bitmap, int startIndex, int w, int h, int skipNext, int cellSize) {
		int extraW = (w % cellSize == 0) ? 0 : (cellSize - w % cellSize);
		int endY = -((h + cellSize - 1) / cellSize);
		int endX = -((w + cellSize - 1) / cellSize);
		int idx = startIndex;
		int y = endY;
		while (y < 0) {
			int x = endX;
			while (x < 0) {
				if (bitmap[idx] == 0) {
					return true;
				}
				idx += cellSize;
				++x;
			}
			idx -= extraW;
			if (bitmap[idx - 1] == 0) {
				return true;
			}
			idx += skipNext;
			++y;
		}
		return false;
	}

	/**
	 * Subtracts a w by h block of src from dst, four entries per pass plus w & 3 leftovers; w 7
	 * means one pass of four, then three singles. The skips move each index from one row's end to
	 * the next row's start. Byte arithmetic wraps, so subtracting what addRows added restores the
	 * earlier bytes exactly.
	 */
	private final static void subtractRows(byte[] dst, byte[] src, int srcIndex, int dstIndex, int w, int h, int skipNext, int skipNextSrc) {
		int fastW = -(w >> 2);
		int tailW = -(w & 3);
		int y = -h;
		while (y < 0) {
			int x = fastW;
			while (x < 0) {
				dst[dstIndex++] -= src[srcIndex++];
				dst[dstIndex++] -= src[srcIndex++];
				dst[dstIndex++] -= src[srcIndex++];
				dst[dstIndex++] -= src[srcIndex++];
				++x;
			}
			x = tailW;
			while (x < 0) {
				dst[dstIndex++] -= src[srcIndex++];
				++x;
			}
			dstIndex += skipNext;
			srcIndex += skipNextSrc;
			++y;
		}
	}

	/**
	 * Adds the patch into coverage at the given position plus the patch origin, shifted by one for
	 * the border. drawHeight holds the horizontal extent (deltaX) and drawWidth the vertical one
	 * (deltaY). Each clip below keeps the target inside the border and moves the source to match.
	 */
	final void draw(Sink bitmap, int cellX, int cellY) {
		SoftwareRaster patch = (SoftwareRaster) bitmap;
		int dstX = cellX + patch.originX + 1;
		int dstY = cellY + patch.originY + 1;
		int startIndex = dstY * this.stride + dstX;
		int srcIndex = 0;
		int drawWidth = patch.deltaY;
		int drawHeight = patch.deltaX;
		int skipNext = this.stride - drawHeight;
		int skipNextSrc = 0;
		// Top clip: skip crop source rows, each drawHeight long because no column has been clipped
		// yet, and move the target down as many rows.
		if (dstY <= 0) {
			int crop = 1 - dstY;
			drawWidth -= crop;
			srcIndex += drawHeight * crop;
			startIndex += this.stride * crop;
			dstY = 1;
		}
		// The last row stays border: rows 100, dstY 95 and 10 rows give crop 6, leaving rows 95 to
		// 98.
		if (dstY + drawWidth >= this.rows) {
			int crop = dstY + drawWidth + 1 - this.rows;
			drawWidth -= crop;
		}
		// Both rows shrink by crop, so both skips grow by crop to land on the same column of the
		// next row.
		if (dstX <= 0) {
			int crop = 1 - dstX;
			drawHeight -= crop;
			srcIndex += crop;
			startIndex += crop;
			skipNextSrc += crop;
			skipNext += crop;
			dstX = 1;
		}
		// Dropping trailing columns only lengthens the skips.
		if (dstX + drawHeight >= this.stride) {
			int crop = dstX + drawHeight + 1 - this.stride;
			drawHeight -= crop;
			skipNextSrc += crop;
			skipNext += crop;
		}
		// The patch lies wholly in the border or outside the map.
		if (drawHeight <= 0 || drawWidth <= 0) {
			return;
		}
		addRows(this.coverage, patch.pixels, srcIndex, startIndex, drawHeight, drawWidth, skipNext, skipNextSrc);
		// Only the clipped area is marked; invalidateCells undoes the one-entry border offset
		// itself.
		this.invalidateCells(dstX, dstY, drawHeight, drawWidth);
	}

	/**
	 * Clips exactly as draw but only reads: false when nothing remains after clipping, else
	 * whether any sampled entry under the patch is zero.
	 */
	final boolean test(Sink bitmap, int cellX, int cellY) {
		SoftwareRaster patch = (SoftwareRaster) bitmap;
		int dstX = cellX + patch.originX + 1;
		int dstY = cellY + patch.originY + 1;
		int startIndex = dstY * this.stride + dstX;
		int drawWidth = patch.deltaY;
		int drawHeight = patch.deltaX;
		int skipNext = this.stride - drawHeight;
		if (dstY <= 0) {
			int crop = 1 - dstY;
			drawWidth -= crop;
			startIndex += this.stride * crop;
			dstY = 1;
		}
		if (dstY + drawWidth >= this.rows) {
			int crop = dstY + drawWidth + 1 - this.rows;
			drawWidth -= crop;
		}
		if (dstX <= 0) {
			int crop = 1 - dstX;
			drawHeight -= crop;
			startIndex += crop;
			skipNext += crop;
			dstX = 1;
		}
		if (dstX + drawHeight >= this.stride) {
			int crop = dstX + drawHeight + 1 - this.stride;
			drawHeight -= crop;
			skipNext += crop;
		}
		if (drawHeight <= 0 || drawWidth <= 0) {
			return false;
		}
		int spacing = 8;
		// The seven extra strides make skipNext jump from one sampled row to the row 8 further
		// down.
		skipNext += this.stride * (spacing - 1);
		return ChunkGrid.hasEmptyCell(this.coverage, startIndex, drawHeight, drawWidth, skipNext, spacing);
	}

	/**
	 * stride and rows are the landscape's extent in tiles times tile size, shifted down by
	 * rasterShift, plus 2 for the border. cellsX and cellsY count whole cells only, since the
	 * shift truncates, so tiles past cellsX << shift in a row belong to no cell.
	 */
	ChunkGrid(Context2 renderer, LandscapeRenderer landscape) {
		this.renderer = renderer;
		this.landscape = landscape;
		this.stride = 2 + ((this.landscape.cols * -545088407 * (this.landscape.tileSize * 1072495561)) >> this.renderer.rasterShift);
		this.rows = 2 + ((this.landscape.rows * -1632112425 * (this.landscape.tileSize * 1072495561)) >> this.renderer.rasterShift);
		this.coverage = new byte[this.stride * this.rows];
		this.shift = 7 + this.renderer.rasterShift - this.landscape.tileShift * 929631511;
		this.cellsX = this.landscape.cols * -545088407 >> this.shift;
		this.cellsY = this.landscape.rows * -1632112425 >> this.shift;
	}

	/**
	 * Mirror of subtractRows using +=, with the same rules for w, h and the two skips.
	 */
	private final static void addRows(byte[] dst, byte[] src, int srcIndex, int dstIndex, int w, int h, int skipNext, int skipNextSrc) {
		int fastW = -(w >> 2);
		int tailW = -(w & 3);
		int y = -h;
		while (y < 0) {
			int x = fastW;
			while (x < 0) {
				dst[dstIndex++] += src[srcIndex++];
				dst[dstIndex++] += src[srcIndex++];
				dst[dstIndex++] += src[srcIndex++];
				dst[dstIndex++] += src[srcIndex++];
				++x;
			}
			x = tailW;
			while (x < 0) {
				dst[dstIndex++] += src[srcIndex++];
				++x;
			}
			dstIndex += skipNext;
			srcIndex += skipNextSrc;
			++y;
		}
	}

	/**
	 * Each cell's coverage origin is x * 128 + 1, y * 128 + 1, matching the border and the
	 * 128-entry span that invalidateCells assumes. Cells without faces become null, so render and
	 * invalidateCells skip them. A later call replaces the whole grid.
	 */
	final void build() {
		this.cells = new LightMap[this.cellsX][this.cellsY];
		for (int y = 0; y < this.cellsY; ++y) {
			for (int x = 0; x < this.cellsX; ++x) {
				this.cells[x][y] = new LightMap(this.renderer, this, this.landscape, x, y, this.shift, x * 128 + 1, y * 128 + 1);
				if (this.cells[x][y].faceCount == 0) {
					this.cells[x][y] = null;
				}
			}
		}
	}

	/**
	 * Clips as draw does and then subtracts, so an erase with the same patch and position undoes a
	 * draw exactly.
	 */
	final void erase(Sink bitmap, int cellX, int cellY) {
		SoftwareRaster patch = (SoftwareRaster) bitmap;
		int dstX = cellX + patch.originX + 1;
		int dstY = cellY + patch.originY + 1;
		int startIndex = dstY * this.stride + dstX;
		int srcIndex = 0;
		int drawWidth = patch.deltaY;
		int drawHeight = patch.deltaX;
		int skipNext = this.stride - drawHeight;
		int skipNextSrc = 0;
		if (dstY <= 0) {
			int crop = 1 - dstY;
			drawWidth -= crop;
			srcIndex += drawHeight * crop;
			startIndex += this.stride * crop;
			dstY = 1;
		}
		if (dstY + drawWidth >= this.rows) {
			int crop = dstY + drawWidth + 1 - this.rows;
			drawWidth -= crop;
		}
		if (dstX <= 0) {
			int crop = 1 - dstX;
			drawHeight -= crop;
			srcIndex += crop;
			startIndex += crop;
			skipNextSrc += crop;
			skipNext += crop;
			dstX = 1;
		}
		if (dstX + drawHeight >= this.stride) {
			int crop = dstX + drawHeight + 1 - this.stride;
			drawHeight -= crop;
			skipNextSrc += crop;
			skipNext += crop;
		}
		if (drawHeight <= 0 || drawWidth <= 0) {
			return;
		}
		ChunkGrid.subtractRows(this.coverage, patch.pixels, srcIndex, startIndex, drawHeight, drawWidth, skipNext, skipNextSrc);
		this.invalidateCells(dstX, dstY, drawHeight, drawWidth);
	}
}
