/*
 * Keeps a per-cell coverage byte grid for a tile map, with one border cell on every side, and
 * draws it through a grid of chunk tiles. addShadow subtracts a sprite's pixel bytes from coverage
 * and removeShadow adds them back, both clipped to the interior, then mark the overlapping chunks
 * dirty. canPlace samples the same clipped footprint for a zero byte. initChunks must run before
 * drawMasked, which per chunk either draws it whole when any masked tile is visible or rebuilds
 * its index list from the visible tiles only; markDirty does nothing until chunks exist.
 */
package unnamed;

import jaggl.OpenGL;

final class LightMapRenderer {
	/**
	 * Row length of coverage: scaled map width plus one border cell on each side; cells are
	 * addressed as x + y * stride.
	 */
	int stride;
	private int colCount;
	private Context context;
	private int rowCount;
	private int chunkShift;
	private TerrainRenderer2 tileMap;
	/**
	 * Indexed [col][row]; null until initChunks runs.
	 */
	private TerrainTile[][] chunks;
	/**
	 * Holds stride * paddedHeight bytes; byte arithmetic in the block helpers wraps on overflow.
	 */
	byte[] coverage;
	private int paddedHeight;

	/**
	 * x, y is the mask centre in tiles, and mask is indexed [px - x + radius][py - y + radius], so
	 * it must be at least 2 * radius + 1 on each side. perPixel true draws whole chunks; false
	 * uploads only visible tiles' indices.
	 */
	final void drawMasked(int x, int y, int radius, boolean[][] mask, boolean perPixel) {
		context.setDepthMode(0);
		context.setFog(false);
		context.setBlendMode(-2);
		context.setCombineModes(context.getCombineMode(1), context.getCombineMode(1));
		// Example: rasterShift 1 gives 1/256, so the texture matrix below subtracts col * 256 and
		// row * 256 and then scales by 1/256, starting each chunk's texture coordinates at its own
		// origin.
		float scale = 1.0F / ((1 << context.rasterShift) * 128);

		if (perPixel) {
			for (int row = 0; row < rowCount; row++) {
				int y0 = row << chunkShift;
				int y1 = row + 1 << chunkShift;
				for (int col = 0; col < colCount; col++) {
					int x0 = col << chunkShift;
					int x1 = col + 1 << chunkShift;
					// Draw the chunk once if any of its tiles is visible.
					search: for (int px = x0; px < x1; px++) {
						if (px - x >= -radius && px - x <= radius) {
							for (int py = y0; py < y1; py++) {
								if (py - y >= -radius && py - y <= radius && mask[px - x + radius][py - y + radius]) {
									// The texture matrix is set per chunk, and modelview is made
									// current again before drawing.
									OpenGL.glMatrixMode(5890);
									OpenGL.glLoadIdentity();
									OpenGL.glScalef(scale, scale, 1.0F);
									OpenGL.glTranslatef(-col / scale, -row / scale, 1.0F);
									OpenGL.glMatrixMode(5888);
									chunks[col][row].draw();
									// The labelled break ends the search, so each chunk is drawn
									// at most once.
									break search;
								}
							}
						}
					}
				}
			}
		} else {
			for (int row = 0; row < rowCount; row++) {
				int y0 = row << chunkShift;
				int y1 = row + 1 << chunkShift;
				for (int col = 0; col < colCount; col++) {
					int count = 0;
					int x0 = col << chunkShift;
					int x1 = col + 1 << chunkShift;
					WidgetLayout stream = context.vertexWriter;
					// The shared writer is rewound per chunk, so each upload holds only that
					// chunk's indices.
					stream.position = 0;
					for (int py = y0; py < y1; py++) {
						if (py - y >= -radius && py - y <= radius) {
							int index = py * (this.tileMap.cols * -545088407) + x0;
							for (int px = x0; px < x1; px++) {
								if (px - x >= -radius && px - x <= radius && mask[px - x + radius][py - y + radius]) {
									short[] ss = this.tileMap.tileIndices[index];
									if (ss != null) {
										// Indices are written in the context's byte order, each
										// masked to an unsigned 16-bit value; count tallies
										// indices, not bytes.
										if (context.bigEndian) {
											for (int k = 0; k < ss.length; k++) {
												stream.writeShort(ss[k] & 65535, -28392);
												count++;
											}
										} else {
											for (int k = 0; k < ss.length; k++) {
												stream.writeShortLE(-1, ss[k] & 65535);
												count++;
											}
										}
									}
								}
								// index advances for every px, visible or not, so it stays aligned
								// with the tile column.
								index++;
							}
						}
					}
					// Chunks with no visible indices get neither a matrix setup nor an upload.
					if (count > 0) {
						OpenGL.glMatrixMode(5890);
						OpenGL.glLoadIdentity();
						OpenGL.glScalef(scale, scale, 1.0F);
						OpenGL.glTranslatef(-col / scale, -row / scale, 1.0F);
						OpenGL.glMatrixMode(5888);
						chunks[col][row].uploadIndices(stream.payload, count);
					}
				}
			}
		}
		// Resets the texture matrix so later draws are unaffected, leaving modelview current.
		OpenGL.glMatrixMode(5890);
		OpenGL.glLoadIdentity();
		OpenGL.glMatrixMode(5888);
	}

