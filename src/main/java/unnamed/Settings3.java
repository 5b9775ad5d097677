package unnamed;

class Settings3 extends CacheBase {
	// What ModelBuilder prepares on the node, nothing shows.
	static final void prepare(int dummy, CacheBase node) {
	}
}
