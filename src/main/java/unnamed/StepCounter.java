package unnamed;

/**
 * Starting from 0, the stored value reads as zero steps.
 */
final class StepCounter {
	// Stored multiplied: += 1060770821 adds one, * 2115999949 reads it.
	static int value;
}
