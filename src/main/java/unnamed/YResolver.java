package unnamed;

final class YResolver {

	// The y that a target stands in for the pointer at. Nothing shows where a target keeps it; 0.
	static final int resolve(int dummy, GameObject target) {
		// Every target, null included, gives 0.
		return 0;
	}
}
