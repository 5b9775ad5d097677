package unnamed;

class CacheHolder extends TextHolder {
	Object cache;
	CacheHolder(int dummy) {
		super(dummy);
	}
}
