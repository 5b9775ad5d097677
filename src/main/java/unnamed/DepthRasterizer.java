/*
 * Rasterizes triangles into the int depth buffer of a ShadowRenderer, whose tilesWide and
 * tilesHigh give the row width and the row count. drawTriangle rejects far-out or degenerate
 * triangles and builds edge positions in 12-bit fixed point and depth in 8-bit fixed point. It
 * then walks rows from the top vertex to the middle one and on to the bottom, handing each row to
 * drawSpan. The mode field picks between writing nearer depths and only testing against stored
 * ones, and a false return from any span ends the triangle at once.
 */
package unnamed;

final class DepthRasterizer {

	/**
	 * The renderer is kept by reference, so every draw reads its current depth buffer and grid
	 * size.
	 */
	DepthRasterizer(ShadowRenderer renderer) {
		context = renderer;
	}

	// Mode 1 writes the span into the depth buffer; other modes only test it and fail when a pixel lies in front.
	final boolean drawSpan(int[] buffer, int off, int unused, int csx, int cex, int depth, int depthStep, int fcw) {
		// The span covers columns csx up to cex-1 of the row starting at off; cex is clamped to
		// the row width fcw and csx to 0, and the unused argument is never read.
		if(cex > fcw) {
			cex = fcw;
		}

		if(csx < 0) {
			csx = 0;
		}

		// A negative width means the clamped span is empty, so nothing is touched and the call
		// counts as passed; a zero width also passes after doing nothing.
		int deltaX = cex - csx;
		if(deltaX >= 0) {
			// Backing off by one lets every store pre-increment off, so the first touched cell is
			// off+csx.
			off += csx - 1;
			// The loop is unrolled by four: for csx=2 and cex=9 the 7 pixels run as one block of
			// four, then the remaining 7&3 = 3 one at a time.
			deltaX >>= 2;
			// Depth arrives as the row's value at column 0 and is advanced here to column csx.
			depth += depthStep * csx;
			if(this.mode == 1) {
				// Adds the number of four-pixel blocks, not pixels, so remainder pixels are not
				// counted.
				this.pixelCount += deltaX;

				while(true) {
					--deltaX;
					if(deltaX < 0) {
						deltaX = cex - csx & 3;

						while(true) {
							--deltaX;
							if(deltaX < 0) {
								break;
							}

							++off;
							// A smaller value is kept, so overlapping triangles leave the minimum
							// depth in each cell.
							if(depth < buffer[off]) {
								buffer[off] = depth;
							}

							depth += depthStep;
						}
						break;
					}

					++off;
					if(depth < buffer[off]) {
						buffer[off] = depth;
					}

					depth += depthStep;
					++off;
					if(depth < buffer[off]) {
						buffer[off] = depth;
					}

					depth += depthStep;
					++off;
					if(depth < buffer[off]) {
						buffer[off] = depth;
					}

					depth += depthStep;
					++off;
					if(depth < buffer[off]) {
						buffer[off] = depth;
					}

					depth += depthStep;
				}
			} else {
				// The test passes at a cell only when the stored value is at most depth - 39424,
				// the same offset that drawTriangle's mode-2 vertex checks subtract.
				int biasedDepth = depth - 39424;

				while(true) {
					--deltaX;
					if(deltaX < 0) {
						deltaX = cex - csx & 3;

						while(true) {
							--deltaX;
							if(deltaX < 0) {
								break;
							}

							++off;
							if(biasedDepth < buffer[off]) {
								return false;
							}

							biasedDepth += depthStep;
						}
						break;
					}

					++off;
					if(biasedDepth < buffer[off]) {
						return false;
					}

					biasedDepth += depthStep;
					++off;
					if(biasedDepth < buffer[off]) {
						return false;
					}

					biasedDepth += depthStep;
					++off;
					if(biasedDepth < buffer[off]) {
						return false;
					}

					biasedDepth += depthStep;
					++off;
					if(biasedDepth < buffer[off]) {
						return false;
					}

					biasedDepth += depthStep;
				}
			}

			return true;
		} else {
			return true;
		}
	}

