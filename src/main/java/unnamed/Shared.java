package unnamed;

/** The ids that the last name search found (null when it found more than its cap). */
final class Shared {
	/**
	 * Shorts, so each id held lies in -32768 to 32767.
	 */
	static short[] resultIds;
}
