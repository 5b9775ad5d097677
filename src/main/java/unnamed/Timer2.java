package unnamed;

/** The client's tick count, stored multiplied (read as ticks * 1748018125). */
final class Timer2 {
	/**
	 * Starting from 0, the stored value reads as zero ticks.
	 */
	static int ticks;
}
