package unnamed;

/**
 * 65536 slots, for ids 0 to 65535, so any unsigned short id fits.
 */
final class VarStore {
	/** The variables' values by id; one per id that the preferences file can name. */
	static int[] values = new int[65536];
}
