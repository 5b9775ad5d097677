package unnamed;

class CacheContainer extends CacheHolder {
	Object boundedCache;
	CacheContainer(int dummy) {
		super(dummy);
	}
}