	/**
	 * Converts a coverage rectangle to chunk ranges by removing the border cell and dividing by
	 * 128. Example: x 120, w 20 covers cells 119..138, so (119 >> 7) = 0 to (138 >> 7) = 1 marks
	 * chunks 0 and 1.
	 */
	private final void markDirty(int x, int y, int w, int h) {
		if (chunks == null) {
			return;
		}
		int minCx = (x - 1) >> 7;
		int maxCx = (x - 1 + w - 1) >> 7;
		int minCy = (y - 1) >> 7;
		int maxCy = (y - 1 + h - 1) >> 7;
		for (int cx = minCx; cx <= maxCx; cx++) {
			TerrainTile[] column = chunks[cx];
			for (int cy = minCy; cy <= maxCy; cy++) {
				column[cy].dirty = true;
			}
		}
	}

	/**
	 * Adds a width by height block of src into dst, four bytes at a time and then the remainder,
	 * skipping dstSkip and srcSkip bytes after each row. Counters run from negative up to zero.
	 * Example: width 6 gives one group of four and two single bytes per row.
	 */
	private static final void addBlock(byte[] dst, byte[] src, int srcOffset, int dstOffset, int width, int height, int dstSkip, int srcSkip) {
		int quads = -(width >> 2);
		int rem = -(width & 3);
		for (int row = -height; row < 0; row++) {
			for (int col = quads; col < 0; col++) {
				int d0 = dstOffset;
				dstOffset++;
				dst[d0] += src[srcOffset++];
				int d1 = dstOffset;
				dstOffset++;
				dst[d1] += src[srcOffset++];
				int d2 = dstOffset;
				dstOffset++;
				dst[d2] += src[srcOffset++];
				int d3 = dstOffset;
				dstOffset++;
				dst[d3] += src[srcOffset++];
			}
			for (int col = rem; col < 0; col++) {
				int d0 = dstOffset;
				dstOffset++;
				dst[d0] += src[srcOffset++];
			}
			dstOffset += dstSkip;
			srcOffset += srcSkip;
		}
	}

	/**
	 * Places the sprite at (x, y) plus its origin and the border cell, and clips it to rows
	 * 1..paddedHeight-2 and columns 1..stride-2. It returns false if nothing remains; otherwise
	 * isEdgeClear samples the footprint with step 8 and reports whether any sampled byte is zero.
	 */
	final boolean canPlace(Sink sink, int x, int y) {
		Rasterizer2 entry = (Rasterizer2) sink;
		int px = x + (entry.originX + 1);
		int py = y + (entry.originY + 1);
		int index = px + py * stride;

		int rows = entry.height;
		int cols = entry.width;
		int skip = stride - cols;

		if (py <= 0) {
			// Example: py -2 trims 3 rows and starts at row 1.
			int over = 1 - py;
			rows -= over;
			index += over * stride;
			py = 1;
		}
		if (py + rows >= paddedHeight) {
			rows -= py + rows + 1 - paddedHeight;
		}

		if (px <= 0) {
			int over = 1 - px;
			cols -= over;
			index += over;
			skip += over;
			px = 1;
		}
		if (px + cols >= stride) {
			int over = px + cols + 1 - stride;
			cols -= over;
			skip += over;
		}

		if (cols <= 0 || rows <= 0) {
			return false;
		}

		int shift = 8;
		// Passed as isEdgeClear's row jump: this row's leftover skip plus seven full rows, so only
		// every eighth row is read.
		int start = skip + (shift - 1) * stride;
		return isEdgeClear(coverage, index, cols, rows, start, shift);
	}

	/**
	 * Clips like canPlace but also advances the sprite's source offset past the trimmed rows and
	 * columns, so pixels stay aligned. It then subtracts them from coverage and marks the touched
	 * chunks dirty; removeShadow is the exact inverse with identical clipping.
	 */
	final void addShadow(Sink sink, int x, int y) {
		Rasterizer2 entry = (Rasterizer2) sink;
		int px = x + (entry.originX + 1);
		int py = y + (entry.originY + 1);
		int index = px + py * stride;
		int srcOffset = 0;

		int rows = entry.height;
		int cols = entry.width;
		int skip = stride - cols;
		int srcSkip = 0;

		if (py <= 0) {
			int over = 1 - py;
			rows -= over;
			// Each trimmed row skips a whole source row at the sprite's full width.
			srcOffset += over * cols;
			index += over * stride;
			py = 1;
		}
		if (py + rows >= paddedHeight) {
			rows -= py + rows + 1 - paddedHeight;
		}

		if (px <= 0) {
			int over = 1 - px;
			cols -= over;
			srcOffset += over;
			index += over;
			// Columns trimmed on either side must also be skipped in the source at each row end.
			srcSkip += over;
			skip += over;
			px = 1;
		}
		if (px + cols >= stride) {
			int over = px + cols + 1 - stride;
			cols -= over;
			srcSkip += over;
			skip += over;
		}

		if (cols <= 0 || rows <= 0) {
			return;
		}
		subtractBlock(coverage, entry.pixels, srcOffset, index, cols, rows, skip, srcSkip);
		// Uses the clipped px, py so only chunks actually touched become dirty.
		markDirty(px, py, cols, rows);
	}