	/**
	 * Returns false when a coordinate lies outside -2009..2009, when the three points are
	 * collinear, or when a mode-2 test fails at a vertex or in a span. It returns true otherwise,
	 * including for triangles lying wholly below the last row. x and y are buffer columns and
	 * rows, and z is scaled by 256 into buffer units.
	 */
	final boolean drawTriangle(int y1, int y2, int y3, int x1, int x2, int x3, int z1, int z2, int z3) {
		if(y1 > 2009) {
			return false;
		} else if(y2 > 2009) {
			return false;
		} else if(y3 > 2009) {
			return false;
		} else if(x1 > 2009) {
			return false;
		} else if(x2 > 2009) {
			return false;
		} else if(x3 > 2009) {
			return false;
		} else if(y1 < -2009) {
			return false;
		} else if(y2 < -2009) {
			return false;
		} else if(y3 < -2009) {
			return false;
		} else if(x1 < -2009) {
			return false;
		} else if(x2 < -2009) {
			return false;
		} else if(x3 < -2009) {
			return false;
		} else {
			// Mode 2 first tests each vertex's own cell, skipping any vertex whose flattened index
			// falls outside the buffer, before it scans whole spans.
			if(this.mode == 2) {
				int index = x1 + y1 * this.context.tilesWide;
				if(index >= 0 && index < this.context.depthBuffer.length && (z1 << 8) - 39424 < this.context.depthBuffer[index]) {
					return false;
				}

				index = x2 + y2 * this.context.tilesWide;
				if(index >= 0 && index < this.context.depthBuffer.length && (z2 << 8) - 39424 < this.context.depthBuffer[index]) {
					return false;
				}

				index = x3 + y3 * this.context.tilesWide;
				if(index >= 0 && index < this.context.depthBuffer.length && (z3 << 8) - 39424 < this.context.depthBuffer[index]) {
					return false;
				}
			}

			// These deltas are taken before the rows are widened below, so the depth gradients
			// follow the true vertices while the edge slopes use the widened rows.
			int dx12 = x2 - x1;
			int dy12 = y2 - y1;
			int dx13 = x3 - x1;
			int dy13 = y3 - y1;
			int dz12 = z2 - z1;
			int dz13 = z3 - z1;

			// Widen the triangle by one row at its top and bottom vertices.
			if(y1 < y2 && y1 < y3) {
				// Ties resolve by order: with y1 = y2 = 5 and y3 = 9 the first test fails and y2 <
				// y3 holds, so y2 becomes 4 and y3 becomes 10.
				--y1;
				if(y2 > y3) {
					++y2;
				} else {
					++y3;
				}
			} else if(y2 < y3) {
				--y2;
				if(y1 > y3) {
					++y1;
				} else {
					++y3;
				}
			} else {
				--y3;
				if(y1 > y2) {
					++y1;
				} else {
					++y2;
				}
			}

			// Edge slopes in x per row, scaled by 4096.
			int slope12 = 0;
			if(y2 != y1) {
				// For a widened edge from (0,0) to (10,5) this gives (10<<12)/5 = 8192, two
				// columns per row; equal rows leave the slope at 0 and avoid a division by zero.
				slope12 = (x2 - x1 << 12) / (y2 - y1);
			}

			int slope23 = 0;
			if(y3 != y2) {
				slope23 = (x3 - x2 << 12) / (y3 - y2);
			}

			int slope31 = 0;
			if(y3 != y1) {
				slope31 = (x1 - x3 << 12) / (y1 - y3);
			}

			// det is twice the signed area of the triangle; zero means the points are collinear,
			// so nothing is drawn and the call returns false.
			int det = dx12 * dy13 - dx13 * dy12;
			if(det == 0) {
				return false;
			}

			// Depth steps per pixel and per row, scaled by 256.
			int depthStepX = (dz12 * dy13 - dz13 * dy12 << 8) / det;
			int depthStepY = (dz13 * dx12 - dz12 * dx13 << 8) / det;
			// Branches on the topmost vertex after widening; ties prefer vertex 1, then vertex 2,
			// and each branch repeats this one with the vertices renamed.
			if(y1 <= y2 && y1 <= y3) {
				// A top row at or past tilesHigh means nothing is visible; the other rows are
				// clamped so that no row past the buffer is scanned.
				if(y1 >= this.context.tilesHigh) {
					return true;
				}

				if(y2 > this.context.tilesHigh) {
					y2 = this.context.tilesHigh;
				}

				if(y3 > this.context.tilesHigh) {
					y3 = this.context.tilesHigh;
				}

				// Depth is extrapolated to column 0 of the top row plus one column step; with
				// drawSpan adding depthStepX*csx, column x1-1 receives exactly z1<<8.
				int depth = (z1 << 8) - depthStepX * x1 + depthStepX;
				// y2 < y3 makes vertex 2 the middle vertex; otherwise vertex 3 is, and that case
				// follows this block.
				if(y2 < y3) {
					int xb;
					// Both long edges start at the top vertex in 20.12 fixed point; xa follows
					// edge 1-3 and xb follows edge 1-2.
					int xa = xb = x1 << 12;
					// Rows above the buffer are skipped by moving the edges and depth down -y1
					// rows at once; for y1 = -3 each edge advances by three slopes.
					if(y1 < 0) {
						xa -= slope31 * y1;
						xb -= slope12 * y1;
						depth -= depthStepY * y1;
						y1 = 0;
					}

					// mx starts at the middle vertex for the edge below it, and it is clipped the
					// same way when the middle vertex lies above row 0.
					int mx = x2 << 12;
					if(y2 < 0) {
						mx -= slope23 * y2;
						y2 = 0;
					}

					// Because xa and xb start at the same x, a smaller slope31 puts xa on the
					// left; when clipping leaves no rows above the middle vertex, the choice
					// compares slope31 with the lower edge's slope23 instead.
					if(y1 != y2 && slope31 < slope12 || y1 == y2 && slope31 > slope23) {
						int my = y3 - y2;
						int mz = y2 - y1;
						// rowOffset is the flat index of column 0 in row y1, and it grows by one
						// row width per scanned row.
						int rowOffset = y1 * this.context.tilesWide;
						// --mz >= 0 runs mz times and not at all when mz is zero or negative.
						while(--mz >= 0) {
							// Shifting floors each edge, and the span reaches one column past each
							// side: with xa = xb = 5<<12, csx = 4 and cex = 6 cover columns 4 and
							// 5.
							if(!this.drawSpan(this.context.depthBuffer, rowOffset, 0, (xa >> 12) - 1, (xb >> 12) + 1, depth, depthStepX, this.context.tilesWide)) {
								return false;
							}

							xa += slope31;
							xb += slope12;
							depth += depthStepY;
							rowOffset += this.context.tilesWide;
						}

						// Below the middle vertex, mx replaces xb while xa keeps following the
						// long edge.
						while(--my >= 0) {
							if(!this.drawSpan(this.context.depthBuffer, rowOffset, 0, (xa >> 12) - 1, (mx >> 12) + 1, depth, depthStepX, this.context.tilesWide)) {
								return false;
							}

							xa += slope31;
							mx += slope23;
							depth += depthStepY;
							rowOffset += this.context.tilesWide;
						}

						return true;
					}

					// Here xb lies on the left, so the span arguments are swapped.
					int my = y3 - y2;
					int mz = y2 - y1;
					int rowOffset = y1 * this.context.tilesWide;
					while(--mz >= 0) {
						if(!this.drawSpan(this.context.depthBuffer, rowOffset, 0, (xb >> 12) - 1, (xa >> 12) + 1, depth, depthStepX, this.context.tilesWide)) {
							return false;
						}

						xa += slope31;
						xb += slope12;
						depth += depthStepY;
						rowOffset += this.context.tilesWide;
					}

					while(--my >= 0) {
						if(!this.drawSpan(this.context.depthBuffer, rowOffset, 0, (mx >> 12) - 1, (xa >> 12) + 1, depth, depthStepX, this.context.tilesWide)) {
							return false;
						}

						xa += slope31;
						mx += slope23;
						depth += depthStepY;
						rowOffset += this.context.tilesWide;
					}

					return true;
				}

				// Here vertex 3 is the middle vertex, or level with vertex 2; mx starts at x3 and
				// walks edge 2-3 toward vertex 2, while xb stays on edge 1-2.
				int xb;
				int xa = xb = x1 << 12;
				if(y1 < 0) {
					xa -= slope31 * y1;
					xb -= slope12 * y1;
					depth -= depthStepY * y1;
					y1 = 0;
				}

				int mx = x3 << 12;
				if(y3 < 0) {
					mx -= slope23 * y3;
					y3 = 0;
				}

				// In the flat case the lower edge's slope23 is compared with slope12, because xb
				// is the edge that continues.
				if(y1 != y3 && slope31 < slope12 || y1 == y3 && slope23 > slope12) {
					int my = y2 - y3;
					int mz = y3 - y1;
					int rowOffset = y1 * this.context.tilesWide;
					while(--mz >= 0) {
						if(!this.drawSpan(this.context.depthBuffer, rowOffset, 0, (xa >> 12) - 1, (xb >> 12) + 1, depth, depthStepX, this.context.tilesWide)) {
							return false;
						}

						xa += slope31;
						xb += slope12;
						depth += depthStepY;
						rowOffset += this.context.tilesWide;
					}

					while(--my >= 0) {
						if(!this.drawSpan(this.context.depthBuffer, rowOffset, 0, (mx >> 12) - 1, (xb >> 12) + 1, depth, depthStepX, this.context.tilesWide)) {
							return false;
						}

						mx += slope23;
						xb += slope12;
						depth += depthStepY;
						rowOffset += this.context.tilesWide;
					}

					return true;
				}

				int my = y2 - y3;
				int mz = y3 - y1;
				int rowOffset = y1 * this.context.tilesWide;
				while(--mz >= 0) {
					if(!this.drawSpan(this.context.depthBuffer, rowOffset, 0, (xb >> 12) - 1, (xa >> 12) + 1, depth, depthStepX, this.context.tilesWide)) {
						return false;
					}

					xa += slope31;
					xb += slope12;
					depth += depthStepY;
					rowOffset += this.context.tilesWide;
				}

				while(--my >= 0) {
					if(!this.drawSpan(this.context.depthBuffer, rowOffset, 0, (xb >> 12) - 1, (mx >> 12) + 1, depth, depthStepX, this.context.tilesWide)) {
						return false;
					}

					mx += slope23;
					xb += slope12;
					depth += depthStepY;
					rowOffset += this.context.tilesWide;
				}

				return true;
			} else if(y2 <= y3) {
				if(y2 >= this.context.tilesHigh) {
					return true;
				}

				if(y3 > this.context.tilesHigh) {
					y3 = this.context.tilesHigh;
				}

				if(y1 > this.context.tilesHigh) {
					y1 = this.context.tilesHigh;
				}

				int depth = (z2 << 8) - depthStepX * x2 + depthStepX;
				if(y3 < y1) {
					int xb;
					int xa = xb = x2 << 12;
					if(y2 < 0) {
						xa -= slope12 * y2;
						xb -= slope23 * y2;
						depth -= depthStepY * y2;
						y2 = 0;
					}

					int mx = x3 << 12;
					if(y3 < 0) {
						mx -= slope31 * y3;
						y3 = 0;
					}

					if(y2 != y3 && slope12 < slope23 || y2 == y3 && slope12 > slope31) {
						int my = y1 - y3;
						int mz = y3 - y2;
						int rowOffset = y2 * this.context.tilesWide;
						while(--mz >= 0) {
							if(!this.drawSpan(this.context.depthBuffer, rowOffset, 0, (xa >> 12) - 1, (xb >> 12) + 1, depth, depthStepX, this.context.tilesWide)) {
								return false;
							}

							xa += slope12;
							xb += slope23;
							depth += depthStepY;
							rowOffset += this.context.tilesWide;
						}

						while(--my >= 0) {
							if(!this.drawSpan(this.context.depthBuffer, rowOffset, 0, (xa >> 12) - 1, (mx >> 12) + 1, depth, depthStepX, this.context.tilesWide)) {
								return false;
							}

							xa += slope12;
							mx += slope31;
							depth += depthStepY;
							rowOffset += this.context.tilesWide;
						}

						return true;
					}

					int my = y1 - y3;
					int mz = y3 - y2;
					int rowOffset = y2 * this.context.tilesWide;
					while(--mz >= 0) {
						if(!this.drawSpan(this.context.depthBuffer, rowOffset, 0, (xb >> 12) - 1, (xa >> 12) + 1, depth, depthStepX, this.context.tilesWide)) {
							return false;
						}

						xa += slope12;
						xb += slope23;
						depth += depthStepY;
						rowOffset += this.context.tilesWide;
					}

					while(--my >= 0) {
						if(!this.drawSpan(this.context.depthBuffer, rowOffset, 0, (mx >> 12) - 1, (xa >> 12) + 1, depth, depthStepX, this.context.tilesWide)) {
							return false;
						}

						xa += slope12;
						mx += slope31;
						depth += depthStepY;
						rowOffset += this.context.tilesWide;
					}

					return true;
				}

				int xb;
				int xa = xb = x2 << 12;
				if(y2 < 0) {
					xa -= slope12 * y2;
					xb -= slope23 * y2;
					depth -= depthStepY * y2;
					y2 = 0;
				}

				int mx = x1 << 12;
				if(y1 < 0) {
					mx -= slope31 * y1;
					y1 = 0;
				}

				// Only the two starting slopes are compared here; this case has no flat-top test.
				if(slope12 < slope23) {
					int my = y3 - y1;
					int mz = y1 - y2;
					int rowOffset = y2 * this.context.tilesWide;
					while(--mz >= 0) {
						if(!this.drawSpan(this.context.depthBuffer, rowOffset, 0, (xa >> 12) - 1, (xb >> 12) + 1, depth, depthStepX, this.context.tilesWide)) {
							return false;
						}

						xa += slope12;
						xb += slope23;
						depth += depthStepY;
						rowOffset += this.context.tilesWide;
					}

					while(--my >= 0) {
						if(!this.drawSpan(this.context.depthBuffer, rowOffset, 0, (mx >> 12) - 1, (xb >> 12) + 1, depth, depthStepX, this.context.tilesWide)) {
							return false;
						}

						mx += slope31;
						xb += slope23;
						depth += depthStepY;
						rowOffset += this.context.tilesWide;
					}

					return true;
				}

				int my = y3 - y1;
				int mz = y1 - y2;
				int rowOffset = y2 * this.context.tilesWide;
				while(--mz >= 0) {
					if(!this.drawSpan(this.context.depthBuffer, rowOffset, 0, (xb >> 12) - 1, (xa >> 12) + 1, depth, depthStepX, this.context.tilesWide)) {
						return false;
					}

					xa += slope12;
					xb += slope23;
					depth += depthStepY;
					rowOffset += this.context.tilesWide;
				}

				while(--my >= 0) {
					if(!this.drawSpan(this.context.depthBuffer, rowOffset, 0, (xb >> 12) - 1, (mx >> 12) + 1, depth, depthStepX, this.context.tilesWide)) {
						return false;
					}

					mx += slope31;
					xb += slope23;
					depth += depthStepY;
					rowOffset += this.context.tilesWide;
				}

				return true;
			} else if(y3 >= this.context.tilesHigh) {
				return true;
			} else {
				if(y1 > this.context.tilesHigh) {
					y1 = this.context.tilesHigh;
				}

				if(y2 > this.context.tilesHigh) {
					y2 = this.context.tilesHigh;
				}

				int depth = (z3 << 8) - depthStepX * x3 + depthStepX;
				if(y1 < y2) {
					int xb;
					// From vertex 3, xa follows edge 2-3 and xb follows edge 1-3.
					int xa = xb = x3 << 12;
					if(y3 < 0) {
						xa -= slope23 * y3;
						xb -= slope31 * y3;
						depth -= depthStepY * y3;
						y3 = 0;
					}

					int mx = x1 << 12;
					if(y1 < 0) {
						mx -= slope12 * y1;
						y1 = 0;
					}

					if(slope23 < slope31) {
						int my = y2 - y1;
						int mz = y1 - y3;
						int rowOffset = y3 * this.context.tilesWide;
						while(--mz >= 0) {
							if(!this.drawSpan(this.context.depthBuffer, rowOffset, 0, (xa >> 12) - 1, (xb >> 12) + 1, depth, depthStepX, this.context.tilesWide)) {
								return false;
							}

							xa += slope23;
							xb += slope31;
							depth += depthStepY;
							rowOffset += this.context.tilesWide;
						}

						while(--my >= 0) {
							if(!this.drawSpan(this.context.depthBuffer, rowOffset, 0, (xa >> 12) - 1, (mx >> 12) + 1, depth, depthStepX, this.context.tilesWide)) {
								return false;
							}

							xa += slope23;
							mx += slope12;
							depth += depthStepY;
							rowOffset += this.context.tilesWide;
						}

						return true;
					}

					int my = y2 - y1;
					int mz = y1 - y3;
					int rowOffset = y3 * this.context.tilesWide;
					while(--mz >= 0) {
						if(!this.drawSpan(this.context.depthBuffer, rowOffset, 0, (xb >> 12) - 1, (xa >> 12) + 1, depth, depthStepX, this.context.tilesWide)) {
							return false;
						}

						xa += slope23;
						xb += slope31;
						depth += depthStepY;
						rowOffset += this.context.tilesWide;
					}

					while(--my >= 0) {
						if(!this.drawSpan(this.context.depthBuffer, rowOffset, 0, (mx >> 12) - 1, (xa >> 12) + 1, depth, depthStepX, this.context.tilesWide)) {
							return false;
						}

						xa += slope23;
						mx += slope12;
						depth += depthStepY;
						rowOffset += this.context.tilesWide;
					}

					return true;
				}

				int xb;
				int xa = xb = x3 << 12;
				if(y3 < 0) {
					xa -= slope23 * y3;
					xb -= slope31 * y3;
					depth -= depthStepY * y3;
					y3 = 0;
				}

				int mx = x2 << 12;
				if(y2 < 0) {
					mx -= slope12 * y2;
					y2 = 0;
				}

				if(slope23 < slope31) {
					int my = y1 - y2;
					int mz = y2 - y3;
					int rowOffset = y3 * this.context.tilesWide;
					while(--mz >= 0) {
						if(!this.drawSpan(this.context.depthBuffer, rowOffset, 0, (xa >> 12) - 1, (xb >> 12) + 1, depth, depthStepX, this.context.tilesWide)) {
							return false;
						}

						xa += slope23;
						xb += slope31;
						depth += depthStepY;
						rowOffset += this.context.tilesWide;
					}

					while(--my >= 0) {
						if(!this.drawSpan(this.context.depthBuffer, rowOffset, 0, (mx >> 12) - 1, (xb >> 12) + 1, depth, depthStepX, this.context.tilesWide)) {
							return false;
						}

						mx += slope12;
						xb += slope31;
						depth += depthStepY;
						rowOffset += this.context.tilesWide;
					}

					return true;
				}

				int my = y1 - y2;
				int mz = y2 - y3;
				int rowOffset = y3 * this.context.tilesWide;
				while(--mz >= 0) {
					if(!this.drawSpan(this.context.depthBuffer, rowOffset, 0, (xb >> 12) - 1, (xa >> 12) + 1, depth, depthStepX, this.context.tilesWide)) {
						return false;
					}

					xa += slope23;
					xb += slope31;
					depth += depthStepY;
					rowOffset += this.context.tilesWide;
				}

				while(--my >= 0) {
					if(!this.drawSpan(this.context.depthBuffer, rowOffset, 0, (xb >> 12) - 1, (mx >> 12) + 1, depth, depthStepX, this.context.tilesWide)) {
						return false;
					}

					mx += slope12;
					xb += slope31;
					depth += depthStepY;
					rowOffset += this.context.tilesWide;
				}

				return true;
			}
		}
	}

	/**
	 * 1 writes the nearer depth; 2 adds the per-vertex pre-test; any other value tests spans only.
	 */
	int mode = 0;
	ShadowRenderer context;
	/**
	 * Grows only in mode 1, by four-pixel blocks per span; nothing in this class resets it.
	 */
	int pixelCount = 0;
}
