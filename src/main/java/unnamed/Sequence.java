package unnamed;

final class Sequence {
	// The next pooled EntityPool in Cache.items, stored multiplied (read as nextIndex * -555392005).
	static int nextIndex;
}
