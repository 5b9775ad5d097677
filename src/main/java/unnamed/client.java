package unnamed;

/** Flags of the running program that the code reads as client.name. */
final class client {
	/**
	 * All start false and are static, so the whole program shares them.
	 */
	static boolean isHD;
	static boolean stopRequested;
	static boolean controlFlag;
}
