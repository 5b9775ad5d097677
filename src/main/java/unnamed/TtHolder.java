package unnamed;

/** The block of the inverse Burrows-Wheeler transform that Bzip2Decoder keeps between calls. */
final class TtHolder {
	/**
	 * A static, so two decodes running at once would share this one array.
	 */
	static int[] tt;
}
