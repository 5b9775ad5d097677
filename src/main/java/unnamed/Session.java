package unnamed;

// The session whose state the script op ResourceLookup.writeSample reads.
final class Session {
	static Object state;
}
