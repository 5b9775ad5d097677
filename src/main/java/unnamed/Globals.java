package unnamed;

final class Globals {
	// Set when ChunkNode draws a group that names the marked entry; nothing reads it yet.
	static boolean active;
}
