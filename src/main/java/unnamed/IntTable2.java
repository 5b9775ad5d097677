package unnamed;

/**
 * Stands in for literals, as Config3 does; sized to the highest index read (1456). Filled:
 * values[198] -2, so that EntityRenderer2 draws a
 * sprite plainly at quality 1 and up and turns it at quality 0 ("at low quality"); values[344] 16383, the
 * mask of a turn's quarter-units before its shift by 2 (a turn of 65536). Everything else is 0.
 */
final class IntTable2 {
	static final int[] values = new int[1457];

	static {
		values[198] = -2;
		// 16383 is fourteen low bits, since one turn of 65536 is 16384 quarter-units.
		values[344] = 16383;
	}
}
