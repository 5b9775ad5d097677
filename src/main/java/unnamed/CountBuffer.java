package unnamed;

// One of the work arrays that BufferSetup.allocate sizes together.
final class CountBuffer {
	/**
	 * Null until BufferSetup.allocate assigns it, like any unset static array.
	 */
	static int[] counts;
}
