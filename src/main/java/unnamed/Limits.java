package unnamed;

final class Limits {
	// The bit count of Cache.items' size, stored multiplied (read as limit * -2047780363).
	static int limit;
}
