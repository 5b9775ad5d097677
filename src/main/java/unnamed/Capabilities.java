package unnamed;

final class Capabilities {

	// Whether the toolkit draws the framed popup; nothing shows what it checks.
	static final boolean a(boolean flag) {
		return false;
	}
}
