/*
 * Fills a polygon one scanline at a time. addEdges turns the closed list of x,y points into edge
 * records ordered top to bottom, initEdges sorts them by upper y and activates those already
 * crossing the first row, and nextSpan yields spans between consecutive pairs of active edges
 * sorted by x, so filling follows the even-odd rule. drawSpans draws each span, optionally clamped
 * to a per-row window. All state lives in static fields, so only one polygon can be in progress at
 * a time.
 */
package unnamed;

final class ScanlineEdges {

	final static void drawSorted(Canvas canvas, int[] points, int depth) {
		drawSpans(canvas, points, 0, points.length, depth, null, null);
	}

	private static int activeStart;
	// Edge records of four ints: x and y of the upper end, x and y of the lower end.
	// Once an edge is active, its first int holds a 16.16 fixed-point x and its third the slope.
	private static int[] edges;
	private static int scanEnd;
	private static int edgeTop;
	private static int spanX0;
	private static int scanIndex;
	private static int scanY;
	private static int spanX1;

	/**
	 * Bubble sort of the active records by current x: each pass settles the last record, and a
	 * pass with no swaps ends early. Upper y is not swapped because no active edge reads it again.
	 */
	private final static void sortActiveEdges(int start, int end) {
		for (; end >= start + 8; end -= 4) {
			boolean sorted = true;

			for (int j = start + 4; j < end; j += 4) {
				int prevX = edges[j - 4];
				int x = edges[j];
				if (prevX > x) {
					sorted = false;
					edges[j - 4] = x;
					edges[j] = prevX;
					int tmp = edges[j - 2];
					edges[j - 2] = edges[j + 2];
					edges[j + 2] = tmp;
					tmp = edges[j - 1];
					edges[j - 1] = edges[j + 3];
					edges[j + 3] = tmp;
				}
			}

			if (sorted) {
				return;
			}
		}

	}

	private final static void reset() {
		edgeTop = 0;
	}

	/**
	 * Like the plain draw, but each row is clamped to a window from clipLeft and clipWidth.
	 */
	static final void draw(Canvas canvas, int[] points, int depth, int[] clipLeft, int[] clipWidth) {
		drawSpans(canvas, points, 0, points.length, depth, clipLeft, clipWidth);
	}

	static final void draw(Canvas canvas, int[] points, int depth) {
		drawSpans(canvas, points, 0, points.length, depth, null, null);
	}

	/**
	 * Sorts the records in [left, right) by upper y, using the first record as pivot and moving
	 * smaller ones ahead of it; a range of one record returns at once.
	 */
	private final static void quickSortEdges(int left, int right) {
		if (right <= left + 4) {
			return;
		}
		int i = left;

		int ax = edges[left];
		int ay = edges[left + 1];
		int bx = edges[left + 2];
		int by = edges[left + 3];

		for (int j = left + 4; j < right; j += 4) {
			int aj = edges[j + 1];
			if (aj < ay) {
				edges[i] = edges[j];
				edges[i + 1] = aj;
				edges[i + 2] = edges[j + 2];
				edges[i + 3] = edges[j + 3];
				i += 4;
				edges[j] = edges[i];
				edges[j + 1] = edges[i + 1];
				edges[j + 2] = edges[i + 2];
				edges[j + 3] = edges[i + 3];
			}
		}
		edges[i] = ax;
		edges[i + 1] = ay;
		edges[i + 2] = bx;
		edges[i + 3] = by;

		quickSortEdges(left, i);
		quickSortEdges(i + 4, right);
	}

	/**
	 * Returns false once the clip bottom is reached or no edge remains; otherwise sets spanX0,
	 * spanX1 and scanY to the next span.
	 */
	private final static boolean nextSpan(int endY) {
		int end = scanEnd;
		int index = scanIndex;
		int y = scanY;

		while (index >= end) {
			++y;
			scanY = y;
			if (y >= endY) {
				return false;
			}

			int start = activeStart;

			// Activation stores x in 16.16 with half a pixel added for rounding and replaces the
			// lower x with the slope. An edge from (10, 0) to (20, 10) gets slope (10 << 16) / 10
			// = 65536, one pixel per row.
			while (end < edgeTop && y >= edges[end + 1]) {
				int x = edges[end];
				int slope = (edges[end + 2] - x << 16) / (edges[end + 3] - edges[end + 1]);
				edges[end] = (x << 16) + 32768;
				edges[end + 2] = slope;
				end += 4;
			}

			// drop edges whose lower end has been passed
			for (int j = start; j < end; j += 4) {
				// Finished edges are swapped to the front of the active range and start steps past
				// them.
				if (y >= edges[j + 3]) {
					edges[j] = edges[start];
					edges[j + 1] = edges[start + 1];
					edges[j + 2] = edges[start + 2];
					edges[j + 3] = edges[start + 3];
					start += 4;
				}
			}

			// Every edge has ended, and edgeTop is cleared for the next polygon.
			if (start == edgeTop) {
				edgeTop = 0;
				return false;
			}

			sortActiveEdges(start, end);
			activeStart = start;
			scanEnd = end;
			index = start;
		}

		// Records are taken two at a time, and both x values advance by their slopes for the next
		// row.
		spanX0 = edges[index] >> 16;
		spanX1 = edges[index + 4] >> 16;
		edges[index] += edges[index + 2];
		edges[index + 4] += edges[index + 6];
		index += 8;
		scanIndex = index;
		return true;
	}

