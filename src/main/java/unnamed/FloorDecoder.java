/*
 * Decodes a Vorbis type-1 floor. The constructor reads the floor's setup; then, for each packet,
 * isUnused reads the values and decode applies them, so decode must follow isUnused on the same
 * packet. decode predicts each point from its nearest earlier neighbours, joins the points in use
 * with lines in x order, and scales samples through a shared dB table.
 */
package unnamed;

/**
 * A Vorbis floor of type 1: the header is read from the decoder's shared bit stream when it is made;
 * isUnused reads a packet's floor values and tells whether the floor is in use, and decode multiplies
 * the residue by the curve that the values draw.
 */
final class FloorDecoder {
	/**
	 * Indexed by multiplier - 1, so that multiplier times range stays near 256, the size of
	 * inverseDb.
	 */
	private static final int[] RANGES = {256, 128, 86, 64};
	/**
	 * Shared by all instances and built by the first constructor; entry 255 is 1.0, and each step
	 * below it is 0.546875 dB quieter.
	 */
	private static float[] inverseDb;
	private int[] partitionClasses;
	private int[] classDimensions;
	private int[] classSubclasses;
	private int[] classMasterbooks;
	private int[][] subclassBooks;
	private int multiplier;
	private int[] xs;
	private int[] order;
	private int[] values;

	FloorDecoder() {
		VorbisDecoder.readBits(16);
		partitionClasses = new int[VorbisDecoder.readBits(5)];
		int classes = 0;
		for (int i = 0; i < partitionClasses.length; i++) {
			partitionClasses[i] = VorbisDecoder.readBits(4);
			classes = Math.max(classes, partitionClasses[i] + 1);
		}
		classDimensions = new int[classes];
		classSubclasses = new int[classes];
		classMasterbooks = new int[classes];
		subclassBooks = new int[classes][];
		for (int c = 0; c < classes; c++) {
			classDimensions[c] = VorbisDecoder.readBits(3) + 1;
			classSubclasses[c] = VorbisDecoder.readBits(2);
			if (classSubclasses[c] != 0) {
				classMasterbooks[c] = VorbisDecoder.readBits(8);
			}
			subclassBooks[c] = new int[1 << classSubclasses[c]];
			for (int j = 0; j < subclassBooks[c].length; j++) {
				// A stored 0 becomes -1, which means no book; isUnused then gives that value 0.
				subclassBooks[c][j] = VorbisDecoder.readBits(8) - 1;
			}
		}
		multiplier = VorbisDecoder.readBits(2) + 1;
		int rangeBits = VorbisDecoder.readBits(4);
		// Counts two fixed points, at x 0 and x 1 << rangeBits, plus one point per dimension of
		// each partition's class.
		int count = 2;
		for (int i = 0; i < partitionClasses.length; i++) {
			count += classDimensions[partitionClasses[i]];
		}
		xs = new int[count];
		xs[1] = 1 << rangeBits;
		for (int i = 0, at = 2; i < partitionClasses.length; i++) {
			for (int j = 0; j < classDimensions[partitionClasses[i]]; j++) {
				xs[at++] = VorbisDecoder.readBits(rangeBits);
			}
		}
		order = new int[count];
		for (int i = 0; i < count; i++) {
			order[i] = i;
		}
		// Sorts the indices by x with an insertion sort and leaves xs in read order, since values
		// and levels are indexed by it; xs {0, 128, 64} gives order {0, 2, 1}.
		for (int i = 1; i < count; i++) {
			for (int j = i; j > 0 && xs[order[j - 1]] > xs[order[j]]; j--) {
				int swap = order[j];
				order[j] = order[j - 1];
				order[j - 1] = swap;
			}
		}
		values = new int[count];
		if (inverseDb == null) {
			inverseDb = new float[256];
			for (int i = 0; i < 256; i++) {
				inverseDb[i] = (float) Math.pow(10.0, (i - 255) * 0.546875 / 20.0);
			}
		}
	}

