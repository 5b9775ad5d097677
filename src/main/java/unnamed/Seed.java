package unnamed;

// LookupTables seeds one at load; nothing in the code reads it back, so it keeps no state.
final class Seed {
	Seed(int first, int second) {
	}
}