	private final static void drawSpans(Canvas canvas, int[] points, int start, int length, int depth, int[] clipLeft, int[] clipWidth) {
		int[] clip = new int[4];
		canvas.getClipBounds(clip);
		// clipLeft needs one entry per row of the clip height; clip[1] and clip[3] bound the rows,
		// and clip[0] is the left x that the per-row offsets are added to.
		if (clipLeft != null && clip[3] - clip[1] != clipLeft.length) {
			throw new IllegalStateException();
		} else {
			reset();
			addEdges(points, start, length);
			initEdges(clip[1]);

			while (nextSpan(clip[3])) {
				int x0 = spanX0;
				int x1 = spanX1;
				int y = scanY;
				if (clipLeft != null) {
					int pos = y - clip[1];
					// Clamp the span to start at clip[0] + clipLeft[pos] and stop clipWidth[pos]
					// further on; spans left empty are skipped.
					if (x0 < clipLeft[pos] + clip[0]) {
						x0 = clipLeft[pos] + clip[0];
					}

					if (x1 > clipLeft[pos] + clipWidth[pos] + clip[0]) {
						x1 = clipLeft[pos] + clipWidth[pos] + clip[0];
					}

					if (x1 - x0 <= 0) {
						continue;
					}
				}

				canvas.drawHorizontalLine(x0, y, x1 - x0, depth, 1);
			}

		}
	}

	/**
	 * Starts at the first edge's top, or at minY when that is lower. Edges crossing the start row
	 * are activated with x moved on one slope per skipped row, so a top at 2 and minY 5 adds 3
	 * slopes. scanY is set one row early because nextSpan increments it before its first span.
	 */
	private final static void initEdges(int minY) {
		if (edgeTop < 0) {
			scanIndex = 0;
			scanEnd = 0;
			activeStart = 0;
			scanY = 2147483646;
		} else {
			quickSortEdges(0, edgeTop);
			int y = edges[1];
			if (y < minY) {
				y = minY;
			}

			int end;
			for (end = 0; end < edgeTop && y >= edges[end + 1]; end += 4) {
				int x = edges[end];
				int slope = (edges[end + 2] - x << 16) / (edges[end + 3] - edges[end + 1]);
				edges[end] = (x << 16) + 32768 + (y - edges[end + 1]) * slope;
				edges[end + 2] = slope;
			}

			activeStart = 0;
			scanEnd = end;
			scanIndex = end;
			scanY = y - 1;
		}
	}

	private final static void addEdges(int[] points, int start, int length) {
		// Each two-int point yields at most one four-int record, so 2 * length more ints are
		// enough; existing records are copied across.
		int capacity = edgeTop + (length << 1);
		if (edges == null || edges.length < capacity) {
			int[] grown = new int[capacity];

			for (int i = 0; i < edgeTop; ++i) {
				grown[i] = edges[i];
			}

			edges = grown;
		}

		int end = length + start;
		// prev starts at the last point, so the first edge closes the polygon; edges with equal y
		// cover no row and are skipped.
		int prev = end - 2;
		for (int i = start; i < end; i += 2) {
			int prevY = points[prev + 1];
			int y = points[i + 1];
			if (prevY < y) {
				edges[edgeTop++] = points[prev];
				edges[edgeTop++] = prevY;
				edges[edgeTop++] = points[i];
				edges[edgeTop++] = y;
			} else if (y < prevY) {
				edges[edgeTop++] = points[i];
				edges[edgeTop++] = y;
				edges[edgeTop++] = points[prev];
				edges[edgeTop++] = prevY;
			}

			prev = i;
		}

	}

	// The polygon's edges, each a one-pixel line.
	static final void outlinePolygon(Canvas canvas, int[] points, int colour) {
		for (int i = 0; i < points.length; i += 2) {
			// The modulo joins the last point back to the first.
			int next = (i + 2) % points.length;
			canvas.drawSegment(points[next], points[next + 1], points[i + 1], points[i], 17424, colour);
		}
	}
}