	/** Reads this packet's floor values; false when the floor is not used, and the block is silent. */
	final boolean isUnused() {
		if (VorbisDecoder.readBit() == 0) {
			return false;
		}
		int bits = IntMath.ilog(-1780900081, RANGES[multiplier - 1] - 1);
		values[0] = VorbisDecoder.readBits(bits);
		values[1] = VorbisDecoder.readBits(bits);
		for (int i = 0, at = 2; i < partitionClasses.length; i++) {
			int c = partitionClasses[i];
			int subclassBits = classSubclasses[c];
			// One masterbook entry picks the book for every dimension, taking subclassBits bits
			// each, lowest first; with 2 bits, choice 13 picks book 1 and then book 3.
			int choice = subclassBits > 0 ? VorbisDecoder.codebooks[classMasterbooks[c]].decodeEntry() : 0;
			for (int j = 0; j < classDimensions[c]; j++) {
				int book = subclassBooks[c][choice & (1 << subclassBits) - 1];
				choice >>>= subclassBits;
				values[at++] = book >= 0 ? VorbisDecoder.codebooks[book].decodeEntry() : 0;
			}
		}
		return true;
	}

	/** Multiplies the first n entries of buffer by the floor curve of the values read last. */
	final void decode(float[] buffer, int n) {
		int range = RANGES[multiplier - 1];
		int count = xs.length;
		int[] levels = new int[count];
		boolean[] used = new boolean[count];
		levels[0] = values[0];
		levels[1] = values[1];
		used[0] = used[1] = true;
		for (int i = 2; i < count; i++) {
			int low = 0;
			int high = 1;
			for (int j = 0; j < i; j++) {
				if (xs[j] < xs[i] && xs[j] > xs[low]) {
					low = j;
				}
				if (xs[j] > xs[i] && xs[j] < xs[high]) {
					high = j;
				}
			}
			// Finds the point on the line through the nearest lower and higher earlier points; (0,
			// 100) and (256, 200) at x 64 predict 125.
			int predicted = pointOnLine(xs[low], levels[low], xs[high], levels[high], xs[i]);
			int value = values[i];
			int highRoom = range - predicted;
			// Below room, a value is a signed step, odd going down and even going up. With
			// predicted 125 and range 256, room is 250, value 3 gives 123 and value 4 gives 127.
			int room = Math.min(highRoom, predicted) * 2;
			// A zero keeps the prediction and marks nothing as used, so this point is not drawn.
			if (value == 0) {
				levels[i] = predicted;
				continue;
			}
			used[low] = used[high] = used[i] = true;
			if (value >= room) {
				levels[i] = highRoom > predicted ? value : predicted - value + highRoom - 1;
			} else {
				levels[i] = (value & 1) != 0 ? predicted - (value + 1) / 2 : predicted + value / 2;
			}
		}
		int[] curve = new int[n];
		int lastX = 0;
		// Multiplying brings the levels onto the inverseDb scale, and drawing starts at the lowest
		// x.
		int lastY = levels[order[0]] * multiplier;
		for (int k = 1; k < count; k++) {
			int i = order[k];
			if (used[i]) {
				int y = levels[i] * multiplier;
				drawLine(lastX, lastY, xs[i], y, curve);
				lastX = xs[i];
				lastY = y;
			}
		}
		if (lastX < n) {
			drawLine(lastX, lastY, n, lastY, curve);
		}
		for (int i = 0; i < n; i++) {
			// Clamps the index so that a curve value outside 0 to 255 cannot index past the table.
			buffer[i] *= inverseDb[Math.min(255, Math.max(0, curve[i]))];
		}
	}

	private static int pointOnLine(int x0, int y0, int x1, int y1, int x) {
		// Takes the offset from the absolute rise, so truncation rounds toward y0 whether the line
		// rises or falls.
		int offset = Math.abs(y1 - y0) * (x - x0) / (x1 - x0);
		return y1 < y0 ? y0 - offset : y0 + offset;
	}

	private static void drawLine(int x0, int y0, int x1, int y1, int[] curve) {
		int dy = y1 - y0;
		int dx = x1 - x0;
		// Works Bresenham-style: base is the truncated slope, and the remainder adds up to an
		// extra unit step. (0, 10) to (4, 3) writes 10, 9, 7, 5, and x1 is left for the next
		// segment.
		int base = dy / dx;
		int step = dy < 0 ? base - 1 : base + 1;
		int remainder = Math.abs(dy) - Math.abs(base) * dx;
		int error = 0;
		int y = y0;
		if (x0 < curve.length) {
			curve[x0] = y;
		}
		for (int x = x0 + 1; x < x1 && x < curve.length; x++) {
			error += remainder;
			if (error >= dx) {
				error -= dx;
				y += step;
			} else {
				y += base;
			}
			curve[x] = y;
		}
	}
}
