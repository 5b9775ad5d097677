/*
 * Holds three fields per instance and extends only Object.
 */
package unnamed;

final class SlotInfo {
	int hsl;
	short score;
	int lastIndex;

	/**
	 * The argument is ignored, so hsl, score and lastIndex all start at zero.
	 */
	SlotInfo(int dummy) {
	}
}
