package unnamed;

/**
 * A hidden constant table (see Config3), sized to the highest index read. All 0.
 */
final class ValueTable {
	/**
	 * Indices run from 0 to 143; a higher index throws.
	 */
	static final int[] values = new int[144];
}
