package unnamed;

/** A load progress that StateReset.resetAll clears. */
final class Progress {
	static int value;
}
