package unnamed;

// One of the work arrays that BufferSetup.allocate sizes together.
final class WorkBuffer {
	/**
	 * Starts null, so readers must wait until it is sized.
	 */
	static int[] values;
}
