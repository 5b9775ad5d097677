package unnamed;

// Whether the camera has a recentering pending.
final class RecenterFlags {
	static boolean pending;
}
