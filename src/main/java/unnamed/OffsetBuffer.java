package unnamed;

// One of the work arrays that BufferSetup.allocate sizes together.
final class OffsetBuffer {
	static int[] offsets;
}
