package unnamed;

// The camera's mode, which StateUpdater compares with MathUtil.followMode.
final class ViewOffsets {
	/**
	 * A static int shared by the whole program, 0 until assigned.
	 */
	static int mode;
}
