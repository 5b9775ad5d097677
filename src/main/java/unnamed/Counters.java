package unnamed;

/**
 * The cursor starts at 0, which reads as place 0 whatever the multiplier.
 */
final class Counters {
	// The next free place in Pools.items, stored multiplied (read as cursor * 1723567843).
	static int cursor;
}