	/**
	 * Mirror of addShadow that uses addBlock, so an add followed by a remove at the same spot
	 * restores coverage.
	 */
	final void removeShadow(Sink sink, int x, int y) {
		Rasterizer2 entry = (Rasterizer2) sink;
		int px = x + (entry.originX + 1);
		int py = y + (entry.originY + 1);
		int index = px + py * stride;
		int srcOffset = 0;

		int rows = entry.height;
		int cols = entry.width;
		int skip = stride - cols;
		int srcSkip = 0;

		if (py <= 0) {
			int over = 1 - py;
			rows -= over;
			srcOffset += over * cols;
			index += over * stride;
			py = 1;
		}
		if (py + rows >= paddedHeight) {
			rows -= py + rows + 1 - paddedHeight;
		}

		if (px <= 0) {
			int over = 1 - px;
			cols -= over;
			srcOffset += over;
			index += over;
			srcSkip += over;
			skip += over;
			px = 1;
		}
		if (px + cols >= stride) {
			int over = px + cols + 1 - stride;
			cols -= over;
			srcSkip += over;
			skip += over;
		}

		if (cols <= 0 || rows <= 0) {
			return;
		}
		addBlock(coverage, entry.pixels, srcOffset, index, cols, rows, skip, srcSkip);
		markDirty(px, py, cols, rows);
	}

	/**
	 * Each tile receives its coverage origin col * 128 + 1, row * 128 + 1, which lies past the
	 * border cell.
	 */
	final void initChunks() {
		chunks = new TerrainTile[colCount][rowCount];
		for (int row = 0; row < rowCount; row++) {
			for (int col = 0; col < colCount; col++) {
				chunks[col][row] = new TerrainTile(context, this, this.tileMap, col, row, chunkShift, col * 128 + 1, row * 128 + 1);
			}
		}
	}

	/**
	 * Per sampled row it checks every step-th byte and then the row's last byte, returning true at
	 * the first zero. pos - 1 lands on offset + width - 1 because pad undoes the overshoot of the
	 * last step. Example: width 20, step 8 checks columns 0, 8, 16 and 19.
	 */
	private static final boolean isEdgeClear(byte[] data, int offset, int width, int height, int stride, int step) {
		int rem = width % step;
		int pad;
		if (rem != 0) {
			pad = step - rem;
		} else {
			pad = 0;
		}
		int rowsNeg = -((height + step - 1) / step);
		int colsNeg = -((width + step - 1) / step);
		for (int row = rowsNeg; row < 0; row++) {
			for (int col = colsNeg; col < 0; col++) {
				if (data[offset] == 0) {
					return true;
				}
				offset += step;
			}
			int pos = offset - pad;
			if (data[pos - 1] == 0) {
				return true;
			}
			offset = pos + stride;
		}
		return false;
	}

	/**
	 * Same traversal as addBlock, but it subtracts.
	 */
	private static final void subtractBlock(byte[] dst, byte[] src, int srcOffset, int dstOffset, int width, int height, int dstSkip, int srcSkip) {
		int quads = -(width >> 2);
		int rem = -(width & 3);
		for (int row = -height; row < 0; row++) {
			for (int col = quads; col < 0; col++) {
				int d0 = dstOffset;
				dstOffset++;
				dst[d0] -= src[srcOffset++];
				int d1 = dstOffset;
				dstOffset++;
				dst[d1] -= src[srcOffset++];
				int d2 = dstOffset;
				dstOffset++;
				dst[d2] -= src[srcOffset++];
				int d3 = dstOffset;
				dstOffset++;
				dst[d3] -= src[srcOffset++];
			}
			for (int col = rem; col < 0; col++) {
				int d0 = dstOffset;
				dstOffset++;
				dst[d0] -= src[srcOffset++];
			}
			dstOffset += dstSkip;
			srcOffset += srcSkip;
		}
	}

	/**
	 * stride and paddedHeight are map size times tile size, shifted down by rasterShift, plus 2
	 * for the border.
	 */
	LightMapRenderer(Context context, TerrainRenderer2 tiles) {
		this.context = context;
		this.tileMap = tiles;
		stride = 2 + ((this.tileMap.cols * -545088407) * (this.tileMap.tileSize * 1072495561) >> this.context.rasterShift);
		paddedHeight = 2 + ((this.tileMap.rows * -1632112425) * (this.tileMap.tileSize * 1072495561) >> this.context.rasterShift);
		coverage = new byte[stride * paddedHeight];
		this.chunkShift = 7 + this.context.rasterShift - this.tileMap.tileShift * 929631511;
		// Chunk counts are tile counts shifted down by chunkShift; leftover tiles at the right and
		// bottom edges get no chunk.
		this.colCount = (this.tileMap.cols * -545088407) >> this.chunkShift;
		this.rowCount = (this.tileMap.rows * -1632112425) >> this.chunkShift;
	}
}
