package unnamed;

final class Painter {

	// PageLoader pushes the definition that it finds for the script's id; nothing shows where it goes.
	static final void push(int slot, CacheBase script, CacheBase value) {
	}
}
